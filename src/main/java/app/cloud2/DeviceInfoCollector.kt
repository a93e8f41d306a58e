/*
 * Builds a DeviceInformation from CloudSettings. The user's log level and the ADB state, as a
 * string, are always set, while the external device id is set only when it is not blank.
 */
@file:JvmName("DeviceInfoCollector")

package app.cloud2

import android.content.Context
import android.os.Build
import android.SdkVersionChecker
import app.device.DeviceInfoUtils

fun collect(context: Context): DeviceInformation {
    val cloudSettings = CloudSettings.getInstance(context)
    val logLevelSetByUser = cloudSettings.getLogLevel()
    val adbEnabled = DeviceInfoUtils.isAdbEnabled(context).toString()
    val deviceInformation = DeviceInformation(logLevelSetByUser, adbEnabled)

    cloudSettings.getExternalDeviceId().takeIf { it.isNotBlank() }?.let {
        deviceInformation.aadDeviceId = cloudSettings.getExternalDeviceId()
    }

    // Hardware identifiers are gathered only below Android Q. runCatching turns any exception from
    // a lookup into a null field instead of making collect fail.
    if (SdkVersionChecker.isSdkBelow(Build.VERSION_CODES.Q)) {
        deviceInformation.serialNumber = runCatching { cloudSettings.getOrCreateDeviceId() }.getOrNull()
        deviceInformation.wifiMacAddress = runCatching { cloudSettings.getWlanMacAddress() }.getOrNull()
        deviceInformation.imei = runCatching { cloudSettings.getImei() }.getOrNull()
    }

    return deviceInformation
}
