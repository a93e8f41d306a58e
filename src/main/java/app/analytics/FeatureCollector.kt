/*
 * Builds two fresh snapshots of device and app state for the trackers: feature states keyed by
 * FeatureName, and string keys for crash reports. Each call creates a new LinkedHashMap, so
 * entries keep their insertion order and nothing is cached between calls.
 */
package app.analytics

import android.app.ActivityManager
import android.content.Context
import com.dalvavio.analytics.FeatureName
import com.dalvavio.cloud.core.device.RootDetectorBase
import com.dalvavio.smsec.core.datastore.SmSecPreferences
import com.dalvavio.smsec.core.datastore.appDetectionState
import com.dalvavio.smsec.core.datastore.jalbeRexState
import com.dalvavio.smsec.core.datastore.authenticatorState
import com.dalvavio.smsec.core.datastore.managementModeState
import com.dalvavio.smsec.core.datastore.passwordSafeState
import com.dalvavio.smsec.core.datastore.scanTargetsState
import com.dalvavio.smsec.core.datastore.scheduledScansState
import com.dalvavio.smsec.core.datastore.storageMonitorState
import com.dalvavio.smsec.core.datastore.updateModeState
import com.dalvavio.smsec.core.datastore.webFilterState
import com.dalvavio.smsec.core.datastore.wifiBackgroundCheckState
import device.SecurityPatchProvider
import android.SecureLockChecker
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Fixed entries go in first, then one group per stored preference state. If a later group repeats
 * a key, a LinkedHashMap keeps that key's first position and only its value changes.
 */
fun collectFeatures(context: Context): Map<FeatureName, String> {
    val smSecPreferences =
        SmSecPreferences.getInstance(context).sharedPreferences
    return LinkedHashMap<FeatureName, String>().apply {
        this[FeatureName.APP_NAME] = "smsec"
        put(FeatureName.DEVICE_ROOT_STATE, RootDetectorBase.getRootStatus(context).toString())
        put(FeatureName.SECURITY_PATCH, SecurityPatchProvider.getSecurityPatchLevel())
        // The !! throws NullPointerException if the shared preferences are null. After this line,
        // smSecPreferences is smart-cast to non-null for every later call.
        this += authenticatorState(smSecPreferences!!)
        this += scanTargetsState(smSecPreferences)
        // Unlike the other groups, the update mode state may be absent, and a null result adds no
        // entry at all.
        updateModeState(smSecPreferences)?.let { put(it.first, it.second) }
        this += scheduledScansState(smSecPreferences)
        this += storageMonitorState(smSecPreferences)
        this += appDetectionState(smSecPreferences)
        this += passwordSafeState(smSecPreferences)
        this += wifiBackgroundCheckState(smSecPreferences)
        this += webFilterState(smSecPreferences)
        this += jalbeRexState(smSecPreferences)
        this += managementModeState(smSecPreferences)
    }
}

fun collectCrashlyticsKeys(context: Context): Map<String, String> {
    return LinkedHashMap<String, String>().apply {
        put("is_device_secure", SecureLockChecker.isDeviceSecure(context).toString())
        // This entry is added only when the ActivityManager service is returned, so the map may
        // lack the is_background_restricted key.
        context.getSystemService(ActivityManager::class.java)?.let {
            put("is_background_restricted", it.isBackgroundRestricted.toString())
        }
        put("language", Locale.getDefault().language)
        put("country", Locale.getDefault().country)
        put("is_managed", SmSecPreferences.getInstance(context).isCloudManaged.toString())
    }
}
