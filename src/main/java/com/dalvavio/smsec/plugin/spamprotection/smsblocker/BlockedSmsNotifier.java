package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.Objects;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterReason;
import com.dalvavio.smsec.plugin.spamprotection.gui.quarantine.SpamProtectionQuarantineActivity;

/**
 * Puts blocked messages into the spam quarantine and tells the user; shows the messages that the
 * asynchronous filter let pass, since their broadcast was aborted.
 */
public final class BlockedSmsNotifier {

    private static final String CHANNEL = "spam_protection";
    private static final int ID_BLOCKED = 7100;
    private static final int ID_RECEIVED = 7101;

    private BlockedSmsNotifier() {
    }

    public static void notifyBlockedSms(Context context, SmsMessage message, FilterReason reason) {
        notifyBlockedSms(context, new SmsMessage[]{message}, reason);
    }

    /**
     * The parts are joined into one quarantine entry.
     */
    public static void notifyBlockedSms(Context context, SmsMessage[] messages, FilterReason reason) {
        final String sender = messages[0].getOriginatingAddress();
        SpamCallLogStore.getInstance(context).addBlockedMessage(sender, messages[0].getTimestampMillis(),
                reason.getIntValue(), body(messages), false);
        blocked(context, context.getString(R.string.sp_sms_blocked, sender));
    }

    public static void notifyBlockedMms(Context context, String sender, long time, FilterReason reason) {
        SpamCallLogStore.getInstance(context).addBlockedMessage(sender, time, reason.getIntValue(), null, true);
        blocked(context, context.getString(R.string.sp_mms_blocked, sender));
    }

    public static void showReceivedSms(Context context, SmsMessage message) {
        showReceivedSms(context, new SmsMessage[]{message});
    }

    public static void showReceivedSms(Context context, SmsMessage[] messages) {
        final int id = Objects.hash(ID_RECEIVED, messages[0].getOriginatingAddress(), messages[0].getTimestampMillis());
        notify(context, id, messages[0].getOriginatingAddress(), body(messages), null);
    }

    private static void blocked(Context context, String text) {
        SpamProtectionQuarantineActivity.sendReloadBroadcast(context.getApplicationContext(), true);
        final Intent open = new Intent(context, SpamProtectionQuarantineActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(context, ID_BLOCKED, context.getString(R.string.sp_blocked_notification_title), text,
                PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
    }

    private static String body(SmsMessage[] messages) {
        final StringBuilder body = new StringBuilder();
        for (SmsMessage part : messages) {
            if (part.getMessageBody() != null) {
                body.append(part.getMessageBody());
            }
        }
        return body.toString();
    }

    private static void notify(Context context, int id, String title, String text, PendingIntent intent) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.sp_settings_title),
                NotificationManager.IMPORTANCE_DEFAULT));
        final Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_call_grey_32dp)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        manager.notify(id, builder.build());
    }
}
