package app.rest;

import android.content.Context;
import android.text.TextUtils;

import api.ActivationCallback;
import api.PreProcessor;
import api.RestConfig;
import api.ServerResponse;

import com.dalvavio.jsceplib.ScepException;

import app.command.CommandHandler;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

import logging.TraceLog;

import org.json.JSONException;
import org.json.JSONObject;

import scep.ScepEnroller;

import status.FailureReason;

public abstract class CloudActivator extends CommandHandler {
    /**
     * These sets are static, so processors added here apply to every activator instance.
     */
    private static final Set<ActivationCallback> postProcessors = new HashSet<ActivationCallback>();
    private static final Set<PreProcessor> preProcessors = new HashSet<PreProcessor>();
    private static final Set<PreProcessor> scepPreProcessors = new HashSet<PreProcessor>();

    private ServerResponse activationResponse = null;
    private RestConfig restConfig;
    private int failureReason = FailureReason.GENERIC;
    private boolean configMissing;
    private String email;
    private String deviceId;
    private boolean useClientApiUrl = true;
    private String host;
    private boolean useHostUrl = false;
    private boolean includeDeviceId = false;
    private boolean includeServerUrl;

    public CloudActivator(Context context) {
        super(context);
    }

    public static void removePostProcessor(ActivationCallback callback) {
        synchronized (postProcessors) {
            postProcessors.remove(callback);
        }
    }

    public static void removePreProcessor(PreProcessor p) {
        synchronized (preProcessors) {
            preProcessors.remove(p);
        }
    }

    public static void addPostProcessor(ActivationCallback callback) {
        synchronized (postProcessors) {
            postProcessors.add(callback);
        }
    }

    /**
     * Adds a processor that is called before the execution of the
     * activation starts.
     */
    public static void addPreProcessor(PreProcessor p) {
        synchronized (preProcessors) {
            preProcessors.add(p);
        }
    }

    /**
     * Callbacks run while the set's lock is held, so they must not add or remove processors. A
     * throwing callback is logged and the rest still run.
     */
    private void notifyPostProcessors(final int errorCode) {
        synchronized (postProcessors) {
            for (ActivationCallback callback : postProcessors) {
                try {
                    callback.onResult(errorCode);
                } catch (Exception ex) {
                    TraceLog.logWarnWithTagAndThrowable("REST", "Calling Post Processor failed.", ex);
                }
            }
        }
    }

    private void notifyPreProcessors() {
        synchronized (preProcessors) {
            for (PreProcessor p : preProcessors) {
                try {
                    p.process();
                } catch (Exception ex) {
                    TraceLog.logWarnWithTagAndThrowable("REST", "Calling Pre Processor failed", ex);
                }
            }
        }
    }

    private void notifyScepPreProcessors() {
        synchronized (scepPreProcessors) {
            for (PreProcessor p : scepPreProcessors) {
                try {
                    p.process();
                } catch (Exception ex) {
                    TraceLog.logWarnWithTagAndThrowable("REST", "Calling SCEP Pre Processor failed.", ex);
                }
            }
        }
    }

    public boolean isUrlAlphabetic() {
        return ActivationUriParser.isAlpha(restConfig.getDeviceId());
    }

    public boolean isConfigMissing() {
        return configMissing;
    }

    public boolean isUseHostUrl() {
        return useHostUrl;
    }

    /**
     * Builds the REST config object
     */
    public abstract RestConfig createRestConfig();

    public int postActivation(RestClient client, JSONObject activationJson, String signature) {
        final String url = getEnrollUrl();
        return client.postJson(url, signature, activationJson);
    }

    /**
     * Executed when activation data was accepted by the server.
     */
    public abstract void onResponseAccepted();

