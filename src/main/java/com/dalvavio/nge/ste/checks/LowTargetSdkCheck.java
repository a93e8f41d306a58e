/*
 * Adds LOW_TARGET_SDK to the caller's list of detected checks when a scanned app targets an SDK
 * below 23 and lists at least one permission found in the permission groups of a dangerous
 * CheckPermission entry. run looks up the app's ApplicationInfo, asks hidesPermissions about the
 * app's listed permissions, and times the whole check with a TrackedEvent.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.install.AppScanInfo;
import app.install.PackageUtils;
import app.tracking.TrackedEvent;
import com.dalvavio.nge.ste.StaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;
import logging.TraceLog;

import java.util.List;

public class LowTargetSdkCheck implements StaticCheckRunner {

    /**
     * Returns true at the first listed permission contained in any dangerous entry's permission
     * groups. An empty list, or one with no matches, gives false.
     */
    private boolean hidesPermissions(String packageName, List<String> usedPermissions) {
        for (CheckPermission.EPermissionToCheck permissionToCheck: CheckPermission.EPermissionToCheck.values()) {
            if (permissionToCheck.isDangerous()) {
                for (String usedPermission: usedPermissions) {
                    if (permissionToCheck.getPermissionGroups().contains(usedPermission)) {
                        TraceLog.logDebugWithTag("nge_sta", "Pkg: " + packageName + " hides is permissions");
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Failures are logged and swallowed, so te.finish still runs and the list is left unchanged.
     */
    @Override
    public void run(Context ctx, AppScanInfo appInfo, List<StaticCheck.EStaticCheck> detectedChecks) {
        TrackedEvent te = new TrackedEvent(this.getClass().getSimpleName());
        try {
            ApplicationInfo apInf = PackageUtils.getApplicationInfo(ctx, appInfo.packageName, PackageManager.GET_META_DATA);
            // A null ApplicationInfo skips the check without adding anything.
            if (apInf != null) {
                // API 23 introduced runtime permissions, so an app targeting below it gets
                // dangerous permissions at install time without a prompt.
                if (apInf.targetSdkVersion < 23 && hidesPermissions(appInfo.packageName, appInfo.permissions)) {
                    detectedChecks.add(StaticCheck.EStaticCheck.LOW_TARGET_SDK);
                }
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking target SDK:",e);
        }
        te.finish();
    }
}
