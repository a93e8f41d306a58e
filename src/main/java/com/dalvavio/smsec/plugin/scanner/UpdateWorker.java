/*
 * Runs as a WorkManager job that hands an UpdateTask to the shared task executor and then, when
 * starting services from the background is permitted, asks the scanner service to rescan.
 * schedulePeriodicUpdate is the entry point: it derives a network constraint from the stored
 * restriction level and enqueues this worker as unique periodic work repeating hourly. Each doWork
 * run then calls startRescanService, which checks the platform level, the battery optimization
 * exemption and the pending rescan list before it sends the intent.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.smsectrace.TraceLog;
import com.dalvavio.smsec.core.updateengine.schedule.UpdateSchedule;
import com.dalvavio.smsec.core.updateengine.schedule.UpdateTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.concurrent.TimeUnit;

/**
 * Worker that runs the vdl update and starts a rescan.
 */
public class UpdateWorker extends Worker {
    /**
     * Serves both as the tag on the request and as the unique work name, so every scheduling call
     * targets the same periodic job.
     */
    private static final String WORKER_TAG = "updateWorkerTag";

    /**
     * public constructor with context and workerparams
     * @param appContext context
     * @param workerParams workerparams
     */
    public UpdateWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    private void startRescanService(Context context) {
        // Below API 26 the start is attempted unconditionally; from API 26 on, services started
        // from the background are restricted, so the start is attempted only when this app is
        // exempt from battery optimizations.
        if(!(Build.VERSION.SDK_INT >= 26)
        || ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName())) {
            // A rescan is requested only when the data store reports no pending rescan entries;
            // otherwise the run only logs.
            if (!DataStore.getInstance(context).hasRescanEntries()) {
                TraceLog.debug("UpdateEngine", "Start rescan");
                Intent scanIntent = new Intent();
                // The service is addressed by class name and selected by the start_rescan action
                // string.
                scanIntent.setClassName(context, "com.dalvavio.smsec.plugin.scanner.service.ScannerService");
                scanIntent.setAction("start_rescan");
                context.startService(scanIntent);
            } else {
                TraceLog.info("UpdateEngine", "Rescan list is not empty");
            }
        } else {
            TraceLog.info("UpdateEngine", "Not allowed to start services from background.");
        }
    }

    /**
     * Queues the periodic vdl update worker.
     * @param appContext context
     */
    public static void schedulePeriodicUpdate(Context appContext) {
        int networkRestriction = UpdateSchedule.getNetworkRestriction(appContext);

        final Constraints constraint;
        // Restriction 0 allows any connected network and 1 excludes roaming; any other value,
        // including unexpected ones, falls to the unmetered-only default.
        switch (networkRestriction) {
            case 0:
                Constraints.Builder networkBuilder = new Constraints.Builder();
                networkBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                constraint = networkBuilder.build();
                break;
            case 1:
                Constraints.Builder roamingBuilder = new Constraints.Builder();
                roamingBuilder.setRequiredNetworkType(NetworkType.NOT_ROAMING);
                constraint = roamingBuilder.build();
                break;
            default:
                Constraints.Builder wifiBuilder = new Constraints.Builder();
                wifiBuilder.setRequiredNetworkType(NetworkType.UNMETERED);
                constraint = wifiBuilder.build();
                break;
        }

        final PeriodicWorkRequest.Builder PeriodicWork = new PeriodicWorkRequest.Builder(UpdateWorker.class, 1L, TimeUnit.HOURS).setConstraints(constraint).addTag(WORKER_TAG);
        PeriodicWorkRequest saveRequest = PeriodicWork.build();

        // With REPLACE, a repeated call cancels the queued job and enqueues this one, so the
        // constraint always follows the latest stored restriction.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(WORKER_TAG, ExistingPeriodicWorkPolicy.REPLACE, saveRequest);

        TraceLog.info("UpdateEngine","Vdl update worker queued");
    }

    /**
     * Queues an update task for the vdl and starts a rescan.
     * @return the worker result
     */
    @Override
    public ListenableWorker.Result doWork() {
        TraceLog.info("UpdateEngine","UpdateWorker started");

        // The rescan check runs right after the task is handed off; doWork holds no result of the
        // UpdateTask itself.
        TaskPriorityThreadPoolExecutor.getInstance().executeTask(new UpdateTask(false));
        startRescanService(getApplicationContext());

        return ListenableWorker.Result.e();
    }
}