    public boolean runCloudActivation() {
        // Must come first: it decides whether the request is signed and which enroll URL is built.
        configMissing = computeConfigMissing();
        // True when the device id has only ASCII letters; when false, getEnrollUrl uses the
        // client-api URL.
        useClientApiUrl = isUrlAlphabetic();

        JSONObject activationJson;

        try {
            activationJson = createActivationJson();
        } catch (JSONException ex) {
            TraceLog.logErrorWithTagAndThrowable("REST", "Cloud activation failed. Cannot build activation JSON.", ex);
            return false;
        } catch (SecurityException ex) {
            TraceLog.logErrorWithTagAndThrowable("REST", "Cloud activation failed. Cannot get activation data.", ex);
            return false;
        }

        String signature = null;

        // Without username and password the request goes out unsigned, so signature stays null.
        if (!configMissing) {
            signature = RequestSigner.signJson(getContext(), restConfig, activationJson);

            if (signature == null) {
                TraceLog.logErrorWithTag("REST", "Cloud sync failed. Cannot create signature sync failed");
                return false;
            }
        }

        RestClient client = new RestClient(getContext(), getApiVersion(), restConfig);
        if(includeDeviceId) {
            client.setConfigToken(deviceId);
        }
        if(includeServerUrl) {
            client.setAccessToken(restConfig.getDeviceId());
        }
        final int responseCode = postActivation(client, activationJson, signature);

        // A 200 with no result body is also a failure and leaves the reason GENERIC.
        if (responseCode != HttpURLConnection.HTTP_OK || client.getResult() == null) {
            TraceLog.logErrorWithTag("REST", "Cloud activation. failed. Cannot post activation package. Status: " + responseCode);
            // Only a 403 body is read for a specific reason; 410 maps to GONE, any other code to
            // GENERIC.
            if(responseCode == HttpURLConnection.HTTP_FORBIDDEN){
                applyFailureReason(client.getResult());
            } else if(responseCode == HttpURLConnection.HTTP_GONE){
                failureReason = FailureReason.GONE;
            } else {
                failureReason = FailureReason.GENERIC;
            }
            return false;
        }

        try {
            activationResponse = createResponseParser();
            activationResponse.parseResponse(client.getResult());
        } catch (JSONException ex) {
            TraceLog.logErrorWithTagAndThrowable("REST", "Cloud activation. failed. Cannot decode activation response", ex);
            return false;
        }

        final int checkResult = checkActivationResponse();
        // The failure reason was already set by checkActivationResponse.
        if (checkResult != 0) {
            TraceLog.logErrorWithTag("REST", "runCloudActivation failed, checkActivationResponse returned " + checkResult);
            // report the failure code back to the server
            try {
                JSONObject errorObject = buildErrorJson(checkResult);
                // With config missing the error report stays unsigned, since signature is still
                // null from above.
                if(!configMissing) {
                    signature = RequestSigner.signJson(getContext(), restConfig, errorObject);
                }
                // The error report always uses API version "v2", whatever getApiVersion returns.
                RestClient errorClient = new RestClient(getContext(), "v2", restConfig);
                int response = errorClient.putJson(getEnrollUrl(), signature, errorObject);
                TraceLog.logInfoWithTag("REST", "Sending failure code to smc got responseCode " + response);
            } catch (JSONException ex2) {
                TraceLog.logErrorWithTagAndThrowable("REST", "Cannot build error response JSON.", ex2);
            }
            return false;
        }

        onResponseAccepted();

        // Runs after onResponseAccepted and before any SCEP enrollment.
        notifyScepPreProcessors();

        // Enrollment runs only on first activation without credentials, and its result becomes the
        // activation result.
        if (configMissing && activationResponse.isScepEnabled()) {
            final ScepEnroller scepEnroll = new ScepEnroller(
                    getContext(),
                    activationResponse.getScepUrl(),
                    activationResponse.getCertCommonName(),
                    activationResponse.getCertOrganization(),
                    restConfig.getActivationCode());

            try {
                scepEnroll.setKeyUsage(activationResponse.getScepKeyUsage());
                scepEnroll.setUserAgent(getRestConfig().getUserAgent());

                return scepEnroll.enroll(activationResponse.getScepChallenge());
            } catch (ScepException ex) {
                TraceLog.logErrorWithTagAndThrowable("REST", "Cloud activation. failed. Cannot enroll communication certificate.", ex);
            }

            return false;
        }

        return true;
    }

    public void setIncludeServerUrl(boolean includeServerUrl) {
        this.includeServerUrl = includeServerUrl;
    }

    protected void applyFailureReason(JSONObject result) {
        // Starts from GENERIC so a null body or no set flag gives GENERIC; when several flags are
        // set, the first checked wins. Missing keys read as false.
        failureReason = FailureReason.GENERIC;
        if(result != null) {
            final boolean alreadyManaged = result.optBoolean("device_already_managed");
            final boolean notLicensed = result.optBoolean("not_licensed");
            final boolean osTooLow = result.optBoolean("os_version_too_low");
            final boolean limitReached = result.optBoolean("home_device_limit_reached");
            final boolean multipleEnrollment = result.optBoolean("home_multiple_enrollment");

            if (alreadyManaged) {
                failureReason = FailureReason.DEVICE_ALREADY_MANAGED;
            } else if (notLicensed) {
                failureReason = FailureReason.NOT_LICENSED;
            } else if (osTooLow) {
                failureReason = FailureReason.OS_VERSION_TOO_LOW;
            } else if (limitReached) {
                failureReason = FailureReason.HOME_DEVICE_LIMIT_REACHED;
            } else if (multipleEnrollment) {
                failureReason = FailureReason.HOME_MULTIPLE_ENROLLMENT;
            }
        }
    }

