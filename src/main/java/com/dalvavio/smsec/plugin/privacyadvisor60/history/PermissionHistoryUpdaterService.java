package com.dalvavio.smsec.plugin.privacyadvisor60.history;

import android.app.job.JobParameters;
import android.app.job.JobService;

import logging.TraceLog;

/**
 * This class represents the task of updating the permission history data base.
 * It starts the {@link PermissionEvaluationTask} in background so that the calling activity or service will not blocked.
 */
public class PermissionHistoryUpdaterService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        TraceLog.logDebugWithTag("paHistory", "start PermissionHistoryUpdateTask job");
        // onStartJob runs on the main thread, so the work is moved to a background thread.
        // Returning true keeps the job active until jobFinished is called.
        new Thread(() -> updatePermissionHistory(params), "PermHistUpdater").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A stopped job is not rescheduled. The worker thread is not interrupted and keeps
        // running.
        return false;
    }

    private void updatePermissionHistory(JobParameters params) {
        try {
            PermissionEvaluationTask.runEvaluation(this);
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("paHistory", "Failed to update permission history", e);
        } finally {
            TraceLog.logDebugWithTag("paHistory", "call jobFinished");
            // This runs in finally, so the job is released even after a failure. False means there
            // is no retry.
            jobFinished(params, false);
        }
    }

}
