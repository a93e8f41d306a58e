/*
 * Runs periodic ARP spoofing checks on devices up to Android 9 by chaining one-shot jobs.
 * startDetection sends a START intent, onHandleIntent schedules job 2054 to fire after the stored
 * interval on an unmetered network and then runs one check, and when the job fires
 * ArpDetectionJobService calls startDetection again. STOP clears the detector and cancels the job.
 * The interval and a running flag live in a private SharedPreferences file, so they persist across
 * process restarts, while the static detector is reused across intents within one process.
 */
package com.dalvavio.nge.networksec.arpdetection.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import logging.TraceLog;

import android.PowerRestrictionChecker;

import app.arp2.ArpSpoofDetector;

public class ArpDetectionService extends IntentService {
    private static final String ACTION_ARP_START = "com.dalvavio.nge.networksec.arpdetection.arp.action.START";
    private static final String ACTION_ARP_STOP = "com.dalvavio.nge.networksec.arpdetection.arp.action.STOP";
    private static final String PREFS_ARP = "prefs_arp_spoofing";

    /**
     * Created lazily on the first check and set back to null on STOP, so the next START builds a
     * new one.
     */
    private static ArpSpoofDetector detector;

    public ArpDetectionService() {
        super("ArpDetectionService");
    }

    /**
     * Defaults to 60000 ms, one minute, when nothing is stored, the same value startDetection
     * seeds.
     */
    private static int getScanInterval(Context context) {
        return context.getSharedPreferences(PREFS_ARP, MODE_PRIVATE).getInt("interval", 60000);
    }

    public static boolean isRunning(Context context) {
        return context.getSharedPreferences(PREFS_ARP, MODE_PRIVATE).getBoolean("running", false);
    }

    @SuppressLint("ApplySharedPref")
    private void setRunning(Context context, boolean running) {
        // commit writes synchronously, so a following isRunning call sees the new value at once.
        context.getSharedPreferences(PREFS_ARP, MODE_PRIVATE).edit().putBoolean("running", running).commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setInterval(Context context, int intervalMillis) {
        context.getSharedPreferences(PREFS_ARP, MODE_PRIVATE).edit().putInt("interval", intervalMillis).commit();
    }

    private void scheduleJob(Context context) {
        // if already running, rescheduled it
        if (isRunning(context)) {
            // Cancelling also clears the running flag, which is set back to true at the end of
            // this method.
            cancelJob(context);
        }

        final int interval = getScanInterval(context);

        ComponentName serviceComponent = new ComponentName(context, ArpDetectionJobService.class);
        // Cancel uses the same job ID, so at most one ARP job is pending at a time.
        JobInfo.Builder builder = new JobInfo.Builder(2054, serviceComponent);
        builder.setMinimumLatency(interval); // wait at least
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED); // require unmetered network

        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // remove any existing one
                jobScheduler.cancel(2054);
                // schedule new one
                jobScheduler.schedule(builder.build());
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("NGEARP", "cannot start scheduled  arp job", e);
        }
        setRunning(context, true);
    }

    public static void startDetection(Context context) {
        // Detection is skipped entirely above Android 9 (API 28).
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return;
        }
        // The interval is set to 60000 only when no value has been stored with setInterval.
        if (!context.getSharedPreferences(PREFS_ARP, MODE_PRIVATE).contains("interval")) {
            setInterval(context, 60000);
        }
        // for the detection to run reliable, device must be on battery whitelist
        if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
            TraceLog.logWarnWithTag("NGEARP", "not allowed to start service  not on battery optimization whitelist");
            return;
        }
        Intent intent = new Intent(context, ArpDetectionService.class);
        intent.setAction(ACTION_ARP_START);
        context.startService(intent);
    }

    private void cancelJob(Context context) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(2054);
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("NGEARP", "cannot start scheduled  arp job", e);
        }
        setRunning(context, false);
    }

    public static void stopDetection(Context context) {
        // Stopping is guarded by the same whitelist check as starting, so outside that mode the
        // job stays scheduled.
        if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
            TraceLog.logWarnWithTag("NGEARP", "not allowed to stop service  not on battery optimization whitelist");
            return;
        }
        Intent intent = new Intent(context, ArpDetectionService.class);
        intent.setAction(ACTION_ARP_STOP);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // START schedules the next job and then falls through to run one check, STOP returns
            // before any check, and any other non-null action skips scheduling but still runs a
            // check.
            if (ACTION_ARP_START.equals(action)) {
                scheduleJob(this);
            } else if (ACTION_ARP_STOP.equals(action)) {
                detector = null;
                cancelJob(this);
                return;
            }
            try {
                if (detector == null) {
                    detector = new ArpSpoofDetector(this);
                }
                detector.check();
            } catch (Exception e) {
                // A failed check is logged and swallowed, so the job already scheduled still fires
                // after the next interval.
                TraceLog.logErrorWithTagAndThrowable("NGEARP", "arp spoofing check failed", e);
            }
        }
    }
}
