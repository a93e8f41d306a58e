/*
 * Moves the device to another server. execute reads the deviceId and url parameters, normalizes
 * the URL to end in "/smsec", stores both as migration preferences, then runs the inherited sync
 * against the new server with ServerInfoCommand as credentials and pre- and post-processors
 * disabled. The fields set in execute are read later by getSyncUrl, createSyncCredentials and
 * onSyncSuccess, so execute must run first. After a successful sync, CloudSettings switches to the
 * new server only if the result report succeeded or was not needed.
 */
package app.server;

import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.io.FileNotFoundException;

import app.cloud2.CloudSettings;
import app.cloud2.CloudSyncTask;
import app.cloud2.ResultSender;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.rest.RestClient;

import logging.TraceLog;

import api.RestConfig;
import app.sync.CommandResultCallback;

public class ChangeServerCommand extends CloudSyncTask {

    /**
     * Creates a new handler on each call, so per-command field state is not shared.
     */
    public static class Factory implements CommandHandlerFactory {

        @Override
        public CommandHandler createHandler(Context ctxt) {

            return new ChangeServerCommand(ctxt);
        }
    }

    private ChangeServerCommand(Context context) {
        super(context);
    }

    private String serverUrl = "";
    private String deviceId = "";

    /**
     * Returns ResultSender's outcome, which onSyncSuccess uses to decide whether to switch
     * servers.
     */
    private boolean sendStatus(int status, boolean silentFail) {
        ResultSender sender = new ResultSender(getContext());
        return sender.reportCommandResultOrDefer(getCommand(), status, silentFail);
    }

    @Override
    public int execute() throws FileNotFoundException {
        CommandParameter paramDeviceId = getCommand().getParameter("deviceId");
        CommandParameter paramUrl = getCommand().getParameter("url");

        // If either parameter is missing, status -6 is reported and returned, and no settings are
        // touched.
        if (paramDeviceId != null && paramUrl != null) {
            serverUrl = paramUrl.getValue();
            if (!serverUrl.endsWith("/smsec")) {
                serverUrl += "/smsec";
            }
            deviceId = paramDeviceId.getValue();

            SmSecPreferences pref = SmSecPreferences.getInstance(getContext());
            pref.putString(SmSecPreferences.Preferences.CLOUD_MIGRATION_SYNC_URL, serverUrl);
            pref.putString(SmSecPreferences.Preferences.CLOUD_MIGRATION_DEVICE_ID, deviceId);

            return super.execute();
        } else {
            sendStatus(-6, false);
            sendResult(-6);
            return -6;
        }
    }

    @Override
    protected void runPreProcessors() {
        // do not run preprocessors
    }

    @Override
    protected void notifyPostProcessors(int i) {
        // do not run postprocessors
    }

    @Override
    public String getSyncUrl() {
        return serverUrl + "/status";
    }

    @Override
    public RestConfig createSyncCredentials() {
        return new ServerInfoCommand(getContext(), serverUrl, deviceId);
    }

    @Override
    public void onDecommissioned() {
        // do nothing
    }

    /**
     * Sync failure reports -2, and CloudSettings keeps the old server.
     */
    @Override
    public void onSyncHttpError(int statusCode, RestClient restClient) {
        TraceLog.logErrorWithTag("ChangeServer", "Change Server cannot sync with new server. Status: " + statusCode);
        sendStatus(-2, false);
    }

    @Override
    public void onSyncSuccess(CommandResultCallback callback) {
        TraceLog.logInfoWithTag("ChangeServer", "Change Server has successfully synchronized with new server.");

        boolean result = true;
        // Without a transition id, or with "-1", no report is sent and result stays true, so the
        // switch still happens.
        if (getCommand().getTransitionId() != null && !getCommand().getTransitionId().equals("-1")) {
            result = sendStatus(0, true);
        }

        if (result) {
            int idx = serverUrl.indexOf("/client-api");
            String url = serverUrl.substring(0, idx >= 0 ? idx : serverUrl.length() - "/smsec".length());
            CloudSettings.getInstance(getContext()).setActivationServer(url.replace("https://", ""));
            CloudSettings.getInstance(getContext()).setSyncUrl(serverUrl);
            CloudSettings.getInstance(getContext()).setServerDeviceId(deviceId);

            TraceLog.logInfoWithTag("ChangeServer", "Change Server finished successful.");
            TraceLog.logDebugWithTag("ChangeServer", "New server URL: " + serverUrl);
        } else {
            TraceLog.logErrorWithTag("ChangeServer", "Change Server cannot send the result back to the old server.");
        }

        // The base success handling runs whether or not the server switch happened.
        super.onSyncSuccess(callback);
    }
}
