/*
 * Starts or stops the Baidu push binding on the IntentService worker thread. startRegistration
 * saves the app key and sends it as an extra. onHandleIntent starts work when a non-empty key
 * arrives and the app is not yet bound, and stops work when the key is missing or empty and the
 * app is bound. Only the extra decides the branch; the intent action is not checked.
 */
package com.dalvavio.cloud.core.communication.baidu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.smsectrace.TraceLog;

public class BaiduCloudPushService extends IntentService {

    public BaiduCloudPushService() {
        // The string names the worker thread, and intents are handled one at a time in arrival
        // order.
        super("BCPService");

    }

    /**
     * convenience method to start registration
     */
    public static void startRegistration(Context context, String appKey) {
        // The key is persisted before the service starts, so it is stored even if the intent is
        // never handled.
        BaiduPushHelper.setAppKey(context, appKey);
        Intent intent = new Intent(context, BaiduCloudPushService.class);
        intent.setAction("com.dalvavio.baidu.appkey");
        intent.putExtra("appkey", appKey);

        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            String appKey = intent.getStringExtra("appkey");

            TraceLog.debug("BAIDU", ">> handleRegistration");

            // With a non-empty key, an already bound app returns at once, so repeated
            // registrations do not restart work.
            if (appKey != null && appKey.length() > 0) {
                boolean bind = BaiduPushHelper.isBound(getApplicationContext());
                if (bind) {
                    return;
                } else {
                    BaiduPushHelper.startWork(getApplicationContext(), appKey);
                }
            } else {
                // A missing or empty key means deregister, but stopWork is called only when the
                // app is currently bound.
                boolean bind = BaiduPushHelper.isBound(getApplicationContext());
                if (bind) {
                    BaiduPushHelper.stopWork(getApplicationContext());
                }
            }
        }
    }
}
