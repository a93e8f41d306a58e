/*
 * Posts a list of command results to a subclass-chosen endpoint and reports the outcome.
 * sendResults fetches credentials, then postResults builds the JSON through the subclass, signs it
 * and posts it. Success runs prepareSend and reports 0, and any failure reports -2. Each outcome
 * goes first to the static result listeners and then to sendResult.
 */
package app.rest;

import android.content.Context;

import api.ActivationCallback;
import api.RestConfig;
import api.CommandResultsSource;
import app.command.CommandHandler;
import logging.TraceLog;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point to send command results.
 */
public abstract class CommandResultSender extends CommandHandler {
    /**
     * Shared by all instances; notifications hold its lock while iterating.
     */
    private static Set<ActivationCallback> resultListeners = new HashSet<>();
    private RestConfig credentials;

    public CommandResultSender(Context context) {
        super(context);
    }

    private void notifyResultListeners(int result) {
        synchronized (resultListeners) {
            // Unlike CloudSync, this loop iterates the set directly and does not catch exceptions.
            // A throwing listener therefore stops the loop, and the exception leaves sendResults
            // before sendResult runs.
            for (ActivationCallback listener : resultListeners) {
                listener.onResult(result);
            }
        }
    }

    /**
     * Posts the specified command results.
     *
     * @param cmdResults the results of the handled client app commands.
     * @return Error code. 0 = success, -2 = security error
     */
    protected int sendResults(List<app.command.CommandResult> cmdResults) {
        // postResults reads this field, so it must be set before that call; calling postResults
        // directly relies on an earlier sendResults.
        credentials = createCredentials();

        if (!postResults(cmdResults)) {
            notifyResultListeners(-2);
            sendResult(-2);
            return -2;
        }

        // Runs only after a successful post.
        prepareSend();

        notifyResultListeners(0);
        sendResult(0);
        return 0;
    }

    /**
     * Posts the specified results to the results endpoint.
     *
     * @param results the command results that need to be sent.
     * @return true if the results are successfully sent, otherwise false.
     */
    public boolean postResults(List<app.command.CommandResult> results) {
        JSONObject json;
        try {
            json = buildResultJson(credentials).buildResults(results);
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("REST", "Send Results failed. Cannot build JSON.", e);
            return false;
        }

        String contentDigest = RequestSigner.signJson(getContext(), credentials, json);
        if (contentDigest == null) {
            TraceLog.logErrorWithTag("REST", "Send Results failed. Cannot create signature.");
            return false;
        }

        RestClient restClient = new RestClient(getContext(), credentials);
        int httpStatus = restClient.postJson(getEndpoint(), contentDigest, json);

        // Unlike CloudSync.sync, a 200 with no body counts as success here; only a body carrying
        // an error status turns the result into false.
        if (httpStatus != HttpURLConnection.HTTP_OK) {
            TraceLog.logErrorWithTag("REST", "Send Results failed. Cannot post command result.");
            return false;
        }

        if (restClient.getResult() != null && ResponseStatus
                .isError(restClient.getResult())) {
            TraceLog.logWarnWithTag("REST", "Send Results failed. Cannot post command result. " +
                    ResponseStatus.errorMessageOf(restClient.getResult()));
            return false;
        }

        return true;
    }

    public abstract CommandResultsSource buildResultJson(RestConfig credentials);

    public abstract String getEndpoint();

    public abstract RestConfig createCredentials();

    public abstract void prepareSend();

}
