package jalberex;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.protection.JalbeRexManager;
import com.dalvavio.general.tools.ReceiverUtils;
import logging.TraceLog;

/**
 * The watchdog is responsible for restarting the App Protection Engine if it was stopped.
 */
public final class JalbeRexWatchdog {

    /**
     * Starts with no permits. ScreenOnReceiver releases it and waitForScreenOn acquires it.
     */
    public static final Semaphore screenOnSemaphore = new Semaphore(0);

    /**
     * Each release cuts the loop's 30 second wait short. Unused permits carry over, so several
     * releases can shorten several waits.
     */
    private static final Semaphore watchdogSemaphore = new Semaphore(0);

    /**
     * The watchdog loop runs while this is false. stopService sets it to true to end the loop.
     */
    private boolean running = false;
    /**
     * Lets only the first start() call enter startWatchdog; later calls just wake the loop. It is
     * reset to false when the loop exits.
     */
    private Boolean checked = false;
    private boolean needsRestart = false;
    private final WatchdogReceiver receiver = new WatchdogReceiver();

    private static JalbeRexWatchdog instance;

    private final Context context;

    private Bundle startExtras;
    private boolean watchdogStopped = false;

    private JalbeRexWatchdog(final Context context) {
        // The singleton keeps only the application context, so no Activity or Service is held by
        // it.
        this.context = context.getApplicationContext();
    }

    public static synchronized JalbeRexWatchdog getInstance(Context context) {
        if (instance == null) {
            instance = new JalbeRexWatchdog(context);
        }
        return instance;
    }

    /**
     * Check if the service with the given name is running.
     *
     * @param context     The context
     * @param packageName The package name of the service
     * @param className   The class name of the service
     * @return <code>true</code> if it was running<br>
     * <code>false</code> if it wasn't running
     */

    public static boolean isServiceRunning(final Context context, final String packageName,
                                           final String className) {
        // Only services of this app's own package are looked up; any other package yields false.
        if (!context.getPackageName().equals(packageName)) {
            return false; // do not check the state of other processes
        }
        // check whether our own process is still alive
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // A NullPointerException during the lookup is swallowed and reported as not running.
        try {
            for (final ActivityManager.RunningServiceInfo serviceInfo : activityManager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (packageName.equals(serviceInfo.service.getPackageName()) && className
                        .equals(serviceInfo.service.getClassName())) {
                    return true;
                }
            }
        } catch (final NullPointerException e) {
            // ignored, treated as not running
        }
        return false;
    }

    /**
     * Main watchdog logic.
     *
     * Registers the receiver for watchdog start and stop events. Then, until
     * the watchdog is stopped, it waits for the screen to come on while it is
     * off, otherwise sends an ordered broadcast asking whether App Protection
     * is still alive. Between rounds it waits up to 30 seconds or until it is
     * woken by a start or stop event.
     */
    private void startWatchdog(final String packageName) {

        Log.i("JalbeRex", "Start watchdog for pkg " + packageName);

        final IntentFilter filter = new IntentFilter();
        filter.addAction("Watchdog_started");
        filter.addAction("Watchdog_stopped");

        // The receiver is registered before the loop starts, so start and stop events sent while
        // it runs are caught. It is unregistered on exit.
        ReceiverUtils.registerNotExportedReceiverWithPermission(context, receiver, filter, "com.dalvavio.smsec.PERMISSION");

        try {
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Blocks the calling thread until setRunning(true) is called or the thread is
            // interrupted.
            while (!getRunning()) {
                // While the screen is off, no alive check is sent and the thread blocks until the
                // screen comes on.
                if (!pm.isInteractive()) {
                    waitForScreenOn();
                } else {
                    // After a stop event the loop keeps cycling but sends no alive check until a
                    // start event arrives.
                    if (!watchdogStopped) {
                        TraceLog.logDebugWithTag("JalbeRex", "SendingBroadcast to check on ZaldeTra");
                        sendAliveBroadcast(packageName);
                    }
                }
                // The result only decides logging; a timeout and a wake-up both lead to the next
                // round.
                if (watchdogSemaphore.tryAcquire(30000L, TimeUnit.MILLISECONDS)) {
                    Log.d("JalbeRex", "restarting App Protection watch dog");
                }
            }

        } catch (final InterruptedException e) {
            // Restores the interrupt flag for the caller; the loop is left and cleanup still runs.
            Thread.currentThread().interrupt();
        }

        Log.d("JalbeRex", "Leave watchdog");
        ReceiverUtils.unregisterReceiverSafely(context, receiver);

        // Cleared last, so a later start() runs a fresh loop instead of only waking this one.
        setRunning(false);
        setChecked(false);
    }

