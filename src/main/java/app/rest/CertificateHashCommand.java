package app.rest;

import android.content.Context;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.command.CommandHandler;
import api.RestConfig;
import logging.TraceLog;

/**
 * Abstract command that posts a signed status JSON to the certificate hash endpoint. The command
 * is executed using {@code execute()}.
 */
public abstract class CertificateHashCommand extends CommandHandler {

    /**
     * Assigned at the start of postCertificateHash(). getCertificateHashUrl depends on it and must
     * not run earlier.
     */
    private RestConfig config;

    public CertificateHashCommand(Context context) {
        super(context);
    }

    /**
     * @return the application identifier the command is associated with.
     */
    public abstract String getAppIdentifier();

    /**
     * @return the config used for signing and sending the request.
     */
    public abstract RestConfig getConfig();

    private String getCertificateHashUrl() {
        return config.getBaseUrl() + "/certificatehash";
    }

    /**
     * Executes the command.
     *
     * @return the result code
     */
    @Override
    public int execute() {
        int result;
        if (postCertificateHash()) {
            // 0 means success and -500 means failure. The code is both reported through sendResult
            // and returned.
            result = 0;
            sendResult(result);
        } else {
            result = -500;
            sendResult(result);
        }
        return result;
    }

    /**
     * Builds the status JSON.
     *
     * @return the JSON object
     * @throws JSONException if the JSON cannot be built
     */
    public JSONObject buildStatusJson() throws JSONException {
        JSONObject status = new JSONObject();
        // The millisecond count is a decimal string. It makes every body unique, so each call
        // signs and posts a fresh object.
        status.put("ts", Long.valueOf(System.currentTimeMillis()).toString());
        status.put("app_identifier", getAppIdentifier());
        return status;
    }

    /**
     * Posts the signed status JSON to the certificate hash endpoint.
     *
     * @return true if the process was successful.
     */
    public boolean postCertificateHash() {
        config = getConfig();
        JSONObject dataStatus;
        try {
            dataStatus = buildStatusJson();
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("REST", "Cannot build status JSON.", e);
            return false;
        }
        // The same object that is signed is posted below; the server checks the signature against
        // that body.
        final String signature = RequestSigner.signJson(getContext(), config, dataStatus);
        if (signature == null) {
            TraceLog.logErrorWithTag("REST", "Cannot create signature.");
            return false;
        }

        RestClient conn = new RestClient(getContext(), config);
        // Only 200 counts as success, so 201 or 204 also fail. The response body is not read.
        int httpStatus = conn.postJson(getCertificateHashUrl(), signature, dataStatus);
        if (httpStatus != HttpURLConnection.HTTP_OK) {
            TraceLog.logErrorWithTag("REST", "Posting unenroll request failed.");
            return false;
        }
        return true;
    }
}
