/*
 * Adds REQUEST_DEVICE_ADMIN when any receiver recorded in AppScanInfo is protected by the
 * BIND_DEVICE_ADMIN permission, which Android requires on device-admin receivers. run skips a null
 * or empty receiver list, and exceptions are logged and swallowed before the TrackedEvent is
 * finished.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.install.AppScanInfo;
import app.tracking.TrackedEvent;
import logging.TraceLog;

import java.util.List;

public class DeviceAdminCheck implements StaticCheckRunner {

    private void reportDeviceAdminReceivers(String packageName, List<EStaticCheck> results, List<ActivityInfo> activities) {
        for (ActivityInfo activityInfo : activities) {
            // Calling equals on the constant keeps a receiver with a null permission from
            // throwing.
            if (android.Manifest.permission.BIND_DEVICE_ADMIN.equals(activityInfo.permission)) {
                TraceLog.logDebugWithTag("nge_sta", "SCORE: " + packageName + " can enable device admin!");
                results.add(EStaticCheck.REQUEST_DEVICE_ADMIN);
                // Returning after the first match adds the flag only once, even if several
                // receivers qualify.
                return;
            }
        }
    }

    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        TrackedEvent trackedEvent = new TrackedEvent(this.getClass().getSimpleName());
        try {
            List<ActivityInfo> activities = appScanInfo.receivers;
            if (!(activities == null || activities.isEmpty())) {
                reportDeviceAdminReceivers(appScanInfo.packageName, results, appScanInfo.receivers);
            }

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking device admin:", e);
        }
        trackedEvent.finish();
    }
}
