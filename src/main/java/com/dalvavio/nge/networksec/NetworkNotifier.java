/*
 * Posts a single high-priority alert about a network. showNotification first registers the
 * notification channel, then builds four PendingIntents from the context and the NetworkEntity's
 * BSSID, and attaches them as the tap target and three action buttons. Tapping opens
 * NetworkSecurityNetworkDetailActivity, the disconnect and ignore buttons send broadcasts to
 * NetworkSecurityNotificationActionBroadcastReceiver with distinct actions, and the third button
 * opens a fixed web page. One shared SecureRandom supplies request codes so that PendingIntents
 * from different calls stay separate.
 */
package com.dalvavio.nge.networksec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.nge.networksec.ui.NetworkSecurityNetworkDetailActivity;
import com.dalvavio.nge.networksec.ui.NetworkSecurityNotificationActionBroadcastReceiver;

import logging.TraceLog;

import java.security.SecureRandom;

import app.tracking.DrawableIds;
import app.tracking.StringIds;

public class NetworkNotifier {

    protected static NetworkNotifier instance;

    /**
     * Source of PendingIntent request codes. With FLAG_UPDATE_CURRENT, a repeated request code for
     * an equal intent would replace the earlier PendingIntent's extras, so random codes keep each
     * notification's BSSID extras apart.
     */
    private final SecureRandom random = new SecureRandom();

    private NetworkNotifier() {
    }

    public static NetworkNotifier getInstance() {
        if (instance == null) {
            instance = new NetworkNotifier();
        }
        return instance;
    }


    public void showNotification(Context context, NetworkEntity network) {
        // The channel must exist before notify on Android 8 and later, and the builder below
        // refers to its ID; registering an existing channel ID again is allowed, so this runs on
        // every call.
        createNotificationChannel(context);

        PendingIntent pendingDetailIntent = createDetailIntent(context, network);
        PendingIntent pendingDisconnectIntent = createDisconnectIntent(context, network);
        PendingIntent pendingIgnoreIntent = createIgnoreIntent(context, network);
        PendingIntent pendingBrowserIntent = createBrowserIntent(context);

        String title = context.getString(StringIds.notification_title);
        CharSequence text = context.getText(StringIds.notification_text);

        // This channel ID string must match the one registered in createNotificationChannel;
        // auto-cancel removes the notification once its content is tapped.
        Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), "1321467498")
                .setContentText(text)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(DrawableIds.banner_notification)
                .setContentIntent(pendingDetailIntent)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(StringIds.action_disconnect), pendingDisconnectIntent)
                .addAction(android.R.drawable.ic_menu_info_details, context.getString(StringIds.action_ignore), pendingIgnoreIntent)
                .addAction(android.R.drawable.ic_menu_info_details, context.getString(StringIds.action_open_browser), pendingBrowserIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .build();

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // instead of notification ID we show only one notification
            notificationManager.notify(1321467498, notification);
        }
    }

    private PendingIntent createDetailIntent(Context context, NetworkEntity network) {
        Intent intent = new Intent(context, NetworkSecurityNetworkDetailActivity.class);
        // The BSSID is the only extra the detail screen receives.
        intent.putExtra("NETWORK_ITEM_BSSID", network.getBssid());
        // FLAG_IMMUTABLE stops the receiving side from altering the intent, and the random request
        // code keeps this PendingIntent separate from those of earlier notifications.
        return PendingIntent.getActivity(context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void createNotificationChannel(Context context) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(StringIds.notification_channel_name);
        String description = context.getString(StringIds.notification_channel_description);
        // On Android 8 and later the channel's importance, not the builder's priority, decides how
        // prominently the alert appears; badges are turned off.
        NotificationChannel channel = new NotificationChannel("1321467498", name, importance);
        channel.setDescription(description);
        channel.setShowBadge(false);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private PendingIntent createDisconnectIntent(Context context, NetworkEntity network) {
        Intent intent = new Intent(context, NetworkSecurityNotificationActionBroadcastReceiver.class);
        // Disconnect and ignore share the receiver class and the extra key, so only the action
        // string tells the receiver which button was pressed.
        intent.setAction("notification_action_disconnect_wifi");
        intent.putExtra("extra_bssid", network.getBssid());
        return PendingIntent.getBroadcast(context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent createIgnoreIntent(Context context, NetworkEntity network) {
        Intent intent = new Intent(context, NetworkSecurityNotificationActionBroadcastReceiver.class);
        intent.setAction("notification_action_ignore_wifi");
        intent.putExtra("extra_bssid", network.getBssid());
        return PendingIntent.getBroadcast(context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent createBrowserIntent(Context context) {
        // get the specific default browser app to trigger a direct open
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"));
        try {
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(webIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // A null package name or the system package "android" means the lookup matched a
            // chooser rather than one default app, so the plain fallback intent is used; a real
            // default app keeps the original intent.
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                // if using a third party chooser, we got back the chooser
                if (resolveInfo.activityInfo.packageName == null || "android".equals(resolveInfo.activityInfo.packageName)) {
                    webIntent = createFallbackIntent();
                }
            } else {
                webIntent = createFallbackIntent();
            }
        } catch (Exception e) {
            // Any failure in the package manager lookup falls back to the plain view intent
            // instead of aborting the notification.
            TraceLog.logDebugWithTag("NGE", "couldn't get default browser launch intent: " + e);
            webIntent = createFallbackIntent();
        }
        if (webIntent == null) {
            webIntent = createFallbackIntent();
        }
        // The fixed request code 2 makes every notification share one PendingIntent, updated in
        // place, since the target page is always the same.
        return PendingIntent.getActivity(context, 2, webIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds a plain ACTION_VIEW intent for the same page, leaving the choice of handler to the
     * system when the action is tapped.
     */
    private Intent createFallbackIntent() {
        Intent webIntent;
        webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse("https://www.vendor.example"));
        return webIntent;
    }
}
