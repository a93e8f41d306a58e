/*
 * Reports settings changes to analytics. A change to the tracking-enabled key starts or stops
 * AnalyticsHub. When the hub is enabled, a change to any key in the handler map is turned by its
 * handler into a feature name and a state string, which are passed to setFeature. Several keys
 * share one handler, so each related setting reports the same feature, recomputed from all the
 * current preferences.
 */
package com.dalvavio.smsec.core.datastore

import android.content.SharedPreferences
import com.dalvavio.analytics.AnalyticsHub
import com.dalvavio.analytics.FeatureName
import kotlin.reflect.KFunction1

/**
 * Listens for preference changes and reports tracked features to analytics.
 * Each tracked key maps to a function that derives the feature and its value
 * from the SharedPreferences.
 */
class FeatureTrackingSharedPreferenceListenerImpl : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Built on first access. Keys are raw preference key strings. For example, the system-apps key
     * and the SD-card key both map to scanTargetsState, so a change to either reports the same
     * feature.
     */
    val trackingHandlers: Map<String, KFunction1<SharedPreferences, Pair<FeatureName, String>?>> by lazy {
        mapOf(
            SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE.key to
                    ::updateModeState,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS.key to
                    ::scanTargetsState,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD.key to
                    ::scanTargetsState,
            SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.key to
                    ::scheduledScansState,
            SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.key to
                    ::scheduledScansState,
            SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.key to
                    ::storageMonitorState,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA.key to
                    ::appDetectionState,
            SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.key to
                    ::appDetectionState,
            SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE.key to
                    ::passwordSafeState,
            SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED.key to
                    ::wifiBackgroundCheckState,
            SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED.key to
                    ::webFilterState,
            SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD.key to
                    ::jalbeRexState,
            SmSecPreferences.Preferences.CLOUD_ENROLLMENT_TYPE.key to
                    ::managementModeState,
            SmSecPreferences.Preferences.PREF_OTP_ACCOUNT_COUNT.key to
                    ::authenticatorState,
        )
    }

    fun updateTrackingState(sharedPreferences: SharedPreferences) {
        // A missing key reads as false, so analytics stays stopped until tracking is explicitly
        // enabled.
        val isEnabled = sharedPreferences.getBoolean(SmSecPreferences.Preferences.PREF_TRACKING_ENABLED.key, false)
        if (isEnabled) {
            AnalyticsHub.start()
        } else {
            AnalyticsHub.stop()
        }
    }

    @Suppress("NestedBlockDepth")
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null or empty key, which Android can pass after the preferences are cleared, carries
        // nothing to look up and is ignored.
        if (sharedPreferences == null || key.isNullOrEmpty()) return

        // This is checked before the isEnabled gate so that enabling tracking still works while
        // the hub reports it is disabled.
        if (SmSecPreferences.Preferences.PREF_TRACKING_ENABLED.key == key) {
            updateTrackingState(sharedPreferences)
            return
        }

        val analyticsHub = AnalyticsHub
        // Settings that change while analytics is disabled are not reported later by this
        // listener.
        if (!analyticsHub.isEnabled) return

        val handler = trackingHandlers[key] ?: return
        // A null result from the handler means there is no state to report, so nothing is sent.
        val (featureName, state) = handler(sharedPreferences) ?: return
        analyticsHub.setFeature(featureName, state)
    }
}
