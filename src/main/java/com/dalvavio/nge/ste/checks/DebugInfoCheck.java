/*
 * Adds HAS_DEBUG_INFO when the package's ApplicationInfo has FLAG_DEBUGGABLE set. A null
 * ApplicationInfo is skipped, and any exception from the lookup is logged and leaves results
 * unchanged; the TrackedEvent is finished on both paths.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.install.AppScanInfo;
import app.install.PackageUtils;
import app.tracking.TrackedEvent;
import logging.TraceLog;

import java.util.List;

public class DebugInfoCheck implements StaticCheckRunner {

    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        TrackedEvent trackedEvent = new TrackedEvent(this.getClass().getSimpleName());
        try {
            ApplicationInfo appInfo = PackageUtils.getApplicationInfo(context, appScanInfo.packageName, 0);

            if (appInfo != null) {
                // Bit test on the flags word, so other flags set alongside it do not matter.
                boolean hasDebugInfo = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                if (hasDebugInfo) {
                    TraceLog.logDebugWithTag("nge_sta", "App " + appScanInfo.packageName + " has debug info");
                    results.add(EStaticCheck.HAS_DEBUG_INFO);
                }
            }

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking device admin:", e);
        }

        trackedEvent.finish();

    }
}
