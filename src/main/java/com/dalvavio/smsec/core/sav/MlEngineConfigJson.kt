/*
 * Wraps the ML engine settings found under the "mlengine" key and turns a remote config JSON
 * string into them, giving null when the input is empty or cannot be parsed.
 */
package com.dalvavio.smsec.core.sav

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import logging.TraceLog

data class MlEngineConfigJson(
    @SerializedName("mlengine")
    private val mlEngine: MlEngineConfig = MlEngineConfig()
) {
    fun getMlEngine(): MlEngineConfig = mlEngine

    companion object {
        fun parse(json: String): MlEngineConfigJson? {
            // Empty input returns null without logging, while malformed JSON is logged under the
            // engine pool tag before it also returns null.
            if (json.isEmpty()) {
                return null
            }
            return try {
                Gson().fromJson(json, MlEngineConfigJson::class.java)
            } catch (e: Exception) {
                TraceLog.logErrorWithTag("SavEnginePool", "Failed to parse ML engine config JSON: ${e.message}")
                null
            }
        }
    }
}
