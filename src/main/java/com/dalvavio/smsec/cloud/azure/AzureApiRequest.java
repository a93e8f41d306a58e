/*
 * Builds the activation payload for Azure enrollment. The constructor is private, so the nested
 * factory is the only way to create this task, and the constructor turns on server-URL inclusion
 * and host-URL use. createActivationJson reads the external device ID, external device name and
 * activation email from the shared CloudSettings instance, then passes them and the task's device
 * ID to EnrollmentPayload.
 */
package com.dalvavio.smsec.cloud.azure;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.cloud2.CloudSettings;
import app.cloud2.EnrollmentPayload;
import app.cloud2.EnrollmentTask;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;

/**
 * Enrollment task which builds the activation payload for Azure.
 */
public class AzureApiRequest extends EnrollmentTask {

    private AzureApiRequest(final Context context) {
        super(context);
        setIncludeServerUrl(true);
        setUseHostUrl(true);
    }

    @Override
    public boolean isUrlAlphabetic() {
        // Returns true for this task whatever the URL holds.
        return true;
    }

    @Override
    public JSONObject createActivationJson() throws JSONException {
        String currentFcmToken = CloudSettings.getInstance(getContext()).getExternalDeviceId();
        String externalDeviceNane = CloudSettings.getInstance(getContext()).getExternalDeviceName();
        EnrollmentPayload enrollPayload = new EnrollmentPayload(getContext(), currentFcmToken, externalDeviceNane);
        return enrollPayload.buildPayload(CloudSettings.getInstance(getContext()).getActivationEmail(), getDeviceId());
    }

    @Override
    public String getApiVersion() {
        return "v2";
    }

    public static class AzureApiRequestFactory implements CommandHandlerFactory {

        @Override
        public CommandHandler createHandler(final Context context) {
            return new AzureApiRequest(context);
        }

    }
}
