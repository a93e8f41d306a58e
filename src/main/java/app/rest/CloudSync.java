/*
 * Runs one cloud synchronisation as a command. execute first calls the registered pre-processors,
 * then asks the subclass for credentials, builds, signs and posts the request payload, and
 * interprets the reply. The outcome is kept in syncStatus, which execute hands to every
 * post-processor and then to sendResult before returning it. Subclasses supply the URL,
 * credentials, request builder, response parser and the hooks for HTTP errors, decommissioning,
 * migration and success. The processor sets are static, so registrations apply to every instance,
 * and each access locks on the set itself.
 */
package app.rest;

import android.content.Context;

import api.ActivationCallback;
import api.RestConfig;
import app.sync.CommandResultCallback;
import api.PreProcessor;
import app.sync.SyncRequest;
import app.command.CommandHandler;
import logging.TraceLog;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * workflow of result feedback and status synchronization with the cloud.
 */
public abstract class CloudSync extends CommandHandler {

    /**
     * Shared by all instances and guarded by synchronizing on the set itself; as a HashSet it
     * keeps one entry per equal callback.
     */
    private static Set<ActivationCallback> postProcessors = new HashSet<>();
    private static Set<PreProcessor> preProcessors = new HashSet<>();

    private RestConfig credentials;
    /**
     * 0 means success or decommission and -500 means any failure. sync writes it only on those
     * paths, so a successful sync leaves the prior value, which is 0 on a fresh instance.
     */
    private int syncStatus = 0;

    public CloudSync(Context context) {
        super(context);
    }

    /**
     * Adds a post processor which will be executed after the sync.
     * <p>
     * NOTE: Duplicate processors might be ignored.
     *
     * @param postProcessor the callback to be processed.
     */
    public static void addPostProcessor(ActivationCallback postProcessor) {
        synchronized (postProcessors) {
            postProcessors.add(postProcessor);
        }
    }

    /**
     * Removes the specified post processor.
     *
     * @param postProcessor the processor to remove
     */
    public static void removePostProcessor(ActivationCallback postProcessor) {
        synchronized (postProcessors) {
            postProcessors.remove(postProcessor);
        }
    }

    public abstract String getSyncUrl();

    @Override
    public int execute() throws FileNotFoundException {
        runPreProcessors();

        // Credentials must be stored before sync, which reads this field both for signing and for
        // the RestClient.
        credentials = createSyncCredentials();
        sync();
        notifyPostProcessors(syncStatus);
        sendResult(syncStatus);
        return syncStatus;
    }

    protected void notifyPostProcessors(int result) {
        synchronized (postProcessors) {
            // Iterating a copy lets a callback call addPostProcessor or removePostProcessor on
            // this thread, which the reentrant lock allows, without a
            // ConcurrentModificationException on the loop. A failing callback is logged and the
            // rest still run.
            Set<ActivationCallback> newPostProcessors = new HashSet<>();
            newPostProcessors.addAll(postProcessors);
            for (ActivationCallback postProcessor : newPostProcessors) {
                try {
                    postProcessor.onResult(result);
                } catch (Exception e) {
                    TraceLog.logWarnWithTagAndThrowable("REST", "Calling Post Processor " +
                            "failed.", e);
                }
            }
        }
    }

    protected void runPreProcessors() {
        synchronized (preProcessors) {
            // Uses the same copy-and-catch pattern as notifyPostProcessors, so one failing
            // pre-processor does not stop the others or the sync.
            Set<PreProcessor> newPreProcessors = new HashSet<>();
            newPreProcessors.addAll(preProcessors);
            for (PreProcessor preProcessor : newPreProcessors) {
                try {
                    preProcessor.process();
                } catch (Exception e) {
                    TraceLog.logWarnWithTagAndThrowable("REST", "Calling Pre Processor failed",
                            e);
                }
            }
        }
    }

    public abstract RestConfig createSyncCredentials();

    public abstract SyncRequest createSyncRequest();

    public abstract CommandResultCallback createSyncResponse();

    /**
     * Notification for migration
     */
    protected abstract void onDeviceMigrated();

    /**
     * Notification when sync call does not end with http code 200 and a result
     *
     * @param httpStatus the http status code returned fom server.
     * @param restClient the RestClient to access failure detail
     */
    public abstract void onSyncHttpError(int httpStatus, RestClient restClient);

    public abstract void onDecommissioned();

    public abstract void onSyncSuccess(CommandResultCallback result);

    /**
     * Performs the synchronisation with the cloud and processes the server response.
     */
    public CommandResultCallback sync() throws FileNotFoundException {

        JSONObject json;
        try {
            json = createSyncRequest().buildPayload();
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("REST", "Cloud sync failed. Cannot build " +
                    "status JSON.", e);

            syncStatus = -500;
            return null;
        }

        // A null digest means signing failed, and nothing is posted in that case.
        String contentDigest = RequestSigner.signJson(getContext(), credentials, json);
        if (contentDigest == null) {
            TraceLog.logErrorWithTag("REST", "Cloud sync failed. Cannot create signature sync " +
                    "failed");

            syncStatus = -500;
            return null;
        }

        RestClient restClient = new RestClient(getContext(), credentials);
        int httpStatus = restClient.postJson(getSyncUrl(), contentDigest, json);

        // An HTTP 200 with no body is treated as a failure here, the same as any other status.
        if ((httpStatus != HttpURLConnection.HTTP_OK) || (restClient.getResult() == null)) {
            TraceLog.logErrorWithTag("REST", "Cloud sync failed. Cannot post sync package. " +
                    "HTTPStatus: " + httpStatus);

            syncStatus = -500;
            onSyncHttpError(httpStatus, restClient);
            return null;
        }


        // A 200 reply can still carry an error status in its body, and the body code picks the
        // branch. For example, a body code of 404 calls onDecommissioned and sets syncStatus to 0,
        // so execute reports 0 even though no response was parsed.
        if (restClient.getResult() != null && ResponseStatus
                .isError(restClient.getResult())) {
            ResponseStatus error = ResponseStatus.parse(restClient.getResult());
            if ((error.getStatusCode() == 403) || (error.getStatusCode() == 404)) {
                TraceLog.logWarnWithTag("REST", "Cloud sync failed: Initiation decommision. " +
                        "Cause by: " + error.formatError());

                onDecommissioned();
                syncStatus = 0;
            } else if (error.getStatusCode() == 400) {
                TraceLog.logWarnWithTag("REST",
                        "Cloud sync failed. Cannot post sync package. " + error.formatError());
                syncStatus = -500;
                // Only a 400 whose description matches this text, ignoring case, triggers
                // onDeviceMigrated; syncStatus stays -500.
                if ("the device is already migrated".equalsIgnoreCase(error.getErrorDescription())) {
                    TraceLog.logWarnWithTag("REST", "Device has alrady migrated");
                    onDeviceMigrated();
                }
            } else {
                TraceLog.logWarnWithTag("REST", "Cloud sync failed. Cannot post sync package. "
                        + error.formatError());
                syncStatus = -500;
            }
            return null;
        }

        CommandResultCallback status;
        try {
            // A fresh response object is created for each sync and filled from the raw result. A
            // parse failure gives -500, and onSyncSuccess is not called.
            status = createSyncResponse();
            status.parseResponse(restClient.getResult());
        } catch (JSONException e) {
            syncStatus = -500;
            TraceLog.logErrorWithTag("REST", "Cloud sync failed. Cannot parse sync response: "
                    + e.getMessage());
            return null;
        }

        onSyncSuccess(status);

        return status;
    }

}
