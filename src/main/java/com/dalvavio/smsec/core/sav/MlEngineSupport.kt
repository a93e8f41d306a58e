/*
 * Decides whether the ML engine may run by reading its remote config settings and checking them in
 * order: a missing or bad config, then the global switch, then a block list of app versions. Each
 * refusal logs its reason and returns false, and any exception also returns false, so only a
 * config that passes all three checks returns true.
 */
package com.dalvavio.smsec.core.sav

import android.content.Context
import com.dalvavio.smsec.core.remoteconfig.RemoteConfigKey
import logging.TraceLog
import remoteconfig.RemoteConfigManager

/**
 * A null version name and a failed lookup both give "unknown", which is blocked only if the
 * disabled set holds exactly that string.
 */
private fun getAppVersionName(context: Context): String {
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
    } catch (e: Exception) {
        "unknown"
    }
}

/**
 * Checks if the ML engine should be enabled based on remote config.
 *
 * @return true if ML engine is enabled and current version is not disabled, false otherwise.
 *
 */
fun isMlEngineEnabled(context: Context): Boolean {
    return try {
        val jsonString = RemoteConfigManager.getString(RemoteConfigKey.SAV_ENGINE_ML_CONFIG)
        val config = MlEngineConfigJson.parse(jsonString)

        if (config == null) {
            TraceLog.logErrorWithTag("SavEnginePool", "SAV_ENGINE_ML_CONFIG is empty or invalid, ML engine will be disabled")
            return false
        }

        val mlEngineConfig = config.getMlEngine()

        if (!mlEngineConfig.getEnabled()) {
            TraceLog.logWarnWithTag("SavEnginePool", "ML engine is disabled via remote config")
            return false
        }

        val currentVersion = getAppVersionName(context)
        // The check is exact string equality, so "5.2.1" in the set does not block "5.2.1-beta".
        if (mlEngineConfig.getDisabledVersions().contains(currentVersion)) {
            TraceLog.logWarnWithTag("SavEnginePool", "ML engine is disabled for version $currentVersion via remote config")
            return false
        }

        true
    } catch (e: Exception) {
        TraceLog.logErrorWithTag("SavEnginePool", "Error parsing SAV_ENGINE_ML_CONFIG: ${e.message}")
        false
    }
}
