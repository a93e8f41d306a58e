package com.dalvavio.smsec.plugin.webfiltering;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.dalvavio.general.tools.ReceiverUtils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;

/**
 * watch dog for Samsung Secure Browser.
 *
 * This watch dog tracks life cycle of the Samsung Secure Browser.
 */
public final class SecureBrowserWatchdog {
    private static final String TAG_WEB_FILTERING = "WebFiltering";

    // released by startOrResume
    private static final Semaphore wakeSignal = new Semaphore(0);
    /**
     * Shared by the screen-on receiver and drained before each wait.
     */
    public static final Semaphore screenOnSignal = new Semaphore(0);

    private static SecureBrowserWatchdog instance = null;
    private final Context context;

    private boolean watching = false;

    /**
     * Guards startOrResume: only the caller that flips this to true runs the loop. Other callers
     * only release a wake permit.
     */
    private Boolean started = false;
    /**
     * Stamp of the last scan items handed on. It is 0 until the first refresh.
     */
    private long lastScanStamp = 0;

    /**
     * private constructor for singleton.
     *
     * @param ctx the application context
     */
    private SecureBrowserWatchdog(final Context ctx) {
        super();
        context = ctx;
    }

    /**
     * Returns the package of the task currently in the foreground.
     *
     * This method does not check whether the
     * user has granted the permission.
     *
     * @param context the current application context
     * @return the package of the foreground task
     */
    public static String getForegroundPackage(final Context context) {
        return queryForegroundPackage(context);
    }

    /**
     * Fallback when usage stats give nothing. Returns the process name of the first process with
     * foreground importance, or an empty string when there is none. A process name can differ from
     * its package name.
     */
    private static String getTopProcessPackage(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null && !tasks.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return task.processName;
                }
            }
        }
        return "";
    }

    /**
     * uses UsageStatsManager to return the task which is currently on top.
     *
     * @param context the context
     * @return the name of the foreground task
     */
    @SuppressLint("NewApi")
    private static String queryForegroundPackage(final Context context) {
        // Usage stats are queried over a window that widens until something comes back.
        final UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        final long end = System.currentTimeMillis();
        List<UsageStats> stats = null;
        // At the end the break statement will cause the loop break.
        for (long timeWindow = 10 * 1000; timeWindow < 1000 * 60 * 10; timeWindow = timeWindow + 1000 * 60) {
            final long begin = end - timeWindow;

            try {
                stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, end);
                if (stats != null && !stats.isEmpty()) {
                    break;
                }

            } catch (Exception e) {
                // ignore: Just query with the next start time stamp.
                timeWindow += 2000;
            }
        }


        // If every window came back empty, the running process list is used instead.
        if (stats != null && !stats.isEmpty()) {
            // Keyed by last-use time, so the largest key is the most recently used package.
            // Entries with equal times overwrite each other, and the later one in the list wins.
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
            for (UsageStats usageStats : stats) {
                mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }

            if (!mySortedMap.isEmpty()) {
                return mySortedMap.get(mySortedMap.lastKey()).getPackageName();
            }
            return "";
        }
        return getTopProcessPackage(context);
    }

    /**
     * Returns the static instance.
     *
     * @param ctx a application context to prevent static leak
     * @return the only instance of this class
     */
    public static synchronized SecureBrowserWatchdog getInstance(final Context ctx) {
        if (instance == null) {
            instance = new SecureBrowserWatchdog(ctx);
        }
        return instance;
    }

    /**
     * Loop for checking the foreground task. While Samsung Secure Browser is
     * in the foreground the scan items are refreshed periodically.
     */
    private void watchSecureBrowser() {
        TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Start Samsung Secure Browser watchdog");

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            while (!isWatching()) {

                // get the foreground task.
                String fgPackage = getForegroundPackage(context);

                // process task only while the screen is interactive
                if (powerManager.isInteractive()) {
                    int waitTime;
                    // While the browser is on top, scan items are refreshed and the wait is 500
                    // ms. Otherwise the wait is 5 s. A wake permit cuts either wait short.
                    if (SupportedBrowser.SECURE_BROWSER.getPackageName().equals(fgPackage)) {
                        refreshScanItems();
                        waitTime = 500;
                    } else {
                        waitTime = 5000;
                    }

                    if (wakeSignal.tryAcquire(waitTime, TimeUnit.MILLISECONDS)) {
                        // There was a wake signal that we should not miss -> restart watchdog
                        TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Restart Samsung secure browser watchdog");
                    }
                } else {
                    waitForScreenOn();
                }
            }
        } catch (InterruptedException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG_WEB_FILTERING, "Loop for getting running task throws an exception: ", e);
            watchSecureBrowser();
        }
        TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Leave Samsung secure browser watchdog");
        // Clears started so the next startOrResume runs a new loop instead of only waking this
        // one.
        setStarted(false);
    }

    private void waitForScreenOn() throws InterruptedException {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {
            return;
        }

        TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Lock screen active");
        // Drops stale permits so acquire waits for a new screen-on event.
        screenOnSignal.drainPermits();
        BroadcastReceiver screenOnReceiver = new SecureBrowserScreenOnReceiver();
        // Registered before blocking, so an event that arrives before acquire still leaves a
        // permit.
        ReceiverUtils.registerReceiver(context, screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        screenOnSignal.acquire();
        ReceiverUtils.unregisterReceiverSafely(context, screenOnReceiver);
        TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Lock screen  removed");
    }

    private static class SecureBrowserScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOnSignal.release();
            }
        }
    }

    /**
     * Hands the current scan items on for processing when their stamp has changed.
     */
    private void refreshScanItems() {
        // Scan items are fetched on every pass but handed on only when the filter's stamp has
        // changed.
        SecureBrowserFilter filter = SecureBrowserFilter.getInstance();
        List<WebFilterScanItem> scanItems = filter.queryNewPages(context);

        // refresh only if the stamp has changed since the last refresh
        long stamp = filter.getLastBrowsedTime();
        if (lastScanStamp != stamp) {
            lastScanStamp = stamp;
            filter.getScanItemChecker().checkItems(context, scanItems, true);
        }
    }

    /**
     * The first call sets started and returns false; later calls return true until
     * setStarted(false). Being synchronized, only one caller can get false.
     */
    public synchronized Boolean tryMarkStarted() {
        Boolean result = false;
        if (!started) {
            started = true;
        } else {
            result = started;
        }
        return result;
    }

    public synchronized void setStarted(final Boolean startedNew) {
        started = startedNew;
    }

    public synchronized void setWatching(final boolean watch) {
        watching = watch;
    }

    public synchronized boolean isWatching() {
        return watching;
    }

    /**
     * starts watching the browser.
     */
    public void startOrResume() {
        // The caller that marks started runs the loop and blocks until it ends. Later callers only
        // wake it.
        final Boolean alreadyStarted = tryMarkStarted();
        if (alreadyStarted) {
            wakeSignal.release();
        } else {
            watchSecureBrowser();
        }
    }

}
