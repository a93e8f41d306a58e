/*
 * Enrollment variant that checks in at an auto-configured endpoint. It reads the external device
 * id, external device name and activation email from CloudSettings, builds the body with
 * EnrollmentPayload, and asks the base class to include the device id. The URL is the stored
 * check-in URI when one is set, and otherwise is built from the activation server and the customer
 * id. execute, the success and failure handling and the response parsing are inherited from
 * EnrollmentTask.
 */
package app.cloud2;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;

public class RestEnrollmentTask extends EnrollmentTask {
    RestEnrollmentTask(Context context) {
        super(context);
        // Set in the constructor, so the flag already holds when the inherited execute runs.
        setIncludeDeviceId(true);
    }

    @Override
    public boolean isUrlAlphabetic() {
        return false;
    }

    @Override
    public JSONObject createActivationJson() throws JSONException {
        String externalDeviceId = CloudSettings.getInstance(getContext()).getExternalDeviceId();
        String externalDeviceName = CloudSettings.getInstance(getContext()).getExternalDeviceName();
        String email = CloudSettings.getInstance(getContext()).getActivationEmail();
        EnrollmentPayload payload = new EnrollmentPayload(getContext(), externalDeviceId, externalDeviceName);
        // getDeviceId fills the requestDeviceId parameter, while the external id from
        // CloudSettings becomes external_device_id.
        return payload.buildPayload(email, getDeviceId());
    }

    @Override
    public String getApiVersion() {
        return "v2";
    }

    @Override
    public String getEnrollUrl() {
        CloudSettings cloudSettings = CloudSettings.getInstance(getContext());
        String checkinUri = cloudSettings.getCheckinUri();
        // isNotBlank treats null, empty and whitespace-only strings as absent; for example, a URI
        // of "  " falls through to the built URL.
        if(StringUtils.isNotBlank(checkinUri)) {
            return checkinUri; // if we have a full checkin URI, we will use it
        }
        String customerId = cloudSettings.getCustomerId();
        return "https://" + cloudSettings.getActivationServer()
                + "/client-api/enroll/auto-configured/" + customerId + "/checkin";
    }

    /**
     * A new RestEnrollmentTask is created for each handler request.
     */
    public static class Factory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new RestEnrollmentTask(context);
        }
    }
}
