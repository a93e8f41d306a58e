/*
 * Gates work on Google Play Services being present, logging the outcome under the caller's tag.
 */
@file:JvmName("PlayServicesUtilsKt")

package com.dalvavio.general.tools

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import logging.TraceLog

internal fun Context.isPlayServicesAvailable(loggerTag: String): Boolean {
    return try {
        // Only ConnectionResult.SUCCESS counts as available; every other status code is logged as
        // a warning and returns false.
        when (val statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)) {
            ConnectionResult.SUCCESS -> {
                TraceLog.logDebugWithTag(loggerTag, "Google Play Services are available.")
                true
            }
            else -> {
                TraceLog.logWarnWithTag(
                    loggerTag,
                    "Google Play Services not available. Result code: $statusCode"
                )
                false
            }
        }
    } catch (e: Exception) {
        // Any exception from the check is logged and turned into false, so callers never see it
        // thrown.
        TraceLog.logErrorWithTagAndThrowable(
            loggerTag,
            "Error while checking Google Play Services availability",
            e
        )
        false
    }
}

internal fun Context.runIfPlayServicesAvailable(loggerTag: String, action: () -> Unit) {
    // The action runs synchronously on the calling thread and is silently skipped when the check
    // fails.
    if (isPlayServicesAvailable(loggerTag)) {
        action()
    }
}
