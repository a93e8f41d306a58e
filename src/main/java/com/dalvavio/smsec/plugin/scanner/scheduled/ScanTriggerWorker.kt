/*
 * Schedules background scans and triggers them. A one-time request runs this worker after its
 * delay. The worker starts the scanner service and then sets up a repeating request with the same
 * interval and power condition, which keeps starting the service once per period. Both kinds of
 * request run this same worker, and the input flag alone tells them apart. The WorkManager
 * instance is cached in the companion object and shared by both enqueue paths.
 */
package com.dalvavio.smsec.plugin.scanner.scheduled

import android.content.Context
import android.content.Intent

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.dalvavio.general.tools.logStopReason
import com.dalvavio.smsec.plugin.scanner.service.ScannerService

import java.time.Duration
import java.util.concurrent.TimeUnit

import android.PowerRestrictionChecker
import logging.TraceLog

class ScanTriggerWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {
    override fun doWork(): Result {
        // Retrying falls under the 10-minute linear backoff set at enqueue for charging-only runs. No service is started
        // and no periodic work is scheduled until a run gets past this check.
        if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
            TraceLog.logWarnWithTag("IXM_SCANNER_WORKER_TAG","Not allowed to start services from background.")
            return Result.retry()
        }
        applicationContext.startService(
                Intent(applicationContext, ScannerService::class.java).apply {
                    action = "com.dalvavio.smsec.plugin.scanner.service.schedule.scan"
                }
        )
        TraceLog.logInfoWithTag("IXM_SCANNER_WORKER_TAG","Scheduled scan triggered.")
        // A one-time scan request hands over to the periodic schedule
        if (inputData.getBoolean("scan_start_periodic_worker", false)) {
            // The periodic request carries no input data, so its runs read the flag as false and
            // never enqueue again.
            enqueuePeriodicScan(
                applicationContext,
                Duration.ofMillis(inputData.getLong("scan_interval", 86400000L)),
                inputData.getBoolean("scan_only_while_charging", false)
            )
        }
        return Result.success()
    }

    companion object {
        /**
         * Null until ensureWorkManager or setWorkManager runs, then kept in the companion for
         * later calls.
         */
        private var workManager: WorkManager? = null
        fun currentWorkManager(): WorkManager? {
            return workManager
        }

        fun setWorkManager(workManager: WorkManager) {
            ScanTriggerWorker.workManager = workManager
        }

        /**
         * Creates the default instance only when none is cached. Later calls return the cached
         * instance whatever context they pass, including one set earlier through setWorkManager.
         */
        fun ensureWorkManager(
            context: Context
        ): WorkManager {
            if (currentWorkManager() == null) {
                setWorkManager(
                    WorkManager.getInstance(context)
                )
            }
            return currentWorkManager()!!
        }

        /**
         * Exactly one constraint is set: charging for charging-only scans, device idle otherwise,
         * so a scan never waits for both.
         */
        fun createConstraints(onlyWhileCharging: Boolean) : Constraints {
            return if (onlyWhileCharging) {
                Constraints.Builder().setRequiresCharging(true).build()
            } else {
                Constraints.Builder().setRequiresDeviceIdle(true).build()
            }
        }

        fun enqueueOneTimeScan(
            context: Context,
            interval: Duration,
            onlyWhenCharging: Boolean,
            delay: Duration
        ) {
            // The input data tells the run to hand over to the periodic schedule. For example, a
            // 12-hour interval is stored as 43200000 ms and read back by doWork.
            val scheduleScanRequest = OneTimeWorkRequestBuilder<ScanTriggerWorker>()
                .addTag("IXM_SCANNER_ONE_TIME_WORKER_TAG")
                .setInputData(workDataOf(
                    "scan_start_periodic_worker" to true,
                    "scan_only_while_charging" to onlyWhenCharging,
                    "scan_interval" to interval.toMillis())
                )
                .setInitialDelay(delay.toMillis(), TimeUnit.MILLISECONDS)
                .setConstraints(createConstraints(onlyWhenCharging))
                // an idle mode job takes no backoff criteria (WorkManager refuses to build it)
                .apply { if (onlyWhenCharging) setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES) }
                .build()
            // REPLACE cancels any pending one-time scan under this name, so the latest call's
            // delay and settings win.
            ensureWorkManager(context)
                .enqueueUniqueWork("IXM_SCANNER_ONE_TIME_WORKER_TAG", ExistingWorkPolicy.REPLACE, scheduleScanRequest)
        }

        fun enqueuePeriodicScan(
            context: Context,
            interval: Duration,
            onlyWhenCharging: Boolean
        ) {
            // The flex window is a tenth of the interval. For 24 hours (86400000 ms), each run
            // falls in the last 8640000 ms, about 2.4 hours, of its period.
            val workRequest = PeriodicWorkRequest.Builder(
                ScanTriggerWorker::class.java,
                interval.toMillis(),
                TimeUnit.MILLISECONDS,
                interval.toMillis() / 10,
                TimeUnit.MILLISECONDS
            )
                .addTag("IXM_SCANNER_WORKER_TAG")
                .setConstraints(createConstraints(onlyWhenCharging))
                // an idle mode job takes no backoff criteria (WorkManager refuses to build it)
                .apply { if (onlyWhenCharging) setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES) }
                .build()
            // UPDATE changes the existing periodic work in place rather than cancelling it, so
            // each handover from a one-time run still leaves a single periodic schedule.
            ensureWorkManager(context)
                .enqueueUniquePeriodicWork("IXM_SCANNER_WORKER_TAG", ExistingPeriodicWorkPolicy.UPDATE, workRequest)
        }
    }

    override fun onStopped() {
        // Logs why the system stopped this work before the base class handles the stop.
        logStopReason(this, "IXM_SCANNER_WORKER_TAG")
        super.onStopped()
    }
}
