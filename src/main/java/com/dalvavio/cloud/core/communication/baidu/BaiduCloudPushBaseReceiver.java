/*
 * Handles the Baidu push service callbacks and turns bind results and incoming messages into calls
 * to three abstract hooks that subclasses implement. A successful bind stores the user and channel
 * ids, marks the app as bound and calls onRegistrationSynced. A failed bind schedules an alarm
 * that restarts BaiduCloudPushService after an exponential backoff. Each message payload is parsed
 * as JSON. A "ch" value goes to handleChannel, and a "ts" timestamp is checked with
 * isNewTimestamp. A sync runs only when the timestamp is new and a "cmd" or "command" key is
 * present. Any unexpected failure while processing also forces a sync.
 */
package com.dalvavio.cloud.core.communication.baidu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * base class for baidu receivers
 */
public abstract class BaiduCloudPushBaseReceiver extends PushMessageReceiver {

    /**
     * Called after a successful bind, after a new-timestamp message that carries a command, and
     * after any exception while a message is processed.
     */
    protected abstract void onRegistrationSynced(Context mContext);

    /**
     * Receives the raw "ch" string from a message payload; it is not called when the key is
     * absent.
     */
    protected abstract void handleChannel(Context mContext,
            String channelID);

    /**
     * Decides whether a message is fresh; it receives 0 when the payload has no "ts" or the value
     * is not a valid long.
     */
    protected abstract boolean isNewTimestamp(Context mContext,
            long timeStampLong);

    @Override
    public void onBind(Context mContext, int errorCode, String appid, String userId,
            String channelId, String requestId) {
        TraceLog.debug("BAIDU", "onBind errorCode=" + errorCode + " appid=" + appid
                + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId);
        TraceLog.info("BAIDU", "onbind errorCode=" + errorCode);
        // Zero is the success code; any other value takes the retry path.
        if (errorCode == 0) {
            TraceLog.info("BAIDU", "successfully bound");
            BaiduPushHelper.setUserId(mContext, userId);
            BaiduPushHelper.setChannelId(mContext, channelId);

            BaiduPushHelper.setBound(mContext, true);
            onRegistrationSynced(mContext);
        } else {
            // The stored retry count sets the exponent, so the delay doubles per step: count 0
            // gives 30000 ms, count 3 gives 30000 * 8 = 240000 ms.
            int i = (int) BaiduPushHelper.getRetryCount(mContext);
            long backoffTimeMs = (long) (30000 * Math.pow(2, i));

            TraceLog.info("BAIDU",
                    "Scheduling registration retry, backoffTimeMs=" + backoffTimeMs);
            // The alarm starts BaiduCloudPushService with a plain intent, which carries no action
            // and no extras.
            PendingIntent receiver = PendingIntent.getService(mContext,
                    0, new Intent(mContext, BaiduCloudPushService.class), 0);
            AlarmManager mAlarmManager = (AlarmManager) mContext
                    .getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device, so the retry can be delayed
            // until it is next awake.
            mAlarmManager.set(AlarmManager.RTC,
                    System.currentTimeMillis() + backoffTimeMs, receiver);
        }
    }

    @Override
    public void onUnbind(Context mContext, int errorCode, String requestId) {
        TraceLog.info("BAIDU", "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId);
        // The unbound flag is cleared only on success; a failed unbind leaves the stored state as
        // it was.
        if (errorCode == 0) {
            // 解绑定成功，设置未绑定flag
            BaiduPushHelper.setUnbound(mContext);
        }
    }

    @Override
    public void onSetTags(Context mContext, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        TraceLog.debug("BAIDU", "onSetTags: + " + errorCode + ", "
                + requestId);
        // Both lists are only logged, one tag per line, and nothing is stored.
        for (String tag : sucessTags) {
            TraceLog.debug("BAIDU", tag);
        }
        for (String tag : failTags) {
            TraceLog.debug("BAIDU", tag);
        }
    }

    @Override
    public void onDelTags(Context mContext, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        TraceLog.debug("BAIDU", "onDelTags: + " + errorCode + ", "
                + requestId);
        for (String tag : sucessTags) {
            TraceLog.debug("BAIDU", tag);
        }
        for (String tag : failTags) {
            TraceLog.debug("BAIDU", tag);
        }
    }

    @Override
    public void onListTags(Context mContext, int errorCode, List<String> tags,
            String requestId) {
        TraceLog.debug("BAIDU", "onListTags errorCode=" + errorCode
                + " tags=" + tags);
    }

    @Override
    public void onMessage(Context mContext, String message,
            String customContentString) {
        TraceLog.debug("BAIDU", "MESSAGE RECEIVED: " + message + ", "
                + customContentString);

        TraceLog.info("BAIDU", "baidu message received");

        // Only the message body is parsed; the custom content string is logged and then dropped.
        handleMessagePayload(mContext, message);
    }

    private void handleMessagePayload(Context mContext, String message) {
        try {
            // A body that is not valid JSON throws here and lands in the outer catch, which still
            // triggers a sync.
            JSONObject json = new JSONObject(message);
            String ch = null;
            try {
                // getString throws when the key is missing, so handleChannel is skipped and
                // parsing goes on with the timestamp.
                ch = json.getString("ch");

                handleChannel(mContext, ch);
            } catch (JSONException e) {
                TraceLog.warn("BAIDU", "no ch");
            }

            long timeStampLong = 0L;
            try {
                String timestamp = json.getString("ts");
                if (timestamp != null) {
                    try {
                        // A non-numeric value such as "abc" is ignored silently, and the timestamp
                        // stays 0.
                        timeStampLong = Long.parseLong(timestamp);
                    } catch (NumberFormatException e) {

                    }
                }
            } catch (JSONException e) {
                TraceLog.warn("BAIDU", "no ts");
            }

            // Messages whose timestamp the subclass has already seen are dropped before any
            // command lookup.
            if (isNewTimestamp(mContext, timeStampLong)) {
                String cmd = null;
                String command = null;

                try {
                    cmd = json.getString("cmd");
                } catch (JSONException e) {
                }
                try {
                    command = json.getString("command");
                } catch (JSONException e) {
                }
                // Either key is enough, and its value is not inspected; a payload with neither key
                // only logs.
                if (cmd != null || command != null) {
                    onRegistrationSynced(mContext);
                } else {
                    TraceLog.info("BAIDU",
                            "no command received, not syncing");
                }
            } else {
                TraceLog.debug("BAIDU",
                        "already received timestamp, not syncing");
            }
        } catch (Exception e) {
            TraceLog.error("BAIDU", "processing baidu message failed: " + e);
            // On failure the code still syncs rather than lose a push that may have mattered.
            onRegistrationSynced(mContext);
        }
    }

    @Override
    public void onNotificationClicked(Context mContext, String title,
            String description, String customContentString) {
        // These notification callbacks only log at error level and take no other action.
        TraceLog.error("BAIDU", "THIS SHOULD NOT BE CALLED, onNotificationClicked: "
                        + title + ", " + description
                        + ", " + customContentString);
    }

    @Override
    public void onNotificationArrived(Context mContext, String title,
            String description, String customContentString) {
        TraceLog.error("BAIDU", "THIS SHOULD NOT BE CALLED, onNotificationArrived: "
                        + title + ", " + description
                        + ", " + customContentString);
    }
}
