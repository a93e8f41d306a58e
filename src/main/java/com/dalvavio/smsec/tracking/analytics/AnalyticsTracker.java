package com.dalvavio.smsec.tracking.analytics;

import android.content.Context;

import com.dalvavio.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry of the app's screens and commands into the analytics trackers of
 * {@link AnalyticsHub}; nothing is sent while tracking is off.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(String eventName, String value) {
        AnalyticsHub.INSTANCE.trackEvent(eventName, value);
    }

    public static void trackCommand(Context context, String command) {
        track("LossTheftCommand", "command", command);
    }

    public static void trackConfiguration(Context context) {
        track("LossTheftConfigured", "configured", "true");
    }

    public static void trackCallFilterSettings(Context context, boolean callFilter, boolean managed) {
        track("CallFilterSettings", "callFilter", String.valueOf(callFilter));
    }

    public static void trackChangePermissionsClicked() {
        track("PrivacyAdvisor", "action", "changePermissions");
    }

    public static void trackOtpCount(int count) {
        track("OtpCount", "count", String.valueOf(count));
    }

    public static void trackOtpAdded(String type, boolean fromQrCode) {
        track("OtpAdded", "type", type);
    }

    public static void trackOtpAdded(Context context, String type, boolean fromQrCode) {
        trackOtpAdded(type, fromQrCode);
    }

    public static void trackQrUrlResult(Context context, String result, boolean opened) {
        track("QrUrlResult", "result", result);
    }

    private static void track(String eventName, String key, String value) {
        final Map<String, String> params = new HashMap<>();
        params.put(key, value);
        AnalyticsHub.INSTANCE.trackEventWithParams(eventName, params);
    }
}
