package com.dalvavio.smsec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import android.SdkVersionChecker;

import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterServiceStarter;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;

import logging.TraceLog;

public class SMSecForegroundService extends Service {
    private final static String NOTIFICATION_CHANNEL_ID = "SMSEC_FOREGROUND_CHANNEL";

    /**
     * Notification channel needed from Android Oreo on to create a notification.
     * If the channel already exists creation is a no-op.
     *
     * @return the channel id
     */
    private String ensureNotificationChannel() {
        // Channels exist only from Android O. Below that the id is still returned, and the compat
        // builder ignores it.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // Create a notification channel and register it with the system
            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    getString(R.string.smsec_foreground_service_notification_name),
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * Start the foreground service
     *
     * @param context this context
     */
    public static void start(Context context) {
        Intent serviceIntent = new Intent(context, SMSecForegroundService.class);
        serviceIntent.setAction(Intent.ACTION_MAIN);

        /* try to start foregroundService */
        try {
            // Once started this way, the service must call startForeground promptly, which
            // onStartCommand does. If this call throws, web filtering is not started either.
            context.startForegroundService(serviceIntent);

            TraceLog.logInfoWithTag("FGS", "Service started");

            if (WebFilterHelper2.isWebFilteringActive(context, true)) {
                WebFilterServiceStarter.startWebFilteringService(context);
            }

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("FGS", "Failed to start foregroundService", e);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Message in notification of the started foreground service. Open app in case of
     * click.
     *
     * @param intent  The Intent supplied to {@link Context#startService},
     *                as given.
     * @param flags   Additional data about this start request. Currently either
     *                0, {@link #START_FLAG_REDELIVERY}, or {@link #START_FLAG_RETRY}.
     * @param startId A unique integer representing this specific request to start.
     *                Use with {@link #stopSelfResult(int)}.
     * @return the start mode
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String notificationChannelId = ensureNotificationChannel();

        Intent notificationIntent = new Intent(this, DroidGuardMainActivity.class);
        notificationIntent.putExtra("STARTED_FROM_NOTIFICATION_EXTRA", true);
        notificationIntent.setAction(Intent.ACTION_MAIN);

        // Both PendingIntents use request code 0. They stay distinct only while their intents
        // differ under Intent.filterEquals, which ignores extras. FLAG_IMMUTABLE is required for
        // apps targeting Android 12 and later.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        PendingIntent pendingButtonIntent =
                PendingIntent.getActivity(this, 0, ForegroundServiceNotifier.createButtonIntent(this), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, notificationChannelId)
                        .setContentTitle(getString(R.string.smsec_foreground_service_notification_title))
                        .setSmallIcon(R.drawable.ic_smsec_logo_white)
                        .setShowWhen(false)
                        .setVisibility(Notification.VISIBILITY_SECRET)
                        .clearActions()
                        .addAction(R.drawable.ic_smsec_logo_white, getString(R.string.smsec_foreground_service_button), pendingButtonIntent)
                        .setContentIntent(pendingIntent);

        String contentText
                = getString(R.string.smsec_foreground_service_notification_text);
        notificationBuilder.setContentText(contentText);

        Notification notification = notificationBuilder.build();

        // start foreground service
        try {
            // From Android 14 a foreground service type is required. It must match the one
            // declared in the manifest.
            if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                // The notification id must be non-zero. Reusing 1 replaces the same notification
                // on each start.
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(1, notification);
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("FGS", "Failed to start foregroundService", e);
        }

        // The system may restart the service with a null intent. This method does not read the
        // intent, so that case is harmless.
        return START_STICKY;
    }
}