    public void setUseHostUrl(boolean useHostUrl) {
        this.useHostUrl = useHostUrl;
    }

    public void setIncludeDeviceId(boolean includeDeviceId) {
        this.includeDeviceId = includeDeviceId;
    }

    /**
     * Executed once an activation succeeded.
     */
    public abstract void onActivationSucceeded();

    /**
     * Executed once an activation failed.
     */
    public abstract void onActivationFailed();

    @Override
    public int execute() {
        notifyPreProcessors();

        restConfig = createRestConfig();
        email = restConfig.getActivationEmail();
        deviceId = restConfig.getDeviceId();
        host = restConfig.getActivationServer();

        // Both outcomes report the same code to post-processors and to sendResult: 0 on success,
        // -2 on failure.
        final boolean res = runCloudActivation();

        if (res) {
            TraceLog.logInfoWithTag("REST", "Cloud activation finished successfully.");
            onActivationSucceeded();
            notifyPostProcessors(0);
            sendResult(0);
            return 0;
        }

        TraceLog.logErrorWithTag("REST", "Cloud activation failed");
        onActivationFailed();
        notifyPostProcessors(-2);
        sendResult(-2);
        return -2;
    }

    public JSONObject buildErrorJson(final int checkResult) throws JSONException {
        final JSONObject res = new JSONObject();

        res.put("email", getEmail());
        // Status is always -3; error_code carries the check result, e.g. -5 for a wrong platform.
        res.put("status", -3);
        res.put("error_code", checkResult);

        return res;
    }

    /**
     * @return the JSON request for cloud activation
     */
    public abstract JSONObject createActivationJson() throws JSONException;

    /**
     * Checks that the activation response is meant for the Android platform.
     *
     * @return 0 if the response is accepted, -5 otherwise
     */
    public int checkActivationResponse() {
        // An absent or empty platform is accepted; only a different non-empty value is rejected.
        if (!TextUtils.isEmpty(activationResponse.getPlatform()) && !"android".equals(activationResponse.getPlatform())) {
            failureReason = FailureReason.WRONG_PLATFORM;
            return -5;
        }

        return 0;
    }

    public boolean computeConfigMissing() {
        // A null config raises NullPointerException here, which counts as missing config.
        try {
            return restConfig.getActivationCn() == null
                    || restConfig.getActivationCn().length() <= 0
                    || restConfig.getActivationO() == null
                    || restConfig.getActivationO().length() <= 0;
        } catch (NullPointerException ex) {
            TraceLog.logErrorWithTag("REST", "NPE while reading REST config. assuming empty values.");
            return true;
        }
    }

    /**
     * @return the API Version for POST requests of the Cloud Activator
     */
    public abstract String getApiVersion();

    /**
     * @return the response parser
     */
    public abstract ServerResponse createResponseParser();

    public String buildEnrollUrl() {

        if(configMissing) {
            return "https://" + host + "/enroll/" + deviceId + "/checkin";
        }

        return "https://" + host + "/enroll/checkin/" + restConfig.getServerDeviceId();
    }

    public String getHost() {
        return host;
    }

    public String getEmail() {
        return email;
    }

    public int getFailureReason() {
        return failureReason;
    }

    public String buildClientApiUrl() {
        String url;

        if(configMissing) {
            url = "https://" + host + "/client-api/enroll/" + deviceId + "/checkin";
        } else {
            url = "https://" + host + "/client-api/enroll/checkin/" + restConfig.getServerDeviceId();
        }
        TraceLog.logErrorWithTag("REST", "URL: " + url + " first: " + configMissing);
        return url;
    }

    public RestConfig getRestConfig() {
        return restConfig;
    }

    /**
     * Order matters: the client-api URL takes precedence over the host-only URL, which takes
     * precedence over the enroll URL.
     */
    public String getEnrollUrl() {
        if (!useClientApiUrl) {
            return buildClientApiUrl();
        }

        if (isUseHostUrl()) {
            // Returns the bare host, with no scheme or path.
            return getHost();
        }

        return buildEnrollUrl();
    }

    public String getDeviceId() {
        return deviceId;
    }
}
