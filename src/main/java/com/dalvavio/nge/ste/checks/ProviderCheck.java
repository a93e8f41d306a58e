/*
 * Adds HAS_PROVIDERS when AppScanInfo holds a non-empty providers list; a null AppScanInfo or a
 * null or empty list adds nothing. There is no catch, so anything thrown reaches the caller before
 * the TrackedEvent is finished.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.install.AppScanInfo;
import app.tracking.TrackedEvent;
import logging.TraceLog;

import java.util.List;

public class ProviderCheck implements StaticCheckRunner {

    private void checkProviders(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        if (appScanInfo != null && appScanInfo.providers != null && !appScanInfo.providers.isEmpty()) {
            TraceLog.logDebugWithTag("nge_sta", "Pkg: " +
                    appScanInfo.packageName +
                    " has providers");
            results.add(EStaticCheck.HAS_PROVIDERS);
        }
    }

    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {

        TrackedEvent trackedEvent = new TrackedEvent(this.getClass().getSimpleName());

        checkProviders(context, appScanInfo, results);

        trackedEvent.finish();

    }
}
