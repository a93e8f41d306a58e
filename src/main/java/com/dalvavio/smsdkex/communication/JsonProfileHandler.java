/*
 * Static pass-throughs that read, write and clear the stored container config and status response
 * through SdkPreferences. No state is kept in this class.
 */
package com.dalvavio.smsdkex.communication;

import android.content.Context;

import com.dalvavio.cloud.core.rest.ConfigProfileResponse;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;

import org.json.JSONException;
import org.json.b_2;

public class JsonProfileHandler {

    public static void clearStatusResponseJson(Context context) {
        SdkPreferences.clearStatusResponseJson(context);
    }

    public static ContainerConfig loadConfigProfile(Context context) throws JSONException {
        ContainerConfig profile = SdkPreferences.getContainerConfig(context);
        return profile;
    }

    public static b_2 loadStatusResponseJson(Context context) throws JSONException {
            // The status object is built from the string that SdkPreferences returns, and a
            // JSONException from that step propagates to the caller.
            b_2 statusResponse = new b_2(SdkPreferences.getStatusResponseJson(context));
            return statusResponse;
    }

    public static void storeConfigProfile(Context context, ConfigProfileResponse configProfile) {
        // Only the content of the profile response is saved, not the response object itself.
        SdkPreferences.setContainerConfig(context, configProfile.getContent());
    }

    public static void storeStatusResponseJson(Context context, b_2 statusResponse) {
        SdkPreferences.setStatusResponseJson(context, statusResponse);
    }
}
