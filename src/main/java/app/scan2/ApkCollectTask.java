/*
 * Builds the list of installed apps to scan. runTask announces the COLLECT_APKS progress stage
 * with a local broadcast, walks the installed packages, and stores one ApkScanItem per eligible
 * package, which getApkItems returns afterwards. Packages named "android" or "system" and this
 * app's own package are always skipped. Other system apps are kept only when includeAll is true.
 */
package app.scan2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalvavio.smsec.plugin.scanner.progress.ProgressType;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;

import java.util.ArrayList;
import java.util.List;

import app.packages.PackageUtils;
import apps.AppHashHelper;
import logging.TraceLog;
import scan.QueuedTask;

public class ApkCollectTask extends QueuedTask {

    /**
     * Number of items added by the last collectApks call; reset to 0 at its start and used only
     * for the log line.
     */
    private int apkCount;

    /**
     * Null until runTask has stored a collection.
     */
    private List<ApkScanItem> apkItems;

    private final boolean includeAll;

    public ApkCollectTask(boolean includeAll) {
        this.includeAll = includeAll;
    }

    /**
     * Matches only these two package names; other system apps are filtered by
     * PackageUtils.isNonSystemApp in collectApks.
     */
    private boolean isSystemPackage(PackageInfo pkg) {
        return  pkg.packageName.equals("android") ||
                pkg.packageName.equals("system") ;
    }

    @Override
    public void runTask(){
        // ***** collect apps to scan *****
        TraceLog.logDebugWithTag("APKs", "Start collecting apps");

        // send Progress Broadcast
        Intent i = new Intent(
                "com.dalvavio.smsec.scann.progress");
        i.putExtra(
                "progressType",
                ProgressType.EProgress.COLLECT_APKS);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);

        setApkItems(collectApks());

        TraceLog.logDebugWithTag(
                "APKs",
                "Finish collecting apps. Number of Apps to scan: "
                        + (apkCount));
    }

    protected List<ApkScanItem> collectApks() {
        List<ApkScanItem> collectedApks = new ArrayList<>();
        // An exception while listing or labelling ends the loop, but the items gathered so far are
        // still returned, so a failure yields a partial list rather than null.
        try {
            apkCount = 0;
            for (PackageInfo pkg : AppHashHelper.getInstalledPackages(getContext(), 0)) {
                if (isSystemPackage(pkg)){
                    continue;
                }
                // With includeAll false, only non-system apps pass; with true, every package
                // except the two names above and the own package passes.
                if (includeAll || PackageUtils.isNonSystemApp(pkg)) {
                    if (!PackageUtils.isOwnPackage(getContext(), pkg.packageName)) {
                        // Each item pairs the package name with the label the package manager
                        // gives its application info.
                        collectedApks.add(new ApkScanItem(pkg.packageName,
                                AppHashHelper.getApplicationLabel(getContext().getPackageManager(),
                                        pkg.applicationInfo).toString()));
                        apkCount++;
                    }
                }
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("SCANNER", "getInstalledPackages causes a problem", e);
        }
        return collectedApks;
    }

    public List<ApkScanItem> getApkItems() {
        return apkItems;
    }

    protected void setApkItems(List<ApkScanItem> apkItems) {
        this.apkItems = apkItems;
    }
}
