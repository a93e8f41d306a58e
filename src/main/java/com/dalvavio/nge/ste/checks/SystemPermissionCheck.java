/*
 * Adds REQUEST_SYSTEM_PERMISSION to the caller's list of detected checks when the scanned app's
 * permission list holds any of a fixed set of system-level permission names. run wraps the single
 * check in a TrackedEvent so its duration is recorded. checkSystemPermissions appends at most one
 * entry, however many system permissions match.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;

import app.install.AppScanInfo;
import app.tracking.TrackedEvent;
import com.dalvavio.nge.ste.StaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;
import logging.TraceLog;

import java.util.Arrays;
import java.util.List;

public class SystemPermissionCheck implements StaticCheckRunner {

    /**
     * Permissions that are only granted to system apps.
     */
    private static final String[] systemPermissions = {
            android.Manifest.permission.INSTALL_PACKAGES,
            android.Manifest.permission.DELETE_PACKAGES,
            android.Manifest.permission.WRITE_SECURE_SETTINGS,
            android.Manifest.permission.CALL_PRIVILEGED,
            android.Manifest.permission.REBOOT,
            android.Manifest.permission.DUMP,
            android.Manifest.permission.WRITE_APN_SETTINGS,
            android.Manifest.permission.MODIFY_PHONE_STATE,
            "android.permission.FORCE_STOP_PACKAGES",
            android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            android.Manifest.permission.MOUNT_FORMAT_FILESYSTEMS
    };

    /**
     * A fixed-size list view over the array, used only for contains lookups, which scan all eleven
     * names linearly.
     */
    private static final List<String> systemPermissionList = Arrays.asList(systemPermissions);

    private void checkSystemPermissions(Context ctx, AppScanInfo appInfo, List<StaticCheck.EStaticCheck> detectedChecks) {

        ctx.getPackageManager();
        // Permissions are tested in the app's own order, so the first match is the one that gets
        // logged.
        for (String permission : appInfo.permissions) {
            if (systemPermissionList.contains(permission)) {

                TraceLog.logDebugWithTag("nge_sta", "Pkg: " + appInfo.packageName + " requires system permission: " + permission);

                detectedChecks.add(StaticCheck.EStaticCheck.REQUEST_SYSTEM_PERMISSION);
                // Returning on the first hit keeps the enum from being added twice. For example,
                // an app asking for both REBOOT and DUMP yields one entry.
                return;

            }
        }
    }

    @Override
    public void run(Context ctx, AppScanInfo appInfo, List<StaticCheck.EStaticCheck> detectedChecks) {
        TrackedEvent te = new TrackedEvent(this.getClass().getSimpleName());
        // There is no catch here, unlike the target SDK check, so an exception from the check
        // reaches the caller before te.finish runs.
        checkSystemPermissions(ctx, appInfo, detectedChecks);
        te.finish();
    }
}
