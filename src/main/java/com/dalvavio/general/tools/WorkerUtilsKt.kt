/*
 * Logs why a WorkManager worker was stopped, if it was stopped at all.
 */
@file:JvmName("WorkerUtilsKt")

package com.dalvavio.general.tools

import android.os.Build
import androidx.work.WorkInfo
import androidx.work.Worker
import android.SdkVersionChecker
import logging.TraceLog

internal fun logStopReason(worker: Worker, workerTag: String) {
    // Worker.stopReason exists only from Android 12 (API 31, S), so older versions log nothing.
    if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.S)) {
        val reason = worker.stopReason
        // Not-stopped is skipped so only real stops produce a warning.
        if (reason != WorkInfo.STOP_REASON_NOT_STOPPED) {
            TraceLog.logWarnWithTag(workerTag, "Worker stoped with reason: $reason")
        }
    }
}
