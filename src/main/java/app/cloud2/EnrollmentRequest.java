package app.cloud2;

import android.content.Context;

import app.rest.ActivationRequestBuilder;

/**
 * A smsec specific request. The app identifier is set.
 * The Installation id is received by the app specific settings.
 */
public class EnrollmentRequest extends ActivationRequestBuilder {
    /**
     * Uses the same app identifier and installation id as EnrollmentPayload, so both request forms
     * identify the app the same way.
     */
    public EnrollmentRequest(Context context) {
        super(context);
    }

    @Override
    public String getAppIdentifier() {
        return "smsec";
    }

    @Override
    public String getInstallationId() {
        return CloudSettings.getInstance(getContext()).getOrCreateDeviceId();
    }
}
