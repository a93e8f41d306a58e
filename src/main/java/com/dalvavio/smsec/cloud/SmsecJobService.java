/*
 * Runs a scheduled job by asking CloudEngine to process its next item inside onStartJob, logging
 * any exception instead of letting it escape.
 */
package com.dalvavio.smsec.cloud;

import logging.TraceLog;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class SmsecJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters parameters) {
        TraceLog.logInfoWithTag("CORE", "starting job");
        try {
            CloudEngine.getInstance(getApplicationContext()).processNext();
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("CORE", "onStartJob() runNextCommand threw exception, ", e);
        }
        // Returning false tells the scheduler the work is already done, so jobFinished never needs
        // calling.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        return false;
    }

}
