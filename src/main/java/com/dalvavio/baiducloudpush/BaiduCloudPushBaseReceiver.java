/*
 * Handles push service callbacks: bind results, pass-through messages, unbind and tag results. A
 * message is parsed as JSON, its optional channel is passed to the subclass, and its timestamp is
 * checked so repeats are dropped; a command then triggers either an app-specific sync or a
 * settings sync. A successful bind stores the ids through BaiduPushManager and syncs settings,
 * while a failed bind schedules BaiduCloudPushService again with a growing delay. Subclasses
 * supply the timestamp check, channel handling and both sync actions.
 */
package com.dalvavio.baiducloudpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaiduCloudPushBaseReceiver extends PushMessageReceiver {

    /**
     * Any exception escaping the inner catches, such as malformed JSON, falls back to a settings
     * sync.
     */
    private void processMessage(Context context, String message){
        final String TAG = "BAIDUR";
        long ts = 0;
        String smsecCmd = null;
        String smcCmd = null;
        String app = null;

        try {
            JSONObject jsonObject = new JSONObject(message);

            try {
                // A missing ch key only produces a warning; processing continues.
                handleChannel(context, jsonObject.getString("ch"));
            } catch( JSONException e) {
                // no channel specified
                TraceLog.warn(TAG, "no ch");
            }

            // A missing or non-numeric ts leaves ts at 0, which still goes to isNewTimestamp, so
            // the subclass decides whether 0 counts as new.
            try {
                String timestamp = jsonObject.getString("ts");
                if (timestamp != null) {
                    try {
                        ts = Long.parseLong(timestamp);
                    } catch (NumberFormatException nfe) {
                        // Ignore if timestamp can not be parsed
                    }
                }
            } catch( JSONException e) {
                // no ts key, the ts var remains 0
                TraceLog.warn(TAG, "no ts");
            }

            if(!isNewTimestamp(context, ts)){
                TraceLog.debug(TAG, "already received timestamp, not syncing");
                return;
            }

            try {
                smcCmd = jsonObject.getString("cmd");
            } catch( JSONException e) {
                // cmd not present
            }

            // check for smsec command
            try {
                smsecCmd = jsonObject.getString("command");
            } catch( JSONException e) {
                // command not present
            }

            // check for correct app
            try {
                String appTmp = jsonObject.getString("app");
                // Only smc and smsec are accepted; any other app value counts as absent and leads
                // to a settings sync.
                if ("smc".equals(appTmp) || "smsec".equals(appTmp)){
                    app = appTmp;
                }
            } catch( JSONException e) {
                // app not present
            }

            // Either key is enough; only their presence matters here, their values are not used
            // further.
            if(smcCmd == null && smsecCmd == null) {
                // no command received
                TraceLog.info(TAG, "no command received, not syncing");
                return;
            }

            // The app sync replaces the settings sync rather than adding to it.
            if(app != null){
                syncApp(context, app);
                return;
            }

            // success without apps
            syncSettings(context);
        } catch (Exception e) {
            TraceLog.error(TAG, "processing baidu message failed: " + e);
            syncSettings(context);
        }
    }
    
    /**
     * Returning false drops the message as already processed.
     */
    protected abstract boolean isNewTimestamp(Context context, long ts);

    protected abstract void handleChannel(Context context, String channel);
    
    protected abstract void syncSettings(Context context);
    
    protected abstract void syncApp(Context context, String app);

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        TraceLog.debug("BAIDUR", "onBind errorCode=" + errorCode + " appid=" + appid
                 + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId);
        String responseString = "onbind errorCode=" + errorCode;
        TraceLog.info("BAIDUR", responseString);

        if (errorCode == 0) {
            // Binding was successful
            
            TraceLog.info("BAIDUR", "successfully bound");

            BaiduPushManager.setUserId(context, userId);
            BaiduPushManager.setChannelId(context, channelId);
            BaiduPushManager.setBound(context, true);
            
            // sync settings with the server
            syncSettings(context);
            
        } else {
            // Binding failed
            
            // Retry binding is scheduled (with exponential backoff)
            long backoffTimeMs = (long)(30000.0
                                        * Math.pow(2, (int) BaiduPushManager.getRetryCount(context)));

            // Delay is 30 s doubled per recorded retry: a count of 0 gives 30000 ms, 3 gives
            // 240000 ms; the count itself is not changed here.
            TraceLog.info("BAIDUR", "Scheduling registration retry, backoffTimeMs=" + backoffTimeMs);
            
            // The alarm starts BaiduCloudPushService with no extras; RTC alarms do not wake the
            // device, so the retry may wait until it is awake.
            PendingIntent sender = PendingIntent.getService(context, 0,
                                    new Intent(context, BaiduCloudPushService.class), 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + backoffTimeMs, sender);
        }

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
        List<String> failTags, String requestId) {
        TraceLog.debug("BAIDUR", "onDelTags: + " + errorCode + ", " + requestId);
        
        // Both tag lists are iterated directly, so the callback expects non-null lists.
        for(String tag : sucessTags) {
            TraceLog.debug("BAIDUR", tag);
        }

        for(String tag:failTags) {
            TraceLog.debug("BAIDUR", tag);
        }
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
        String requestId) {
        TraceLog.debug("BAIDUR", "onListTags errorCode=" + errorCode + " tags=" + tags);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        TraceLog.debug("BAIDUR", "MESSAGE RECEIVED: " + message + ", " + customContentString);
        TraceLog.info("BAIDUR", "baidu message received");
        processMessage(context, message);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
        String customContentString) {
        String notifyString = "THIS SHOULD NOT BE CALLED, onNotificationArrived: " + title
                              + ", " + description + ", " + customContentString;
        // Only pass-through messages are expected; notification callbacks are just logged as
        // errors.
        TraceLog.error("BAIDUR", notifyString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
        String customContentString) {
        
        String notifyString = "THIS SHOULD NOT BE CALLED, onNotificationClicked: " + title
                              + ", " + description + ", " + customContentString;
        TraceLog.error("BAIDUR", notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
        List<String> failTags, String requestId) {
        TraceLog.debug("BAIDUR", "onSetTags: + " + errorCode + ", " + requestId);
        
        for(String tag : sucessTags) {
            TraceLog.debug("BAIDUR", tag);
        }
        for(String tag:failTags) {
            TraceLog.debug("BAIDUR", tag);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        TraceLog.info("BAIDUR", "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        
        // Stored binding is cleared only after a successful unbind; on an error the local state
        // stays bound.
        if (errorCode == 0) {
            BaiduPushManager.clearBinding(context);
        }
        
    }
}
