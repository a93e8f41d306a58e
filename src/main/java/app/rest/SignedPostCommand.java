package app.rest;

import android.content.Context;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.command.CommandHandler;
import api.RestConfig;
import logging.TraceLog;

/**
 * Abstract command that posts a signed JSON request and lets the subclass process the response.
 * The command is executed using {@code execute()}.
 * <p/>
 * Every command works as follows:
 * <ul>
 * <li>Contact the REST API
 * <li>Process the response, requesting further data if needed
 * <li>Report back the result
 * </ul>
 * All of this is done in {@code execute()}.
 */
public abstract class SignedPostCommand extends CommandHandler {

    /**
     * HTTP status of the last request.
     */
    private int statusCode = HttpURLConnection.HTTP_PRECON_FAILED;

    /**
     * Constructor that takes a Context.
     *
     * @param context the context
     */
    public SignedPostCommand(final Context context) {
        super(context);
    }

    /**
     * @return the application identifier the command is associated with
     */
    public abstract String getAppIdentifier();

    /**
     * @return the config used for signing and sending the request
     */
    public abstract RestConfig getConfig();

    /**
     * @return the URL for the REST request
     */
    public abstract String getUrlPath();

    /**
     * sends the request.
     *
     * @return {@code true} if everything went fine.
     */
    private boolean sendRequest() {
        // The config is fetched on every send. The same instance signs the request and configures
        // the client.
        RestConfig config = getConfig();
        JSONObject dataStatus;
        try {
            dataStatus = buildRequestJson();
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("REST",
                    "Rest command failed. Cannot build JSON.", e);
            return false;
        }
        // The signature covers exactly the object that is posted; changing it after this line
        // invalidates the signature.
        final String signature = RequestSigner.signJson(getContext(), config, dataStatus);
        if (signature == null) {
            TraceLog.logErrorWithTag("REST", "Rest command failed. Cannot create " +
                    "signature.");
            return false;
        }

        RestClient conn = new RestClient(getContext(), config);
        // statusCode keeps 412 until a post happens. getUrlPath must return an absolute URL: a
        // relative path fails URL parsing and is reported as 503.
        statusCode = conn.postJson(getUrlPath(), signature, dataStatus);
        if (statusCode != HttpURLConnection.HTTP_OK) {
            TraceLog.logErrorWithTag("REST",
                    "Rest command failed with error " + statusCode + ". Cannot post JSON.");
            return false;
        }
        // onResponse runs only after a 200 response. Returning false from it also leads to
        // onFailure.
        return onResponse(conn);
    }

    /**
     * Executes the command.
     *
     * @return the result code
     */
    @Override
    public int execute() {
        int result;
        // sendResult always runs before onSuccess or onFailure, so those hooks see an already
        // reported result.
        if (sendRequest()) {
            result = 0;
            sendResult(result);
            onSuccess();
        } else {
            // -2 covers every failure: building, signing, posting or response processing.
            result = -2;
            sendResult(result);
            onFailure();
        }
        return result;
    }

    /**
     * Builds the request JSON.
     *
     * @return the JSON object
     * @throws JSONException if the JSON cannot be built
     */
    public JSONObject buildRequestJson() throws JSONException {
        JSONObject request = new JSONObject();
        // Subclasses may extend this object. Whatever they add is signed and posted together with
        // ts and app_identifier.
        request.put("ts", Long.valueOf(System.currentTimeMillis()).toString());
        request.put("app_identifier", getAppIdentifier());
        return request;
    }

    /**
     * This is getting called  if the Rest call failed in total, or if posting the
     * request to the server did not succeed.
     */
    public abstract void onFailure();

    /**
     * What to do when the request succeeded? This is where the actual processing of whatever the
     * command should do takes place, possibly sending more data over the HTTP client
     * (which is passed in to this method).
     *
     * @param conn the HTTP client containing the response
     * @return {@code true} if everything went fine.
     * @see #getConfig()
     */
    public abstract boolean onResponse(RestClient conn);

    /**
     * This is called only when everything went fine; on failure,
     * {@code onFailure} is called instead.
     *
     * @see #onFailure()
     * @see #onResponse(RestClient)
     */
    public abstract void onSuccess();
}
