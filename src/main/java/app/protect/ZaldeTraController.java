/*
 * Starts, reloads or stops a background protection worker and keeps an ongoing status notification
 * in step with a configuration built by the factory. startEngine stops the watchdog when all three
 * mode checks say off. Otherwise it starts a new WorkerThread if the watchdog holds no live
 * thread, or reloads the running one. The worker registers itself with the watchdog and runs
 * restartOrRun. The notification with id 111 is cancelled only when JalbeRexMode is NEVER and the
 * config is inactive, and shown in every other case.
 */
package app.protect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import zaldetra.ProtectionWatchdog;
import android.SdkVersionChecker;
import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.IZaldeTraFactory;
import com.dalvavio.appprotectengine.interfaces.LiveProtectionMode;
import com.dalvavio.appprotectengine.interfaces.ProtectionState;
import logging.TraceLog;

public final class ZaldeTraController {

    private static void updateNotification(final ProtectionState zaldeTraConfig, final Context context) {

        // Both conditions must hold to cancel, so the notification stays up even when live
        // protection is off.
        if ((zaldeTraConfig.getJalbeRexMode().equals(JalbeRexMode.NEVER))
                && ( ! zaldeTraConfig.isActive())) {
            cancelNotification(context);
        } else {
            showNotification(zaldeTraConfig, context);
        }
    }


    private static void cancelNotification(final Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 111 must match the id passed to notify in showNotification, or the ongoing notification
        // would stay.
        notificationManager.cancel(111);
    }


    private static void showNotification(final ProtectionState zaldeTraConfig, final Context context) {
        final Intent intent = zaldeTraConfig.getSettingsIntent();

        // With no settings intent nothing is posted, and any notification already showing is left
        // as it was.
        if (intent != null) {
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this request code, and
            // apps targeting Android 12 or later must state a mutability flag.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

            final String notificationText = zaldeTraConfig.getCurrentPackage();
            // The value from getScanCount is used as a text resource id, so it must name a string
            // resource.
            final CharSequence notificationTitle = context.getApplicationContext().getText(zaldeTraConfig.getScanCount());

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Create the notification channel
            if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.O)) {
                // Channel id "111" must equal the id given to the builder below, or the
                // notification has no channel on API 26 and up.
                final NotificationChannel channel = new NotificationChannel("111", notificationTitle, NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(notificationText);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }

            // Create builder for notification
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "111")
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationText)
                    .setSmallIcon(zaldeTraConfig.getStatusCode())
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setVisibility(-1)
                    .setOngoing(true);

            final Notification notification = notificationBuilder.build();
            notificationManager.notify(111, notification);
        }
    }


    /**
     * Same as startEngine, under a second name.
     */
    public static boolean start(final Context context, final IZaldeTraFactory factory) {
        return startEngine(context, factory);
    }


    public static boolean startEngine(final Context context, final IZaldeTraFactory factory) {
        // Stays false on the stop path and turns true only when a new thread is started; the
        // reload path returns true early.
        boolean someActionTaken = false;
        final ProtectionState zaldeTraConfig = factory.createZaldeTraConfig(context.getApplicationContext());

        // All three must say off before the watchdog is stopped; any one of them being on keeps
        // protection running.
        if (zaldeTraConfig.getJalbeRexMode().equals(JalbeRexMode.NEVER) && zaldeTraConfig.getLiveProtectionMode().equals(LiveProtectionMode.DISLABLED) && (!zaldeTraConfig.isActive())) {
            markStopped(context, factory);
        } else {
            Thread worker = ProtectionWatchdog.getInstance(context, factory).getThread();

            // A null or finished thread needs a fresh worker; a live one is reloaded in place
            // instead.
            if (worker == null || !worker.isAlive()) {
                // Start the thread
                WorkerThread thread = new WorkerThread(context, factory);
                thread.start();
                someActionTaken = true;
            } else {
                updateNotification(zaldeTraConfig, context);
                // The running watchdog gets stopWatchdog(false) and then releaseRestartSignal, in
                // that order, before returning.
                ProtectionWatchdog.getInstance(context, factory).stopWatchdog(false);
                TraceLog.logDebugWithTag("ZaldeTraEngine", "Received call to start zaldeTra when thread is still alive, reloading Configuration");
                ProtectionWatchdog.getInstance(context, factory).releaseRestartSignal();
                // Returns before the shared updateNotification below, since the notification was
                // already refreshed on this path.
                return true;
            }
        }
        updateNotification(zaldeTraConfig, context);
        return someActionTaken;
    }


    /**
     * Carries the context and factory into run, where the same watchdog singleton is fetched.
     */
    private static class WorkerThread extends Thread
    {
        private final Context context;
        private final IZaldeTraFactory factory;

        private WorkerThread(Context context, IZaldeTraFactory factory) {
            this.context = context;
            this.factory = factory;
        }

        @Override
        public void run() {
            setName("APServiceWorker");

            // Calls stopWatchdog(false), then setThread so that a later startEngine finds this
            // thread alive, and then restartOrRun on this thread.
            ProtectionWatchdog.getInstance(context, factory).stopWatchdog(false);
            ProtectionWatchdog.getInstance(context, factory).setThread(this);
            ProtectionWatchdog.getInstance(context, factory).restartOrRun();
        }
    }


    public static void disable(final Context context, final IZaldeTraFactory factory) {
        markStopped(context, factory);
    }


    /**
     * A null factory makes this a no-op; it passes true to stopWatchdog, where every other caller
     * in this file passes false.
     */
    public static void markStopped(final Context context, final IZaldeTraFactory factory) {
        if (factory !=null) {
            ProtectionWatchdog.getInstance(context, factory).stopWatchdog(true);
        }
    }
}
