package com.dalvavio.smsec.core.smssendnreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Base of the receivers of incoming SMS: hands each message of an SMS_RECEIVED broadcast to
 * {@link #onSmsReceived(Context, SmsMessage)}.
 */
public abstract class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        for (SmsMessage sms : messages) {
            if (sms != null) {
                onSmsReceived(context, sms);
            }
        }
    }

    /**
     * Called for each message of the broadcast.
     *
     * @param context the receiver's context
     * @param sms     the received message
     */
    public abstract void onSmsReceived(Context context, SmsMessage sms);
}
