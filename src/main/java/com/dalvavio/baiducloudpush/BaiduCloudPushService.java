package com.dalvavio.baiducloudpush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.smsectrace.TraceLog;

/**
 * IntentService handles intents one at a time on a worker thread.
 */
public class BaiduCloudPushService extends IntentService {

    public BaiduCloudPushService(){
        super("BCPService");
    }

    /**
     * Start baidu registration.
     * This method will store the appKey and start the service with it.
     * @param context current context
     * @param appKey app key for baidu
     */
    public static void startRegistration(Context context, String appKey) {
        // The key is stored before the service starts. A null or empty key turns the request into
        // an unbind.
        BaiduPushManager.setAppKey(context, appKey);
        Intent service = new Intent(context, BaiduCloudPushService.class);
        service.setAction("com.dalvavio.baidu.appkey");
        service.putExtra("appkey", appKey);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String appKey = intent.getStringExtra("appkey");

            TraceLog.debug("BAIDUS", ">> handleRegistration");
            // A non-empty key binds only when not already bound. A missing or empty key unbinds
            // only when bound.
            if (appKey != null && appKey.length() > 0) {
                if(BaiduPushManager.isBound(getApplicationContext())) {
                    // already bound, do nothing
                } else {
                    BaiduPushManager.bind(getApplicationContext(), appKey);
                }
            } else {
                // no app key -> unbind at baidu server
                if(BaiduPushManager.isBound(getApplicationContext())){
                    BaiduPushManager.unbind(getApplicationContext());
                }
            }
        }
    }
}
