/*
 * Intercepts incoming MMS push broadcasts when SMS/MMS filtering is switched on, parses the PDU
 * and passes the sender address to MmsFilter. A filtered MMS has its broadcast aborted so later
 * receivers never get it, is written to the spam-protection log and triggers a blocked-MMS
 * notification with the filter's reason. Parse failures and a missing sender are only traced, and
 * the broadcast continues.
 */
package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduParser;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.format.PhoneNumberFormatter;
import logging.TraceLog;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterResult;
import com.dalvavio.smsec.plugin.spamprotection.filter.SpamStatsTracker;

/**
 * Receiver, that intercepts incoming MMS.
 */
public class MMSReceiver extends BroadcastReceiver {

    /**
     * Tag for trace entries.
     */
    private static final String TAG = "MMSReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The setting is read on every broadcast, so switching filtering off takes effect with the
        // next MMS.
        boolean bFilterEnabled = SmSecPreferences.getInstance(context).getBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING);

        if (bFilterEnabled) {

            // Auslesen und parsen der MMS PDU
            final byte[] pushData = intent.getByteArrayExtra("data");
            final PduParser pduParser = new PduParser(pushData, true);

            final GenericPdu mms = pduParser.parse();

            // Null means the bytes could not be parsed as a PDU, so nothing is counted or blocked.
            if (mms == null) {
                TraceLog.logDebugWithTag(TAG, "unable to parse MMS-PDU");
            } else {
                // Counting happens before the sender check, so an MMS without a sender still shows
                // in the statistics.
                SpamStatsTracker.getInstance(context).trackReceivedMessage();

                final EncodedStringValue headers = mms.getFrom();

                if (headers == null) {
                    TraceLog.logDebugWithTag(TAG, "unable to gather sender information");
                    return;
                }

                // Only the sender string decides the verdict; the message content is not given to
                // the filter.
                final FilterResult result = MmsFilter.getInstance().filter(headers.getString());

                if (result.isFiltered()) {
                    abortReceive();

                    String sender = mms.getFrom().getString();
                    // The literal insert-address-token placeholder is replaced by the localized
                    // unknown-number text for the log and the notification.
                    if (mms.getFrom().getString().equals("insert-address-token"))
                        sender = context.getString(SpamProtectionResources.SpamProtectionStrings.unknown_number);
                    logBlockedMms(context, sender);
                    BlockedSmsNotifier.notifyBlockedMms(context, sender, System.currentTimeMillis(), result.getReason());
                }
            }
        }
    }

    /**
     * The unknown-number text is logged as it is, because it is not a phone number; any other
     * sender is formatted by PhoneNumberFormatter first.
     */
    private void logBlockedMms(Context context, String phoneNumber) {
        String logText;
        if (phoneNumber.equals(context.getString(SpamProtectionResources.SpamProtectionStrings.unknown_number)))
            logText = String.format(context.getString(SpamProtectionResources.SpamProtectionStrings.sp_mms_blocked), phoneNumber);
        else
            logText = String.format(context.getString(SpamProtectionResources.SpamProtectionStrings.sp_mms_blocked), PhoneNumberFormatter.format(phoneNumber));
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SPAM_PROTECTION, logText);
    }

    /**
     * abortBroadcast only has an effect while onReceive is running.
     */
    public void abortReceive() {
        abortBroadcast();
    }

}
