package app.rest;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActivationRequestBuilder {
    private final Context context;

    public ActivationRequestBuilder(Context context) {
        this.context = context;
    }

    public abstract String getInstallationId();

    public abstract String getAppIdentifier();

    public void addExtraFields(JSONObject storage) {}

    /**
     * The password is sent as "token", and the installation id fills both app_installation_id and
     * serial_number.
     */
    public JSONObject buildActivationJson(final String email, final String password) throws JSONException {
        JSONObject result = new JSONObject();

        result.put("email", email);
        result.put("token", password);
        result.put("type", "android");
        result.put("app_installation_id", getInstallationId());
        result.put("os_version", Build.VERSION.RELEASE);
        result.put("serial_number", getInstallationId());
        result.put("app_identifier", getAppIdentifier());

        // Runs last, so subclasses can add fields or replace the ones above.
        addExtraFields(result);

        return result;
    }

    public Context getContext() {
        return context;
    }
}
