package app.startup;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;


import java.time.Duration;

/**
 * Wakes the command queue after a delay: the job service runs the next command that is due.
 */
public final class SyncScheduler {

    private static final int JOB_ID = 4711;

    private SyncScheduler() {
    }

    public static void schedule(Context context, Duration delay) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, "com.dalvavio.smsec.cloud.SmsecJobService"))
                .setMinimumLatency(delay.toMillis())
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }
}
