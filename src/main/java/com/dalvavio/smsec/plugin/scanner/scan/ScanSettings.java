/*
 * Holds an immutable, serializable set of scan options. The one-argument constructor reads the
 * system-app and SD-card flags from SmSecPreferences. The three-argument constructor takes both
 * flags directly. PUA detection and app reputation are always switched on.
 */
package com.dalvavio.smsec.plugin.scanner.scan;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.io.Serializable;

public final class ScanSettings implements Serializable {

    private static final long serialVersionUID = -4564509676580512767L;

    private final boolean mAppReputationEnabled;

    private final boolean mDetectPUAs;

    private final boolean mScanSdCard;

    private final boolean mScanSystemApps;

    public ScanSettings(Context context) {
        // Preferences are read once, here; changing them later does not affect an existing
        // instance.
        this(context, doScanSystemAppsPreferenceSetting(context), doScanSdCardPreferenceSetting(context));
    }

    public ScanSettings(Context context, boolean scanSystemApps, boolean scanSdCard) {
        mScanSdCard = scanSdCard;
        mScanSystemApps = scanSystemApps;

        // Fixed to true in every instance, whatever the caller passes.
        mDetectPUAs = true;
        mAppReputationEnabled = true;
    }

    static boolean doScanSdCardPreferenceSetting(Context context) {
        // Reads through the application context, while the system-apps lookup below uses the given
        // context as is.
        return SmSecPreferences.getInstance(context.getApplicationContext())
                .getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD);
    }

    static boolean doScanSystemAppsPreferenceSetting(Context context) {
        return SmSecPreferences.getInstance(context).getBoolean(
                SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS);
    }

    public boolean doAppReputation() {
        return mAppReputationEnabled;
    }

    public boolean doDetectPUAs() {
        return mDetectPUAs;
    }

    public boolean doScanSdCard() {
        return mScanSdCard;
    }

    public boolean doScanSystemApps() {
        return mScanSystemApps;
    }

}
