/*
 * A ResultReceiver that holds an activity and an intent and, when it is sent result code 10,
 * launches that intent from the activity.
 */
package com.dalvavio.smsec.core.updateengine.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ToPlayStoreClickHandler extends ResultReceiver {

    protected ToPlayStoreClickHandler(Activity activity, Intent intent) {
        // With no Handler, results are delivered on whichever thread calls send.
        super((Handler) null);
        this.activity = activity;
        this.intent = intent;
    }
    
    private final Intent intent;
    private final Activity activity;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // result code 10 starts the stored intent
        if (resultCode == 10) {
            activity.startActivity(intent);
        }
    }
}
