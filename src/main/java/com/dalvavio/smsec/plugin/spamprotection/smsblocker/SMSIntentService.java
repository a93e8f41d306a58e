/*
 * Filters SMS off the broadcast thread. SmsFilterHandler aborts the broadcast and forwards its
 * extras here when asynchronous filtering applies. The pdus are rebuilt as SmsMessage objects and
 * handed back to SmsFilterHandler, which blocks them or shows them with a notification sound.
 */
package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * IntentService for filtering incoming messages.
 *
 */
public class SMSIntentService extends IntentService {

    /**
     * Default constructor.
     *
     */
    public SMSIntentService() {
        // The name labels the worker thread on which onHandleIntent handles queued intents one at
        // a time.
        super("SMSIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final Bundle extras = intent.getExtras();

        if (extras != null) {
            final Object[] smsExtra = (Object[]) extras.get("pdus");

            if (smsExtra != null && smsExtra.length > 0) {
                // A single PDU goes to filterMessage, while several PDUs are filtered together as
                // one array through filterMessages.
                if (smsExtra.length == 1) {
                    final SmsMessage message = SmsMessage.createFromPdu((byte[]) smsExtra[0]);
                    SmsFilterHandler.filterMessage(getBaseContext(), message);
                } else {
                    final SmsMessage[] messages = new SmsMessage[smsExtra.length];

                    for (int i = 0; i < smsExtra.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) smsExtra[i]);
                    }

                    SmsFilterHandler.filterMessages(getBaseContext(), messages);
                }
            }
        }
    }
}
