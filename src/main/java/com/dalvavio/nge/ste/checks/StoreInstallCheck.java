/*
 * Classifies the install origin of an app that is not signed; signed apps get no flag. When
 * isInstalled is true, the app is marked preinstalled without any lookup. Otherwise the installer
 * package is read, and if it is none of the four store packages, the scan's installTime is
 * compared with the package's firstInstallTime. Lookup failures are logged and add nothing.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.install.AppScanInfo;
import app.install.PackageUtils;
import app.tracking.TrackedEvent;
import logging.TraceLog;

import java.util.List;

public class StoreInstallCheck implements StaticCheckRunner {

    /**
     * An installer equal to any of these four package names adds no flag at all.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String AMAZON_APP_STORE_KEY = "com.amazon.venezia";
    private static final String SAMSUNG_APP_STORE_KEY = "com.sec.android.app.samsungapps";
    private static final String BAIDU_APP_STORE_KEY = "com.baidu.androidstore";

    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        TrackedEvent trackedEvent = new TrackedEvent(this.getClass().getSimpleName());
        if (!appScanInfo.isSigned) {
            if (!appScanInfo.isInstalled) {
                try {
                    String installer = PackageUtils.getInstallerPackage(context, appScanInfo.packageName);
                    // A null installer equals none of the four, so it goes on to the time
                    // comparison.
                    if (!(PLAY_STORE_PACKAGE.equals(installer) ||
                            AMAZON_APP_STORE_KEY.equals(installer) ||
                            SAMSUNG_APP_STORE_KEY.equals(installer) ||
                            BAIDU_APP_STORE_KEY.equals(installer))) {
                        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, appScanInfo.packageName, 0);
                        // installTime earlier than firstInstallTime adds NOT_FROM_PLAY_STORE;
                        // equal or later adds APP_IS_PREINSTALLED. If getPackageInfo returns
                        // null, the field access throws and the catch logs it without adding a
                        // flag.
                        if (appScanInfo.installTime < packageInfo.firstInstallTime) {
                            TraceLog.logDebugWithTag("nge_sta", "SCORE: " + appScanInfo.packageName + " is not installed from store!");
                            results.add(EStaticCheck.NOT_FROM_PLAY_STORE);
                        } else {
                            TraceLog.logDebugWithTag("nge_sta", "SCORE: " + appScanInfo.packageName + " is preinstalled!");
                            results.add(EStaticCheck.APP_IS_PREINSTALLED);
                        }
                    }
                } catch (Exception e) {
                    TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking installed from:", e);
                }
            } else {
                // Reached when isInstalled is true; no installer lookup is done.
                results.add(EStaticCheck.APP_IS_PREINSTALLED);
            }
        }
        trackedEvent.finish();

    }
}
