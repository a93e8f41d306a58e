/*
 * Keeps showing an information activity over the lock screen until the user unlocks the device.
 * restartLockScreen starts the activity, blocks while it is showing, and restarts it each time the
 * restart semaphore is not released within the timeout. An ACTION_USER_PRESENT receiver releases
 * both semaphores once the keyguard is gone, which ends the waits. The single instance shares its
 * semaphores and run counter across all callers and threads.
 */
package app.keyguard;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.screen.InfoActivity;
import logging.TraceLog;

import com.dalvavio.general.tools.ReceiverUtils;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class LockScreenRelauncher {
    private final Semaphore lockSemaphore = new Semaphore(1);
    private final Semaphore restartSemaphore = new Semaphore(1);
    private final AtomicInteger activeRuns = new AtomicInteger();

    private static final LockScreenRelauncher instance = new LockScreenRelauncher();

    private LockScreenRelauncher() {
    }

    /**
     * Polls the lock semaphore in 500 ms steps for as long as the activity reports it is showing,
     * then does that once more. It therefore returns on a permit, on interrupt, or after two
     * polling phases end with the activity gone. On interrupt it restores the flag, so the
     * following tryAcquire in restartLockScreen throws at once and ends the loop.
     */
    private void waitWhileLocked(final Context context) {
        for (int i = 0; i < 2; i++) {
            do {
                try {
                    if (lockSemaphore.tryAcquire(1, 500, TimeUnit.MILLISECONDS)) {
                        return;
                    }
                } catch (final InterruptedException e) {
                    TraceLog.logErrorWithTagAndThrowable("LTCommand",
                            "Loop for polling lock sreen activity throws an exception: ", e);
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            while (InfoActivity.isShowing());
        }
    }

    public static LockScreenRelauncher getInstance() {
        return instance;
    }

    /**
     * Blocks the calling thread: each pass waits in waitWhileLocked and then up to timeout seconds
     * for an unlock before starting the activity again.
     */
    public void restartLockScreen(final Context context, final String header, final String info,
                                  final int timeout) {
        final int runsBefore = activeRuns.getAndIncrement();
        // Draining makes the waits below block until an unlock releases a permit. A call made
        // while another run is still looping hands permits back instead, which can end that
        // loop's waits.
        if (runsBefore == 0) {
            // drain all permits
            lockSemaphore.drainPermits();
            restartSemaphore.drainPermits();
        } else {
            // hand back one permit each
            lockSemaphore.release();
            restartSemaphore.release();
        }

        // Each call gets its own receiver, registered before the first launch and unregistered
        // only after the loop ends.
        final BroadcastReceiver receiver = new UnlockReceiver();
        ReceiverUtils.registerReceiver(context,
                receiver,
                new IntentFilter(Intent.ACTION_USER_PRESENT));

        try {
            do {
                final Intent activityIntent = new Intent(context, InfoActivity.class);
                // CLEAR_TOP closes activities above an existing InfoActivity in its task, and
                // NEW_TASK allows the launch from a context that is not an activity.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TOP);

                // Null or empty texts are left out, so the activity receives no extra for them.
                if (info != null && info.length() > 0) {
                    activityIntent.putExtra("infomessage", info);
                }
                if (header != null && header.length() > 0) {
                    activityIntent.putExtra("infoheader", header);
                }
                activityIntent.setAction(Intent.ACTION_MAIN);
                context.startActivity(activityIntent);

                waitWhileLocked(context);

            } while (!restartSemaphore.tryAcquire(1, timeout, TimeUnit.SECONDS));
        } catch (final InterruptedException e) {
            TraceLog.logErrorWithTagAndThrowable("LTCommand",
                    "Loop for restarting lock sreen activity throws an exception: ", e);
        }

        ReceiverUtils.unregisterReceiverSafely(context, receiver);
        activeRuns.decrementAndGet();
    }

    private class UnlockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final KeyguardManager keyguard = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            // Releases only when the keyguard no longer restricts input; a USER_PRESENT while the
            // device is still locked leaves the waits running.
            boolean isLocked = keyguard.inKeyguardRestrictedInputMode();
            if (!isLocked) {
                restartSemaphore.release();
                lockSemaphore.release();
            }
        }
    }
}
