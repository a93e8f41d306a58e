/*
 * Turns stored app settings into analytics feature states, each a Pair of a FeatureName and a
 * short text value such as "on", "off" or a "+"-joined list of tokens. Every function reads its
 * keys from the given SharedPreferences on its own and writes nothing back, so they can be called
 * in any order. A missing key falls back to a default that yields "off", "none" or the smallest
 * token list. The update mode function is the only one that can return null instead of a pair.
 */
package com.dalvavio.smsec.core.datastore

import android.content.SharedPreferences
import com.dalvavio.analytics.FeatureName
import com.dalvavio.analytics.SyncSettingsOptions.networkPolicies
import com.dalvavio.analytics.SyncSettingsOptions.syncIntervals
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.CLOUD_ENROLLMENT_TYPE
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_OTP_ACCOUNT_COUNT
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED
import java.util.StringJoiner

/**
 * Yields "off" unless PUA scanning is enabled; then "pua", or "pua+lowRep" when only-trusted
 * protection is also set. The only-trusted flag has no effect while PUA scanning is off.
 */
internal fun appDetectionState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.APP_DETECTION_BEHAVIOR,
    if (sharedPreferences.getBoolean(PREF_SCANNER_SCAN_PUA.key, false)) {
        StringJoiner("+").apply {
            add("pua")
            if (sharedPreferences.getBoolean(PREF_APP_PROTECT_ONLY_TRUSTED.key, false)) {
                add("lowRep")
            }
        }.toString()
    } else {
        "off"
    }
)

/**
 * Any stored password that is not blank counts as "on"; a missing, null or whitespace-only value
 * gives "off".
 */
internal fun jalbeRexState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.APP_PROTECTION,
    if (sharedPreferences.getString(PREF_APP_PROTECTION_PASSWORD.key, "").isNullOrBlank()) {
        "off"
    } else {
        "on"
    }
)

/**
 * Only a positive account count gives "on", so both zero and a missing key give "off".
 */
internal fun authenticatorState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.AUTHENTICATOR,
    if (sharedPreferences.getInt(PREF_OTP_ACCOUNT_COUNT.key, 0) > 0) {
        "on"
    } else {
        "off"
    }
)

/**
 * Each known enrollment type maps to a fixed label; a missing or unrecognised type gives "none".
 */
internal fun managementModeState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.MANAGEMENT_MODE,
    when (sharedPreferences.getString(CLOUD_ENROLLMENT_TYPE.key, "")) {
        "SMSEC" -> "ixmOnly"
        "SMC_ENROLLMENT_TYPE" -> "viaSmc"
        "MTD" -> "viaIntune"
        "EMM" -> "via3rdParty"
        else -> "none"
    }
)

internal fun storageMonitorState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.MONITOR_STORAGE,
    if (sharedPreferences.getBoolean(PREF_STORAGE_OBSERVER_SETTING.key, false)) {
        "on"
    } else {
        "off"
    }
)

/**
 * Like the app protection check, this keys only on whether the stored file value is non-blank, not
 * on whether the file exists.
 */
internal fun passwordSafeState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.PASSWORD_SAFE,
    if (sharedPreferences.getString(PREF_PASSWORDSAFE_FILE.key, "").isNullOrBlank()) {
        "off"
    } else {
        "on"
    }
)

/**
 * "default" is always added first, so results range from "default" to "default+system+storage" in
 * that fixed order, e.g. system apps off and storage on gives "default+storage".
 */
internal fun scanTargetsState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.SCAN_TARGETS,
    StringJoiner("+").apply {
        add("default")
        if (sharedPreferences.getBoolean(PREF_SCANNER_SCAN_SYSTEM_APPS.key, false)) add("system")
        if (sharedPreferences.getBoolean(PREF_SCANNER_SCAN_SDCARD.key, false)) add("storage")
    }.toString()
)

internal fun scheduledScansState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.SCHEDULED_SCANS,
    if (sharedPreferences.getBoolean(PREF_SCHEDULE_ENABLE.key, false)) {
        // Even with scheduling enabled, a stored interval that has no entry in syncIntervals
        // reports "off".
        syncIntervals[sharedPreferences.getString(PREF_SCHEDULE_SETTING.key, "0")] ?: "off"
    } else {
        "off"
    }
)

/**
 * Returns null instead of a pair when the stored mode has no entry in networkPolicies, so callers
 * must handle a missing update mode.
 */
internal fun updateModeState(sharedPreferences: SharedPreferences) =
    networkPolicies[sharedPreferences.getString(PREF_SAV_ONLINE_UPDATE_MODE.key, "")]?.let {
    Pair(
        FeatureName.UPDATE_MODE,
        it
    )
}

internal fun webFilterState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.WEB_FILTER,
    if (sharedPreferences.getBoolean(PREF_WEB_FILTERING_ENABLED.key, false)) {
        "on"
    } else {
        "off"
    }
)

/**
 * A missing background scan flag is treated as disabled and reported as "off".
 */
internal fun wifiBackgroundCheckState(sharedPreferences: SharedPreferences) = Pair(
    FeatureName.WIFI_BACKGROUND_CHECK,
    if (sharedPreferences.getBoolean(PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED.key, false)) {
        "on"
    } else {
        "off"
    }
)
