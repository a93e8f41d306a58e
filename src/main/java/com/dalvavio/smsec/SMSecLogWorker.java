/*
 * A WorkManager job run every 12 hours. It logs the app's standby bucket and asks AlertManager for
 * its missing-configuration and threat reminders. enqueueLogWork schedules the job, doWork
 * performs it, and onStopped logs why the system stopped it.
 */
package com.dalvavio.smsec;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import alerts.AlertManager;
import app.standby.StandbyBucketHelper;

import com.dalvavio.general.tools.WorkerUtilsKt;

import java.util.concurrent.TimeUnit;

import logging.TraceLog;

public class SMSecLogWorker extends Worker {
    public SMSecLogWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    public static void enqueueLogWork(@NonNull Context context) {
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder( SMSecLogWorker.class, 12, TimeUnit.HOURS)
                .addTag("logWorkerTag")
                .build();
        // REPLACE under the unique name "logWorkerTag" means each call swaps out any existing
        // schedule. Repeated calls keep exactly one periodic job, but each call restarts its
        // 12-hour period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("logWorkerTag", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
        TraceLog.logWarnWithTag("LogWorker", "Vdl Log worker queued");
    }

    @Override
    public void onStopped() {
        WorkerUtilsKt.logStopReason(this, "LogWorker");

        super.onStopped();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        TraceLog.logWarnWithTag("LogWorker", "LogWorker started");

        StandbyBucketHelper.logStandbyBucket(getApplicationContext());

        AlertManager.getInstance().showMissingConfigReminder(getApplicationContext());
        AlertManager.getInstance().showThreatReminder(getApplicationContext());

        // Success is returned unconditionally, so WorkManager never retries a run.
        return ListenableWorker.Result.success();
    }
}
