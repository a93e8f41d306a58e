/*
 * Flags apps that declare few activities: run times the single private check with a TrackedEvent
 * named after the class, and the check appends at most one HAS_LESS_ACTIVITIES entry to the
 * caller-owned results list, which is never cleared here.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;

import app.install.AppScanInfo;
import app.tracking.TrackedEvent;
import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;
import logging.TraceLog;

import java.util.List;

public class CheckActivityCount implements StaticCheckRunner {

    private void checkActivityCount(Context context, AppScanInfo appInfo,
            List<EStaticCheck> results) {
        // Counts appInfo.activities: 0 to 3 entries adds HAS_LESS_ACTIVITIES, and 4 or more adds
        // nothing. A null appInfo or activity list also adds nothing.
        if (appInfo != null && appInfo.activities != null && appInfo.activities.size() < 4) {
            TraceLog.logDebugWithTag("nge_sta",
                    "Pkg: " + appInfo.packageName + " has less activities");

            results.add(EStaticCheck.HAS_LESS_ACTIVITIES);
        }
    }

    @Override
    public void run(Context context, AppScanInfo appInfo, List<EStaticCheck> results) {

        // The event is finished only after the check returns. The context is passed on, but the
        // check does not read it.
        TrackedEvent fce = new TrackedEvent(this.getClass().getSimpleName());

        checkActivityCount(context, appInfo, results);

        fce.finish();
    }
}
