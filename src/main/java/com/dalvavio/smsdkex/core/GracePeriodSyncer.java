/*
 * Keeps the password handler's authentication timer fresh every 30 seconds while it runs.
 * startGracePeriodSyncer posts one runnable on a shared static Handler. The runnable calls
 * resetAuthtimerWithoutGracePeriodTimer and posts itself again. stopGracePeriodSyncer takes it off
 * the queue.
 */
package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.os.Handler;

class GracePeriodSyncer {
    private static final int SYNCER_DELAY = 30 * 1000;
    private static final String TAG = "GracePeriodSyncer";
    /**
     * Built with the no-argument constructor when the class is first initialized, so it binds to
     * the Looper of whichever thread first touches this class.
     */
    private static Handler sGracePeriodSyncHandler = new Handler();

    private static Runnable sGracePeriodSyncRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                PolicyManager.getPasswordHandler().resetAuthtimerWithoutGracePeriodTimer();
                Logger.debug(TAG, "syncerRunnable.run resetAuthtimerWithoutGracePeriodTimer");

            } catch (PolicyException e) {
                Logger.error(TAG, "syncerRunnable.run: ", e);
            }
            // Reposts even after a PolicyException, so the cycle only ends through
            // stopGracePeriodSyncer.
            getSyncHandler().postDelayed(this, SYNCER_DELAY);
        }
    };

    static Handler getSyncHandler() {
        return sGracePeriodSyncHandler;
    }

    static void startGracePeriodSyncer() {
        sGracePeriodSyncHandler.postDelayed(sGracePeriodSyncRunnable, SYNCER_DELAY);

    }

    static void stopGracePeriodSyncer() {
        if (sGracePeriodSyncRunnable != null && sGracePeriodSyncHandler != null) {
            sGracePeriodSyncHandler.removeCallbacks(sGracePeriodSyncRunnable);
        }
    }
}
