/*
 * Broadcast receiver that reacts only to intents typed as WAP MMS messages. For those it writes
 * one info log line and does nothing else; any other type returns at once.
 */
package com.dalvavio.smsec.core.smssendnreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MMSReceiver extends BroadcastReceiver {
    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context
     * , android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (!"application/vnd.wap.mms-message".equals(intent.getType())) {
            return;
        }
        Log.i("xxx", "MMS received");

    }
}
