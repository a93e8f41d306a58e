/*
 * Holds device details whose SerializedName annotations give the JSON keys Gson uses. The log
 * level and the ADB flag come from the constructor. The four nullable identifiers start null and
 * are set afterwards by collect. The Build fields default to the running device's values at
 * construction.
 */
package app.cloud2

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * Private properties cannot be read from Kotlin callers, but Gson still serializes them and the
 * data class includes them in equals and toString.
 */
data class DeviceInformation(
    @SerializedName("client_log_level_currently_configured")
    private val clientLogLevel: String,
    @SerializedName("Android Debug Bridge enabled")
    private val adbEnabled: String,
    @SerializedName("serial_number")
    var serialNumber: String? = null,
    @SerializedName("Wi-Fi MAC address")
    var wifiMacAddress: String? = null,
    @SerializedName("IMEI/MEID")
    var imei: String? = null,
    @SerializedName("aadDeviceId")
    var aadDeviceId: String? = null,
    @SerializedName("build_device")
    private val buildDevice: String = Build.DEVICE,
    @SerializedName("build_model")
    private val buildModel: String = Build.MODEL,
    @SerializedName("build_manufacturer")
    private val buildManufacturer: String = Build.MANUFACTURER,
    @SerializedName("build_version_release")
    private val buildVersionRelease: String = Build.VERSION.RELEASE,
    @SerializedName("env_build_version_SECURITY_PATCH")
    private val securityPatch: String = Build.VERSION.SECURITY_PATCH,
    @SerializedName("build_version_sdk")
    private val buildVersionSdk: String = Build.VERSION.SDK_INT.toString(),
    @SerializedName("build_os_build")
    private val buildOsBuild: String = Build.DISPLAY
)
