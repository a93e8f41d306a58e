/*
 * Posts a signed unenrollment request to the cloud base URL plus /unenroll and acts on the
 * outcome. On success it clears the stored unenrollment timestamp and starts a Decommission
 * command. On failure it clears the timestamp and opens the communication error screen. Instances
 * come only from UnenrollFactory.
 */
package app.cloud2;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.cloud.ui.CloudComErrorActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import api.RestConfig;
import app.rest.RestClient;
import app.rest.SignedPostCommand;
import app.rest.ResponseStatus;
import app.startup.ResourceIds;
import command.CommandStarter;
import logging.TraceLog;

public class UnenrollCommand extends SignedPostCommand {
    public static class UnenrollFactory implements CommandHandlerFactory {

        @Override
        public CommandHandler createHandler(final Context context) {
            return new UnenrollCommand(context);
        }
    }

    private UnenrollCommand(final Context context) {
        super(context);
    }

	private void clearUnenrollTimestamp() {
        SmSecPreferences.getInstance(getContext()).putLong(SmSecPreferences.Preferences.CLOUD_UNENROlLMENT_TIMESTAMP, 0L);
	}

    @Override
    protected void onResultPrepared(final int returnCode) {
        // The result is reported only for a command with a real transition id; null or "-1" skips
        // reporting.
        if (getCommand().getTransitionId() != null && !getCommand().getTransitionId().equals("-1")) {
            ResultSender resultSender = new ResultSender(getContext());
            resultSender.reportCommandResult(getCommand(), returnCode);
        }
    }

    @Override
    public String getAppIdentifier() {
        return "smsec";
    }

    @Override
    public String getUrlPath() {
        return CloudSettings.getInstance(getContext()).getBaseUrl() + "/unenroll";
    }

    @Override
    public boolean onResponse(final RestClient restClient) {
        // Only an error status fails the response, so a null result counts as success.
        if (restClient.getResult() != null) {
            if (ResponseStatus.isError(restClient.getResult())) {
                TraceLog.logWarnWithTag("REST", "Unenrollment failed. Cannot post unenrollment. " +
                        ResponseStatus.errorMessageOf(restClient.getResult()));
                return false;
            }
        }

        return true;

    }

    @Override
    public RestConfig getConfig() {
        return CloudSettings.getInstance(getContext());
    }

    @Override
    public void onFailure() {
        // The timestamp is reset to 0 before the error screen opens.
        clearUnenrollTimestamp();

        Intent ceaIntent = new Intent(getContext(), CloudComErrorActivity.class);
        ceaIntent.putExtra("commErrorMsg", ResourceIds.unenrollErrorMessage);
        // NEW_TASK lets the activity start from a Context that is not an Activity.
        ceaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ceaIntent.setAction(Intent.ACTION_MAIN);
        getContext().startActivity(ceaIntent);

    }

    @Override
    public void onSuccess() {
		clearUnenrollTimestamp();
        CommandRest deCommand = new CommandRest("Decommission");
        // Decommissioning starts only after the server has accepted the unenrollment.
        CommandStarter.startCommand(getContext(), deCommand);
	}
}
