package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsMessage;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.format.PhoneNumberFormatter;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterResult;
import com.dalvavio.smsec.plugin.spamprotection.filter.SpamStatsTracker;

/**
 * Receiver that filters incoming sms messages.
 */
public class SmsFilterHandler extends BroadcastReceiver {

    /**
     * Filters incoming SMS inside the broadcast. If rules match and async filtering is on, the
     * broadcast is aborted and the work moves to SMSIntentService.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean bFilterEnabled = SmSecPreferences.getInstance(context).getBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING);

        if (bFilterEnabled) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {

                // A missing or empty "pdus" array ends handling before anything is counted.
                final Object[] smsExtra = (Object[]) extras.get("pdus");
                if (smsExtra == null || smsExtra.length == 0)
                    return;

                // Counted once per broadcast, however many PDUs it carries.
                SpamStatsTracker.getInstance(context).trackReceivedMessage();

                final SmsMessage message = SmsMessage.createFromPdu((byte[]) smsExtra[0]);

                // Only the first PDU is checked for rule matches. The broadcast is aborted before
                // the service starts, so the service itself must show or block every message.
                if (SmsFilter.getInstance(context).isAsyncFilteringEnabled() && RuleMatcher.getMatches(message).size() > 0) {
                    // filter asynchronously in the intent service
                    abortReceive();
                    final Intent intentService = new Intent(context, SMSIntentService.class);
                    intentService.putExtras(intent);
                    context.startService(intentService);

                } else if (smsExtra.length == 1) {

                    final FilterResult result = SmsFilter.getInstance(context).filter(message);

                    if (result.isFiltered()) {
                        // Nachricht blockieren
                        abortReceive();
                        // Nachricht und Blockierung protokollieren
                        blockMessage(context, message, result);
                    }

                } else {
                    boolean anyBlocked = false;
                    FilterResult lastResult = null;
                    FilterResult blockedResult = null;
                    final SmsMessage[] messages = new SmsMessage[smsExtra.length];

                    // Each part is filtered on its own, and any blocked part blocks the whole
                    // broadcast.
                    for (int i = 0; i < smsExtra.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) smsExtra[i]);
                        lastResult = SmsFilter.getInstance(context).filter(messages[i]);
                        if (lastResult.isFiltered()) {
                            abortReceive();
                            if (!anyBlocked)
                                blockedResult = lastResult;
                            anyBlocked = true;
                        }
                    }

                    if (anyBlocked) {
                        // blockedResult is the result of the first part that was blocked.
                        blockMessages(context, messages, blockedResult);
                    }
                }
            }
        }
    }

    /**
     * Filters the given (asynchronously received) sms message.
     * 
     * @param context
     *            application context
     * @param message
     *            message to filter
     */
    public static void filterMessage(Context context, SmsMessage message) {

        // The broadcast was already aborted, so a message that is not blocked has to be shown to
        // the user here instead.
        final FilterResult result = SmsFilter.getInstance(context).filter(message);

        if (result.isFiltered()) {
            blockMessage(context, message, result);
        } else {
            notifyBlocked(context, message);
        }
    }

    /**
     * Filters the given (asynchronously received) sms messages.
     *
     * @param context
     *            application context
     * @param messages
     *            messages to filter
     */
    public static void filterMessages(Context context, SmsMessage[] messages) {

        // All parts are filtered as one unit. A message that is not blocked is re-presented by
        // notifyBlockedAll.
        final FilterResult result = SmsFilter.getInstance(context).filter(messages);

        if (result.isFiltered()) {
            blockMessages(context, messages, result);
        } else {
            notifyBlockedAll(context, messages);
        }
    }

    /**
     * block all messages of the given array.
     *
     * @param context  the app context
     * @param messages the messages to block
     * @param result   the filter result
     */
    private static void blockMessages(final Context context, final SmsMessage[] messages, FilterResult result) {
        // A null or empty array logs and notifies nothing.
        if (messages == null || messages.length == 0) {
            // keine Nachrichten als blockiert melden
        } else {

            // (nur) 1. Nachricht protokollieren
            final SmsMessage message = messages[0];
            // Only the first part's sender is logged. A null or empty address becomes the
            // unknown-number text.
            String sender = message.getOriginatingAddress();
            if ((message.getOriginatingAddress() == null) || message.getOriginatingAddress().equals(""))
                sender = context.getString(SpamProtectionResources.SpamProtectionStrings.unknown_number);
            logBlockedSms(context, sender);

            // Mitteilung an den Nutzer
            BlockedSmsNotifier.notifyBlockedSms(context, messages, result.getReason());
        }
    }

    private static void blockMessage(final Context context, final SmsMessage message, FilterResult result) {
        String sender = message.getOriginatingAddress();
        if ((message.getOriginatingAddress() == null) || message.getOriginatingAddress().equals(""))
            sender = context.getString(SpamProtectionResources.SpamProtectionStrings.unknown_number);
        logBlockedSms(context, sender);
        BlockedSmsNotifier.notifyBlockedSms(context, message, result.getReason());
    }

    /**
     * Logs a blocked sms.
     * @param context application context
     * @param phoneNumber sender of the message
     */
    private static void logBlockedSms(Context context, String phoneNumber) {
        String logText;
        if (phoneNumber.equals(context.getString(SpamProtectionResources.SpamProtectionStrings.unknown_number)))
            logText = String.format(context.getString(SpamProtectionResources.SpamProtectionStrings.sp_sms_blocked), phoneNumber);
        else
            logText = String.format(context.getString(SpamProtectionResources.SpamProtectionStrings.sp_sms_blocked), PhoneNumberFormatter.format(phoneNumber));   
            // Runs after either branch, so every blocked SMS writes one log entry.
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SPAM_PROTECTION, logText);
    }


    /**
     * Notify the user that an SMS has been received.
     *
     * @param context
     *            the app context
     * @param message
     *            the message
     */
    private static void notifyBlocked(final Context context, final SmsMessage message) {

        // The ringtone is fetched before the message is shown and played after it. It may be null,
        // and then no sound is played.
        final Ringtone r = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI);

        BlockedSmsNotifier.showReceivedSms(context, message);

        if (r != null) {
            r.play();
        }
    }

    /**
     * Notify the user that an SMS has been received.
     *
     * @param context  the app context
     * @param messages the received messages
     */
    private static void notifyBlockedAll(final Context context, final SmsMessage[] messages) {

        final Ringtone r = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI);

        BlockedSmsNotifier.showReceivedSms(context, messages);

        if (r != null) {
            r.play();
        }
    }

    /**
     * Cancels the delivery of this sms.
     */
    public void abortReceive() {
        // Only takes effect on an ordered broadcast and while onReceive is still running.
        abortBroadcast();
    }
}
