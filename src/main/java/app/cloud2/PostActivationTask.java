package app.cloud2;

import android.content.Context;

import app.command.CommandHandlerFactory;
import app.command.CommandHandler;
import app.rest.CertificateHashCommand;
import api.RestConfig;

/**
 * Posts the certificate hash request with this app's identifier and the shared CloudSettings
 * config.
 */
public class PostActivationTask extends CertificateHashCommand {

    private PostActivationTask(Context context) {
        super(context);
    }

    /**
     * Reports the result only when a transition id is present and is not "-1".
     */
    @Override
    protected void onResultPrepared(int result) {
        // If a transition id is provided, report the messageResult ourselves.
        if (getCommand().getTransitionId() != null && !getCommand().getTransitionId().equals("-1")) {
            new ResultSender(getContext()).reportCommandResult(getCommand(), result);
        }
    }

    @Override
    public String getAppIdentifier() {
        return "smsec";
    }

    @Override
    public RestConfig getConfig() {
        return CloudSettings.getInstance(getContext());
    }

    public static class Factory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new PostActivationTask(context);
        }
    }
}