    private void waitForScreenOn() throws InterruptedException {
        Log.d("JalbeRex", "Lock Screen Displayed");
        // Block until the screen is switched on again
        screenOnSemaphore.drainPermits();
        final ScreenOnReceiver screenReceiver = new ScreenOnReceiver();
        ReceiverUtils.registerReceiver(context, screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        // No timeout: only a screen-on broadcast or an interrupt ends this wait.
        try {
            screenOnSemaphore.acquire();
        } finally {
            ReceiverUtils.unregisterReceiverSafely(context, screenReceiver);
        }
        Log.d("ZALDETRA", "Lock screen  removed");
    }

    private void sendAliveBroadcast(final String packageName) {
        final Intent i = new Intent();
        i.setAction("smsec_is_alive");
        i.setPackage(packageName);
        // The watchdog receiver gets the final result of this ordered broadcast and reads isAlive
        // from the result extras.
        ReceiverUtils.sendOrderedBroadcast(context, i, "com.dalvavio.smsec.PERMISSION", receiver, -1);
    }

    /**
     * Returns the state of the checked field and sets it to true.
     *
     * @return Returns the checked state
     */
    public synchronized Boolean testAndSetChecked() {
        // Checks and sets in one synchronized step, so false is returned only once until
        // setChecked(false).
        if (!checked) {
            checked = true;
            return false;
        }
        return checked;
    }

    /**
     * @return Returns the running state.
     */
    public synchronized boolean getRunning() {
        return running;
    }

    /**
     * @param extras The start extras
     */
    public synchronized void setExtras(final Bundle extras) {
        startExtras = extras;
    }

    /**
     * @param checked the checked to set
     */
    public synchronized void setChecked(final Boolean checked) {
        this.checked = checked;
    }

    /**
     * @param running the running to set
     */
    public synchronized void setRunning(final boolean running) {
        this.running = running;
    }

    /**
     * Restarts the App Protection engine.
     */
    public void restartJalbeRex() {
        JalbeRexManager.startEngine(context);
        needsRestart = false;
    }

    /**
     * Start the watch dog. If it is already started, it is only woken up.
     */
    public void start() {

        TraceLog.logInfoWithTag("JalbeRex", "Starting Watch Dog");
        // If already checked, start only wakes the loop and clears the stopped flag. Otherwise
        // this thread blocks inside startWatchdog.
        if (testAndSetChecked()) {
            Log.d("JalbeRex", "restart watch dog");
            watchdogSemaphore.release();
            watchdogStopped = false;
        } else {
            String packageName = null;
            if (startExtras != null) {
                packageName = startExtras.getString("packageName");
            }
            if (packageName != null) {
                startWatchdog(packageName);
            } else {
                // This package is the default when no extras or no packageName were given.
                startWatchdog("com.dalvavio.smsec");
            }
        }
    }

    /**
     * Stop this service.<br>
     *
     * @param service The service to stop
     */

    public void stopService(final Service service) {
        setRunning(true);
        service.stopSelf();
    }


    /**
     * Receives watchdog start and stop events and the results of the alive check.
     */
    private class WatchdogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("Watchdog_started".equals(intent.getAction())) {
                watchdogStopped = false;
                watchdogSemaphore.release();
            } else if ("Watchdog_stopped".equals(intent.getAction())) {
                Log.d("JalbeRex", "Got app protection stop event");
                watchdogStopped = true;
                watchdogSemaphore.release();
            } else if ("smsec_is_alive".equals(intent.getAction())) {
                // getResultExtras(true) creates an empty bundle when none exists. A missing
                // isAlive defaults to false, so a check without an answer triggers a restart.
                Bundle b = getResultExtras(true);
                if (b != null) {
                    needsRestart = !b.getBoolean("isAlive", false);
                } else {
                    needsRestart = true;
                }

                if (needsRestart) {
                    Log.i("JalbeRex", "Restart App Protection");
                    restartJalbeRex();
                }
            }
        }


    }

    private static class ScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOnSemaphore.release();
            }
        }

    }

}
