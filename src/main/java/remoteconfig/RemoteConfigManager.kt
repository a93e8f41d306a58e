package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dalvavio.smsec.core.remoteconfig.RemoteConfigKey
import logging.TraceLog
import kotlin.time.Duration.Companion.days

/**
 * Manages Firebase RemoteConfig initialization and configuration.
 * 
 * This object provides a centralized way to initialize Firebase RemoteConfig SDK
 * with default values and configuration settings from [RemoteConfigKey].
 *
 * @see RemoteConfigKey
 */
object RemoteConfigManager {

    private const val TAG = "RemoteConfigManager"
    private val initLock = Any()
    /**
     * One day: 1.days.inWholeSeconds is 86400, the least time between fetches from the server.
     */
    private val minimumFetchIntervalSeconds = 1.days.inWholeSeconds

    @Volatile
    private var initialized = false

    /**
     * The default values map for Firebase RemoteConfig, derived from [RemoteConfigKey].
     */
    val defaults: Map<String, Any?>
        get() = RemoteConfigKey.entries.associate { it.key to it.defaultValue }

    /**
     * Gets a Boolean value from Firebase RemoteConfig based on the provided [RemoteConfigKey].
     * 
     * @param key The RemoteConfig key to fetch.
     * @return The Boolean value of the key.
     */
    fun getBoolean(key: RemoteConfigKey): Boolean =
        FirebaseRemoteConfig.getInstance().getBoolean(key.key)

    /**
     * Gets a String value from Firebase RemoteConfig based on the provided [RemoteConfigKey].
     * 
     * @param key The RemoteConfig key to fetch.
     * @return The String value of the key.
     */
    fun getString(key: RemoteConfigKey): String =
        FirebaseRemoteConfig.getInstance().getString(key.key)

    fun initialize() {
        // This check runs without the lock. The flag is checked again inside it, so only one
        // caller initializes.
        if (initialized) {
            TraceLog.logDebugWithTag(TAG, "Firebase RemoteConfig already initialized, skipping")
            return
        }
        synchronized(initLock) {
            if (!initialized) {
                try {
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    val configSettings = FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(minimumFetchIntervalSeconds)
                        .build()
                    // Neither asynchronous setter is awaited; the flag is set as soon as both
                    // calls have started.
                    remoteConfig.setConfigSettingsAsync(configSettings)
                    remoteConfig.setDefaultsAsync(defaults)
                    // Set before the first fetch, so a failed fetch does not make a later call
                    // initialize again.
                    initialized = true
                    TraceLog.logDebugWithTag(TAG, "Firebase RemoteConfig initialized with default values")
                    refresh(object : RemoteConfigCallback {
                        override fun onFailure() =
                            TraceLog.logErrorWithTag(TAG, "Failed to fetch and activate Firebase RemoteConfig during initialization")
                        override fun onSuccess() =
                            TraceLog.logDebugWithTag(TAG, "Firebase RemoteConfig defaults activated successfully during initialization")
                    })
                } catch (e: Throwable) {
                    // An exception thrown before the flag is set leaves it false, so the next call
                    // retries.
                    TraceLog.logErrorWithTagAndThrowable(TAG, "Failed to initialize Firebase RemoteConfig", e)
                }
            }
        }
    }

    /**
     * Refreshes the Remote Config values from the cloud.
     *
     * @param listener The callback executed after the refresh attempt.
     */
    fun refresh(listener: RemoteConfigCallback) {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // task.result is true only when fetched values were newly activated. onSuccess runs
            // whether or not anything changed.
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    if (task.result) {
                        TraceLog.logInfoWithTag(TAG, "New remote configuration fetched and activated successfully")
                    }
                    listener.onSuccess()
                } else {
                    listener.onFailure()
                }
            }
        } catch (e: Throwable) {
            // An exception thrown before the task completes is reported through onFailure, like an
            // unsuccessful task.
            TraceLog.logErrorWithTagAndThrowable(TAG, "failed to refresh remote configuration", e)
            listener.onFailure()
        }
    }
}
