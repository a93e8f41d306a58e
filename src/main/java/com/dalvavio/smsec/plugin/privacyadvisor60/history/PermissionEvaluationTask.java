package com.dalvavio.smsec.plugin.privacyadvisor60.history;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvavio.smsec.core.statistics.PermissionHistoryStats;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem;

import java.util.ArrayList;
import java.util.List;

import logging.TraceLog;
import app.packages.PackageUtils;
import apps.AppHashHelper;
import timestamps.HistoryTimestampStore;

/**
 * This class is responsible for storing the current permissions for each installed package name to the data base.
 * The method {@link #runEvaluation(Context)} should be called in a separate thread because it might take some time.
 * The {@link #runEvaluation(Context)} method is synchronized.
 *
 * For each installed package whose permissions differ from the stored ones, a record with the packageName,
 * the application name, the currently set permissions and a timestamp will be stored.
 */
public class PermissionEvaluationTask {
    /**
     * Per-run state. runEvaluation creates a new instance each time, so the counters always start
     * at zero.
     */
    private final Context context;
    private int grantedCount = 0;
    private int revokedCount = 0;
    private long evaluationTime;
    private long lastRunTime;
    private List<PaAppItem> items;

    private PermissionEvaluationTask(Context context) {
        this.context = context;
    }

    private void evaluate() {
        TraceLog.logDebugWithTag("paHistory", "Run PermissionEvaluationTask");
        items = getInstalledItems();
        // Taken once, so every row written in one run shares the same timestamp.
        evaluationTime = System.currentTimeMillis();
        // Read before any item is evaluated. Zero means this is the first scan.
        lastRunTime = HistoryTimestampStore.getInstance().getLastRunTime(context);

        for (PaAppItem item: items) {
            evaluateItem(item);
        }

        // On the first scan every package differs from the empty history, so no broadcast or
        // statistics are sent. The timestamp is written only here, never on later runs.
        if (lastRunTime == 0) {
            // first permission history scan, thus we don't send a broadcast
            // save timestamp of this scan into store
            HistoryTimestampStore.getInstance().setLastRunTime(context, evaluationTime);
        } else if (grantedCount != 0 || revokedCount != 0) {
            // send permission history changed broadcast
            PermissionHistoryDbHelper.notifyHistoryChanged(context);

            // send statistics
            PermissionHistoryStats.record(context, grantedCount, revokedCount);
        }
        TraceLog.logDebugWithTag("paHistory", "End PermissionEvaluationTask");
    }

    /**
     * Triggers the evaluation of the permissions of the installed apps. For every app whose permissions
     * differ from the stored history entry a new record is stored and the counts of newly
     * granted and revoked permissions are accumulated.
     * The first scan stores its timestamp without sending a broadcast.
     *
     * @param context represents the caller context
     */
    public static synchronized void runEvaluation(Context context) {
        PermissionEvaluationTask task = new PermissionEvaluationTask(context);
        task.evaluate();
    }

    private List<PaAppItem> getInstalledItems() {
        List<PaAppItem> installedItems = new ArrayList<>();
        try {
            // If listing fails partway, the items collected before the exception are still
            // returned.
            List<PackageInfo> packageInfoList = AppHashHelper.getInstalledPackages(context,
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
            for (PackageInfo pkgInfo : packageInfoList) {

                if (!PackageUtils.isOwnPackage(context, pkgInfo.packageName)
                        && !PackageUtils.isManagedPackage(pkgInfo.packageName)
                        && !isExcludedPackage(pkgInfo)) {

                    PaAppItem appItem = PaAppItem.PaAppItemFactory.getInstance(context)
                            .createFromPackageInfo(pkgInfo);
                    if (appItem != null) {
                        installedItems.add(appItem);
                    }
                }
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("paHistory", "getInstalledPackages causes a problem", e);
        }
        return installedItems;
    }

    private boolean isExcludedPackage(PackageInfo pkgInfo) {
        // Excludes the platform packages named "android" and "system".
        return pkgInfo.packageName.equals("android") || pkgInfo.packageName.equals("system");
    }

    /**
     * Exceptions are caught per item, so one failing package does not stop the others. The
     * counters are only increased after recordHistory succeeds.
     */
    protected void evaluateItem(PaAppItem appItem) {
        try {

            PaAppItem storedAppItem = PermissionHistoryDbHelper.loadAppItem(context, appItem.getPackageName());

            // check if actual apps permissions match the stored permissions
            boolean equal = appItem.hasSamePermission(storedAppItem);
            // if permissions changed store new entry for current app
            if (!equal) {
                PermissionHistoryDbHelper.recordHistory(context, appItem, evaluationTime, PermissionHistoryDbHelper.EInstallState.UNCHANGED);
                int additionalPermissions = appItem.countNewlyGrantedPermission(storedAppItem);
                grantedCount += additionalPermissions;
                int removedPermissions = appItem.countNewlyRevokedPermission(storedAppItem);
                revokedCount += removedPermissions;
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("paHistory", "exception while checking dangerous permissions for package" + appItem.getPackageName(), e);
        }
    }
}
