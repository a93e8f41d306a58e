/*
 * Pairs each tracked feature with an analytics event name and with a checker that decides whether
 * the feature is active. Constants built with a preference all get
 * PreferenceFeatureChecker.getInstance() and keep that preference. The other constants keep the
 * checker passed at declaration and have no preference. To test a feature, a caller gets its
 * checker and passes both a Context and the constant itself to isActive.
 */
package com.dalvavio.smsec.tracking.analytics;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

/**
 * Activated feature is sent with an analytics event and used to track which feature the user is using.
 * Feature checker must be implemented when a preference cannot be used.
 */
public enum EActivatedFeatureTracking {
    WebFiltering("feature_webfiltering", SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED),
    /**
     * This constant, and every other one built with CustomFeatureChecker.getInstance(), uses
     * whatever instance that call returns and keeps a null preference.
     */
    JalbeRex("feature_app_protection", CustomFeatureChecker.getInstance()),
    Authenticator("feature_authenticator", CustomFeatureChecker.getInstance()),
    PasswordSafe("feature_password_safe", CustomFeatureChecker.getInstance()),
    WifiSecurity("feature_network_security_bg_checks_enabled", SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED),
    LinkChecker("feature_link_checker", CustomFeatureChecker.getInstance()),
    ScannerLowRep("feature_app_reputation", SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED),
    ScannerSchedule("feature_scheduled_scan", SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE),
    ScannerScanSystem("feature_scan_system_apps", SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS),
    ScannerScanSdCard("feature_scan_sd_card_usb", SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD),
    ScannerScanPua("feature_detect_puas", SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA),
    ScannerMonitorSdCard("feature_monitor_sd_card", SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING);

    private String event;
    private SmSecPreferences.Preferences preference;
    private ActivatedFeatureChecker activatedFeatureChecker;
    private EActivatedFeatureTracking parentFeature;

    EActivatedFeatureTracking(String event, SmSecPreferences.Preferences preference) {
        this.event = event;
        this.preference = preference;
        // Every preference-backed constant gets the same checker. Because isActive receives the
        // constant, any per-feature data reaches the checker through that argument.
        this.activatedFeatureChecker = PreferenceFeatureChecker.getInstance();
        this.parentFeature = null;
    }

    EActivatedFeatureTracking(String event, ActivatedFeatureChecker activatedFeatureChecker) {
        this.event = event;
        this.preference = null;
        this.activatedFeatureChecker = activatedFeatureChecker;
        this.parentFeature = null;
    }

    public ActivatedFeatureChecker getActivatedFeatureChecker() {
        return activatedFeatureChecker;
    }

    public String getEvent() {
        return event;
    }

    public EActivatedFeatureTracking getParentFeature() {
        return parentFeature;
    }

    /**
     * Null for entries built with their own checker, such as JalbeRex, so callers must not
     * assume a preference exists.
     */
    public SmSecPreferences.Preferences getPreference() {
        return preference;
    }

    public interface ActivatedFeatureChecker {
        /**
         * The constant is passed in alongside the Context so that one checker instance can answer
         * for several features.
         */
        boolean isActive(Context context, EActivatedFeatureTracking feature);
    }
}
