/*
 * Scans the receivers recorded in AppScanInfo for exact class-name matches. Either of two Google
 * messaging receiver classes adds HAS_GCM_RECEIVER, and the analytics receiver class adds
 * HAS_ANALYTICS_RECEIVER. run neither times the work with a TrackedEvent nor catches exceptions.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.install.AppScanInfo;
import logging.TraceLog;

import java.util.List;

public class ReceiverCheck implements StaticCheckRunner {

    private void checkReceivers(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        if (appScanInfo != null && appScanInfo.receivers != null && !appScanInfo.receivers.isEmpty()) {
            // The loop does not stop after a match, so each matching receiver appends another
            // flag; an app declaring both GCM classes gets HAS_GCM_RECEIVER twice.
            for (ActivityInfo activityInfo : appScanInfo.receivers) {
                // Compares the fully qualified class name exactly; a subclass under another name
                // is not matched.
                if ("com.google.android.c2dm.C2DMBroadcastReceiver".equals(activityInfo.name) ||
                        "com.google.android.gms.gcm.GcmReceiver".equals(activityInfo.name)) {
                    TraceLog.logDebugWithTag("nge_sta", "Pkg: " +
                            appScanInfo.packageName +
                            " has GCM receiver");
                    results.add(EStaticCheck.HAS_GCM_RECEIVER);
                }
                if ("com.google.android.gms.analytics.AnalyticsReceiver".equals(activityInfo.name)) {
                    TraceLog.logDebugWithTag("nge_sta", "Pkg: " +
                            appScanInfo.packageName +
                            " has ANALYTICS receiver");
                    results.add(EStaticCheck.HAS_ANALYTICS_RECEIVER);
                }
            }
        }
    }

    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        checkReceivers(context, appScanInfo, results);
    }
}
