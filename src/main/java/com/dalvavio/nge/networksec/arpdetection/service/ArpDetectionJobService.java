/*
 * Runs when the scheduled ARP job fires, restarting detection through startDetection, which can
 * schedule the next run, and reports no remaining work.
 */
package com.dalvavio.nge.networksec.arpdetection.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class ArpDetectionJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        ArpDetectionService.startDetection(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
