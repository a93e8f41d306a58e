package com.dalvavio.smsec.plugin.webfiltering;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The OnTopBrowserWatchdog keeps track of the running tasks while a
 * supported browser is running. Whenever another task is active
 * than the browser the watch dog will finish itself.
 */
public final class OnTopBrowserWatchdog {
    private static final String TAG_WEB_FILTERING = "WebFiltering";

    // released by the foreground changed method.
    private static final Semaphore wakeSignal = new Semaphore(0);

    // release by receiver if screen events comes
    public static final Semaphore screenOnSignal = new Semaphore(0);

    /**
     * a static instance.
     */
    private static OnTopBrowserWatchdog instance = null;

    /**
     * the context.
     */
    private final Context context;

    /**
     * the task executor.
     */
    private final ExecutorService executor;

    /**
     * true if the watchdog is running.
     */
    private Boolean watching = false;

    /**
     * package of the watched browser.
     */
    private String browserPackage = "";

    /**
     * private constructor for singleton.
     *
     * @param ctx the application context
     */
    private OnTopBrowserWatchdog(final Context ctx) {
        super();
        context = ctx;
        // A single-thread executor means watch loops never overlap. A run submitted while one is
        // still looping waits in the queue until that loop returns.
        executor = Executors.newSingleThreadExecutor();
    }

    private synchronized String getBrowserPackage() {
        return browserPackage;
    }

    /**
     * Lazily creates the one instance. Only the first caller's context is kept; contexts passed
     * later are ignored.
     */
    public static synchronized OnTopBrowserWatchdog getInstance(final Context ctx) {
        if (instance == null) {
            instance = new OnTopBrowserWatchdog(ctx);
        }
        return instance;
    }

    /**
     * Loop for checking the foreground task until another task than the watched browser
     * or this app is running.
     */
    private void watchOnTopBrowser() {
        Boolean stop = false;
        // Declared outside the loop so the last foreground package seen can decide, after the loop
        // ends, whether the ignore list is cleared.
        String fgPackage = "";
        // Set before looping so onForegroundChanged does not queue more runs while this loop is
        // active.
        setWatching(true);

        TraceLog.logDebugWithTag(TAG_WEB_FILTERING, "Start on-top browser watch dog watchdog");

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            while (!stop) {

                // get the foreground task.
                fgPackage = SecureBrowserWatchdog.getForegroundPackage(context);

                // process task only while the screen is interactive
                if (powerManager.isInteractive()) {
                    // Keeps watching while the watched browser or this app is on top. A null
                    // package counts as some other app.
                    if (fgPackage != null && (fgPackage.equals(getBrowserPackage())
                            || fgPackage.equals(context.getPackageName()))) {
                        // Polls once a second. A wake permit only cuts the wait short; it never
                        // ends the loop.
                        if (wakeSignal.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                            TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Restart on-top browser watch dog");
                        }
                    } else if (UsageStatsSettingsRequirement.checkUsageStatsPermission(context)) {
                        // Another app is on top and usage stats access is granted, so the browser
                        // counts as left and the loop ends.
                        setWatching(false);
                        stop = true;
                    } else {
                        // Without usage stats access, another package on top does not end the
                        // watch. The loop keeps polling every five seconds.
                        if (wakeSignal.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
                            // There was a wake signal that we should not miss -> restart watchdog
                            TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Restart on-top browser watch dog");
                        }
                    }
                } else {
                    // Returns at once if no lock screen is shown, so the loop goes straight back
                    // to polling.
                    waitForScreenOn();
                }
            }
        } catch (InterruptedException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG_WEB_FILTERING, "Loop for getting running task throws an exception: ", e);
            watchOnTopBrowser();
        }
        TraceLog.logDebugWithTag(TAG_WEB_FILTERING, "Leave on-top browser watch dog");

        setWatching(false);

        // The closed and ignore-list broadcasts are sent only while usage stats access is granted.
        if (UsageStatsSettingsRequirement.checkUsageStatsPermission(context)) {
            // notify that the browser was closed
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("broadcast_browser_closed"));

            // reset the temporary ignore list unless this app is in the foreground
            if (!context.getPackageName().equals(fgPackage)) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SMSEC_CLEAR_TEMP_IGNORE_LIST"));
            }
        }
    }

    /**
     * Blocks only while the keyguard is shown. It then waits for the next ACTION_SCREEN_ON
     * broadcast, not for the unlock itself.
     */
    private void waitForScreenOn() throws InterruptedException {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {
            return;
        }

        TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Lock screen active");
        // Drops permits left by earlier screen-on events, so the acquire below waits for a new
        // event.
        screenOnSignal.drainPermits();
        BroadcastReceiver screenOnReceiver = new OnTopScreenOnReceiver();
        // Registered before blocking, so an event that arrives between registering and acquire
        // still leaves a permit.
        ReceiverUtils.registerReceiver(context, screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        screenOnSignal.acquire();
        ReceiverUtils.unregisterReceiverSafely(context, screenOnReceiver);
        TraceLog.logInfoWithTag(TAG_WEB_FILTERING, "Lock screen removed");
    }

    /**
     * Static, so it holds no reference to the watchdog. It only releases the shared static
     * semaphore.
     */
    private static class OnTopScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOnSignal.release();
            }
        }

    }

    private synchronized void setBrowserPackage(final String activePackage) {
        browserPackage = activePackage;
    }

    public synchronized Boolean isWatching() {
        return watching;
    }

    public synchronized void setWatching(final Boolean w) {
        watching = w;
    }

    /**
     * The package is stored first so a running loop compares against it on its next pass. The wake
     * permit is released before submitting a run. An idle permit stays banked, so the next loop's
     * first wait returns at once.
     */
    public synchronized void onForegroundChanged(final String activePackage) {
        setBrowserPackage(activePackage);

        if (!isWatching()) {
            setWatching(true);
            wakeSignal.release();
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    runWatchdog(OnTopBrowserWatchdog.this);
                }
            });
        }
    }

    static void runWatchdog(final OnTopBrowserWatchdog watchdog) {
        watchdog.watchOnTopBrowser();
    }

}
