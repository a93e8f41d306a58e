/*
 * Chooses which REST activation command to queue before enrollment. If ActivationHelper reports
 * the mobile control client as not installed, it queues restActivationAutoConfig when auto
 * enrollment data exists and restActivation otherwise. If the client is reported installed, it
 * registers itself as the EnrollmentManager listener and queues restActivation only if the client
 * package is found. Every path sends result 0 and returns 0, and the result is reported through
 * ResultSender when the command carries a transition id other than "-1".
 */
package app.cloud2;

import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import app.activation.EnrollmentManager;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import command.CommandStarter;
import logging.TraceLog;

public class PreActivationTask extends CommandHandler {

    /**
     * The constructor is private, so instances come only from Factory.
     */
    private PreActivationTask(Context context) {
        super(context);
    }

    @Override
    public int execute() {
        //if smc is not installed start immediately rest activation
        if (!ActivationHelper.isMobileControlInstalled(getContext())) {
            TraceLog.logInfoWithTag("preActivation", "SMC not installed. Check if IXM auto enrollment is in progress, else adding rest activation");
            //If IXM auto enrollment is in progress, add restActivationAutoConfig
            if (ActivationHelper.hasAutoEnrollmentData(getContext())) {
                CommandStarter.startNextCommand(getContext(), new CommandRest("restActivationAutoConfig"));
            } else
                CommandStarter.startNextCommand(getContext(), new CommandRest("restActivation"));
            // The next command is queued before success is reported for this one.
            sendResult(0);
        } else {
            EnrollmentManager enrollmentManager = EnrollmentManager.getInstance(getContext());
            // The listener is set on the shared EnrollmentManager even when the package check
            // below fails and nothing is queued.
            enrollmentManager.setListener(this);
            if (enrollmentManager.isPackageInstalled("com.dalvavio.mobilecontrol.client.android")) {
                TraceLog.logInfoWithTag("preActivation", "sending high prio rest activation");
                CommandStarter.startNextCommand(getContext(), new CommandRest("restActivation"));
            } else {
                // Nothing is queued on this path; only the log entry is written, and result 0 is
                // still sent below.
                TraceLog.logErrorWithTag("preActivation", "Pre activation. failed. Cannot get enrollment data from SMSC.");
            }
            sendResult(0);
        }
        return 0;
    }

    @Override
    protected void onResultPrepared(int result) {
        // If a transition id is provided, report the messageResult ourselves.
        if (getCommand().getTransitionId() != null && !getCommand().getTransitionId().equals("-1")) {
            new ResultSender(getContext()).reportCommandResult(getCommand(), result);
        }
    }

    public static class Factory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new PreActivationTask(context);
        }
    }
}
