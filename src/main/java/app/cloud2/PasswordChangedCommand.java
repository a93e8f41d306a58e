/*
 * Handles a password-changed command. It reads three parameters from the received command and
 * reports a single CommandResult with result "0" to the cloud /results endpoint. Handlers come
 * only from PasswordChangedFactory, because the constructor is private.
 */
package app.cloud2;

import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;

import java.util.ArrayList;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.command.CommandResult;
import api.RestConfig;
import api.CommandResultsSource;
import app.rest.CommandResultSender;

public class PasswordChangedCommand extends CommandResultSender {

    private PasswordChangedCommand(final Context context) {
        super(context);
    }

    /**
     * Parameters are checked in the order type, uuid, refId. The first missing one sends result -6
     * and returns -6 without checking the rest. Otherwise refId becomes the transition id and uuid
     * becomes the command id.
     */
    private int reportPasswordChanged() {
        final CommandParameter typeParam = getCommand().getParameter("pwdchangedType");

        if (typeParam == null) {
            sendResult(-6);
            return -6;
        }

        final String type = typeParam.getValue();

        final CommandParameter uuidParam = getCommand().getParameter("pwdchangedUuid");

        if (uuidParam == null) {
            sendResult(-6);
            return -6;
        }

        final String uuid = uuidParam.getValue();

        final CommandParameter refIdParam = getCommand().getParameter("pwdchangedRefId");

        if (refIdParam == null) {
            sendResult(-6);
            return -6;
        }

        final String refId = refIdParam.getValue();

        final CommandResult result = new CommandResult();
        result.setTransitionId(refId);
        result.setCommandId(uuid);
        result.setType(type);
        result.setResult(String.valueOf(0));

        final ArrayList<CommandResult> results = new ArrayList<>(1);
        results.add(result);
        // Returns whatever sendResults reports for this one-element list.
        return super.sendResults(results);
	}

	@Override
    public int execute() {
        return reportPasswordChanged();
	}

	@Override
	public CommandResultsSource buildResultJson(RestConfig config) {
		return new ProfileResultTask(getContext(), config);
	}

	@Override
	public String getEndpoint() {
		return CloudSettings.getInstance(getContext()).getBaseUrl() + "/results";
	}

    @Override
    public RestConfig createCredentials() {
        return CloudSettings.getInstance(getContext());
    }

    @Override
    public void prepareSend() {
    }

    public static class PasswordChangedFactory implements CommandHandlerFactory {

        @Override
        public CommandHandler createHandler(final Context context) {
            return new PasswordChangedCommand(context);
        }
    }
}
