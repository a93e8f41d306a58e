/*
 * Runs the cloud engine's next scheduled command from a WorkManager worker, fetching the engine
 * from the application context on each run.
 */
package com.dalvavio.smsec.cloud

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.command2.CommandScheduler
import logging.TraceLog

/**
 * A [Worker] binding to [CommandScheduler.processNext].
 *
 * @param context Platform Context
 * @param workerParams passed to [Worker]
 */
class ScheduledCommandWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        TraceLog.logInfoWithTag(TAG, "starting next scheduled command in engine")
        val engine = CloudEngine.getInstance(applicationContext)
        // Any throwable is logged and swallowed, so every run reports success and WorkManager does
        // not retry it.
        try {
            engine.processNext()
        } catch (ex: Throwable) {
            TraceLog.logErrorWithTagAndThrowable(TAG, "could not run next scheduled command", ex)
        }
        return ListenableWorker.Result.success()
    }
}

private const val TAG = "ScheduledCommandWorker"
