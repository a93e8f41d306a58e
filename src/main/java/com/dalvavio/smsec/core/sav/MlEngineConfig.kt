/*
 * Holds the ML engine on/off switch and the app version names it stays off for, with off and empty
 * as the defaults.
 */
package com.dalvavio.smsec.core.sav

import com.google.gson.annotations.SerializedName

data class MlEngineConfig(
    @SerializedName("enabled")
    private val enabled: Boolean = false,
    @SerializedName("disabledVersions")
    private val disabledVersions: Set<String> = emptySet()
) {
    fun getEnabled(): Boolean = enabled
    fun getDisabledVersions(): Set<String> = disabledVersions
}
