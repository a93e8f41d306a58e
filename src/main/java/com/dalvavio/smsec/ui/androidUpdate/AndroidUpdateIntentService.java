/*
 * Runs UpdateChecker.checkUpdate on the IntentService worker thread. It does so only for intents
 * whose action equals the START string below; null intents and any other action are ignored, so
 * nothing runs for them.
 */
package com.dalvavio.smsec.ui.androidUpdate;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

/**
 * Runs the Android update check when started with the start action.
 */
@SuppressLint("Registered")
public class AndroidUpdateIntentService extends IntentService {

    public AndroidUpdateIntentService() {
        super("AndroidUpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.dalvavio.smsec.ui.androidUpdate.action.START".equals(action)) {
                UpdateChecker.checkUpdate(this);
            }
        }
    }
}
