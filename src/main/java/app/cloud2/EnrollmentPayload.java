/*
 * Builds the JSON body for an enrollment check-in. It holds the fixed platform name and app
 * identifier, the installation id read from CloudSettings, and a one-element
 * supported_enrollment_types array repeating the app identifier. It also holds the external device
 * id, an optional device name and the user email. The stored context is used only to reach
 * CloudSettings when the installation id is asked for.
 */
package app.cloud2;

import org.json.JSONException;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnrollmentPayload {

    private final String platformKey = "platform";
    private final String platformName = "android";
    private final String userEmailKey = "user_email";
    private final Context context;
    private final String deviceIdKey = "external_device_id";
    private final String deviceId;
    private final String deviceNameKey = "external_device_name";
    private final String deviceName;
    private final String enrollmentTypesKey = "supported_enrollment_types";


    public EnrollmentPayload (Context context, String deviceId, String deviceName) {
        this.context = context;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    public JSONObject buildPayload (String userEmail, String requestDeviceId) throws JSONException {
        JSONObject payload = new JSONObject();

        // The array always holds exactly one value, the same string that is sent as
        // app_identifier.
        JSONArray enrollmentTypes = new JSONArray();
        enrollmentTypes.put(getAppIdentifier());

        payload.put(platformKey, platformName);
        payload.put("app_identifier", getAppIdentifier());
        payload.put("app_installation_id", getInstallationId());
        payload.put(enrollmentTypesKey, enrollmentTypes);

        // org.json's put with a null value removes the key instead of storing it, so a null device
        // id or email leaves that key out of the payload.
        payload.put(deviceIdKey,  deviceId);
        // A null or empty name omits external_device_name entirely rather than sending an empty
        // string.
        if(deviceName != null && !deviceName.isEmpty()) {
            payload.put(deviceNameKey, deviceName);
        }
        payload.put(userEmailKey, userEmail);
        return payload;
    }

    public String getAppIdentifier() {
        return "smsec";
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads CloudSettings on every call, so the payload carries whatever id CloudSettings returns
     * at build time.
     */
    public String getInstallationId() {
        return CloudSettings.getInstance(getContext()).getOrCreateDeviceId();
    }
}
