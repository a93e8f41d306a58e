package com.dalvavio.smsec;

import android.content.Context;

import periodicwork.PeriodicWorkStore;

/**
 * Schedules the app's periodic work with the WorkManager: the virus data update and the log worker.
 */
public final class PeriodicWorkScheduler {

    private PeriodicWorkScheduler() {
    }

    public static void schedulePeriodicWork(Context context) {
        PeriodicWorkStore.schedulePeriodicWork(context);
        SMSecLogWorker.enqueueLogWork(context);
    }
}
