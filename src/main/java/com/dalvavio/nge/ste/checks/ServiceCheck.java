/*
 * Walks the services in AppScanInfo and adds a flag for each service guarded by
 * BIND_ACCESSIBILITY_SERVICE or BIND_NOTIFICATION_LISTENER_SERVICE, and for each service whose
 * process name contains a colon. Flags are appended per matching service, so the same flag can
 * appear several times.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;
import android.content.pm.ServiceInfo;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.install.AppScanInfo;
import app.tracking.TrackedEvent;
import logging.TraceLog;

import java.util.List;

public class ServiceCheck implements StaticCheckRunner {

    private void checkServices(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        // services must be non-null: there is no null guard or catch, so a null list throws out of
        // run before the TrackedEvent is finished.
        for (ServiceInfo serviceInfo : appScanInfo.services) {
            if (android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE.equals(serviceInfo.permission)) {
                TraceLog.logDebugWithTag("nge_sta", "SCORE: " + appScanInfo.packageName + " has accessibility service!");
                results.add(EStaticCheck.HAS_ACCESSIBILITY_SERVICES);
            }
            if (android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(serviceInfo.permission)) {
                TraceLog.logDebugWithTag("nge_sta", "SCORE: " + appScanInfo.packageName + " has notification listener service!");
                results.add(EStaticCheck.HAS_NOTIFCATION_LISTENER);
            }

            if (serviceInfo.processName != null) {
                // Android marks a process private to the app with a leading colon in
                // android:process, as in ":remote"; contains also matches a colon anywhere else in
                // the name.
                if (serviceInfo.processName.contains(":")) {
                    TraceLog.logDebugWithTag("nge_sta", "SCORE: " + appScanInfo.packageName + " holds a remote service");
                    results.add(EStaticCheck.HAS_REMOTE_SERVICES);
                }
            }
        }
    }

    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        TrackedEvent trackedEvent = new TrackedEvent(this.getClass().getSimpleName());
        checkServices(context, appScanInfo, results);
        trackedEvent.finish();
    }
}
