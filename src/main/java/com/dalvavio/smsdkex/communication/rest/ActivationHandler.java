/*
 * Drives device activation against the cloud REST service and records the outcome in SDK
 * preferences. runAsyncActivation loads the REST configuration and starts ActivationTask. That
 * task copies the activation email, security code and server from the configuration into the
 * inherited handler state and runs the inherited activation off the main thread. Its boolean
 * result selects onActivationSuccess or onActivationFailure back on the main thread. On success
 * the values held by the lazily created response parser are copied into the shared SdkRestConfig
 * before the device is marked enrolled and the policy check runs.
 */
package com.dalvavio.smsdkex.communication.rest;

import restclient.ActivationParser;

import restclient.RestConfig;

import logging.Logger;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvavio.cloud.core.rest.CloudActivationHandler;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationHandler extends CloudActivationHandler {

    private ActivationParser mActivationResponseParser = null;

    private boolean mUseUnSecuredSSL = false;

    public ActivationHandler(Context context) {
        super(context);
    }

    @Override
    public JSONObject buildActivationJson() throws JSONException {
        return new ActivationJsonBuilder(getContext()).buildActivationJson(getEmail(), getToken());
    }

    @Override
    public String getActivationProtocol() {
        return "v2";
    }

    @Override
    public ActivationParser getActivationResponseParser() {
        // Created once and reused, so storeConfiguratonSettings reads the same instance that
        // parsed the activation response; that method needs this getter to have run first or the
        // field is still null.
        if (null == mActivationResponseParser) {
            mActivationResponseParser = new ActivationResponseParser();
        }
        return mActivationResponseParser;
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onActivationFailure() {
        SdkPreferences.setEnrolled(getContext(), false);
        PolicyManager.sendSyncFinished(false);

        SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
    }

    @Override
    public void onActivationSuccess() {
        // The configuration is written first, so it is already in SdkRestConfig when the device is
        // marked enrolled and the policy check starts.
        storeConfiguratonSettings();
        SdkPreferences.setEnrolled(getContext(), true);
        Logger.info("REST", "Activation Successful");
        try {
            PolicyManager.check(getContext());
        } catch (PolicyException exc) {
            Logger.logException("PolicyException", exc);

            // keep Keyring sync blocked when the policy check failed
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
        }
    }

    /**
     * calls the activation REST interface asynchronously.
     *
     * @param policyManager not used.
     */
    public void runAsyncActivation(PolicyManager policyManager) {
        setRestConfig(loadRestConfig());
        new ActivationTask().execute();
    }

    private void storeConfiguratonSettings() {
        SdkRestConfig theConfig = (SdkRestConfig) getRestConfig();
        theConfig.setRestProtocol(mActivationResponseParser.getApiVersion());
        theConfig.setSyncUrl(mActivationResponseParser.getApiUrl());
        theConfig.setDeviceId(mActivationResponseParser.getDeviceId());
        theConfig.setUseUnsecureSSL(useUnsecuredSSL());
        theConfig.setServerVersion(mActivationResponseParser.getServerVersion());
    }

    class ActivationTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reloads the configuration on the worker thread and copies email, security code and
            // server into the handler before runCloudActivation, so the activation call itself
            // runs here rather than on the main thread.
            setRestConfig(loadRestConfig());
            setEmail(getRestConfig().getActivationEmail());
            setToken(getRestConfig().getActivationSecCode());
            setServerUrl(getRestConfig().getActivationServer());

            return runCloudActivation();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread; a true result from runCloudActivation selects the success
            // path.
            if (result) {
                onActivationSuccess();
            } else {
                onActivationFailure();
            }
        }
    }
}
