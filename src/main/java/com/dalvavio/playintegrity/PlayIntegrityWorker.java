/*
 * Runs as a WorkManager worker that asks IntegrityTokenRequester for an integrity token and maps
 * the outcome to success, retry or failure. Before requesting, doWork checks a version number in
 * its input data. When it differs from 2, updateWorker looks up work tagged with TAG and replaces
 * it, under the same id, with a daily periodic request carrying the current version, so later runs
 * skip that step. A failed update is only logged, and the token request still runs.
 */
package com.dalvavio.playintegrity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.integrity.IntegrityTokenRequester;

import com.dalvavio.general.tools.WorkerUtilsKt;

import logging.TraceLog;

import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class PlayIntegrityWorker extends Worker {

    private static final String TAG = "PlayIntegrityWorker";
    /**
     * Input data key for the version number; input without it reads as 0, which triggers an
     * update.
     */
    private static final String WORKER_VERSION = "WORKER_VERSION";
    private static final long REQUESTED_WORKER_VERSION = 2L;

    @NonNull
    protected final IntegrityTokenRequester tokenRequester;

    public PlayIntegrityWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        // WorkManager's default factory calls this constructor; the protected one lets a different
        // requester be supplied.
        this(context, params, new IntegrityTokenRequester(context));
    }

    protected PlayIntegrityWorker(@NonNull Context context, @NonNull WorkerParameters params, @NonNull IntegrityTokenRequester tokenRequester) {
        super(context, params);

        this.tokenRequester = tokenRequester;
    }

    @Override
    public void onStopped() {
        WorkerUtilsKt.logStopReason(this, TAG);
        super.onStopped();
    }

    @NonNull
    @Override
    public Result doWork() {
        TraceLog.logInfoWithTag(TAG, "Starting PlayIntegrityWorker");
        if (getInputData().getLong(WORKER_VERSION, 0L) != REQUESTED_WORKER_VERSION) {
            updateWorker();
        }
        try {
            tokenRequester.requestToken();
            TraceLog.logInfoWithTag(TAG, "Request integrity token task was successful.");
            return Result.success();
        } catch (PlayIntegrityServiceException e) {
            // Only retryable service errors ask WorkManager to retry under the request's backoff
            // policy; non-retryable ones fall through to failure.
            if (e.isRetryable()) {
                TraceLog.logWarnWithTag(TAG, "Request integrity token task failed, but will be retried.");
                return Result.retry();
            }
        }
        TraceLog.logErrorWithTag(TAG, "Request integrity token task failed.");
        return Result.failure();
    }

    protected void updateWorker() {
        TraceLog.logInfoWithTag(TAG, "Updating play integrity worker.");
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        Throwable throwable = null;
        try {
            // Blocks on the lookup future and takes the first matching WorkInfo, if any; when
            // there are several entries, only the first is updated.
            UUID uuid = workManager.getWorkInfosByTag(TAG).get().stream()
                    .findFirst()
                    .map(WorkInfo::getId)
                    .orElse(null);
            if (uuid != null) {
                Data data = new Data.Builder()
                        .putLong(WORKER_VERSION, REQUESTED_WORKER_VERSION)
                        .build();
                // Runs once a day within a two-hour flex window, only with a network connection,
                // and backs off exponentially from one minute on retry. setId makes updateWork
                // replace the existing request instead of adding one.
                PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(PlayIntegrityWorker.class, 1, TimeUnit.DAYS, 2, TimeUnit.HOURS)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                        .setInputData(data)
                        .setId(uuid)
                        .build();
                workManager.updateWork(workRequest);
                TraceLog.logInfoWithTag(TAG, "Updating play integrity worker was successful.");
                return;
            } else {
                TraceLog.logErrorWithTag(TAG, "No worker found. Updating worker failed.");
                return;
            }
        } catch (InterruptedException exception) {
            TraceLog.logErrorWithTag(TAG, "Play Integrity worker thread was interrupted. " + exception.getMessage());
            // Restores the interrupt flag that catching InterruptedException cleared, so the
            // caller can still see it.
            Thread.currentThread().interrupt();
            return;
        } catch (CancellationException | ExecutionException exception) {
            // Cancelled or failed lookups are logged once, after the try block.
            throwable = exception;
        }
        TraceLog.logErrorWithTag(TAG, "Retrieving work info list failed. " + throwable.getMessage());
    }

}
