package command;

import android.content.Context;

import app.cloud2.ResultSender;
import app.command.CommandHandler;

/**
 * Extends the abstract class {@link CommandHandler} for commands that can be
 * used as transition commands.<br>
 * <br>
 * 
 * This class implements {@link CommandHandler#onResultPrepared(int)} to report
 * the result via the {@link ResultSender}.
 */
public abstract class TransitionCommandHandler extends CommandHandler {

    /**
     * Constructor.
     * 
     * @param context
     *            the context
     */
    public TransitionCommandHandler(Context context) {

        super(context);
    }

    /**
     * uses the {@link ResultSender} to report the result if the command has a
     * transition id.
     */
    @Override
    protected void onResultPrepared(int pResultLocal) {

        // send the result
        if ((getCommand().getTransitionId() != null)
                && (!getCommand().getTransitionId().equals("-1"))) {
            // Both a null transition id and "-1" mean there is no transition, so nothing is
            // reported for those commands.
            new ResultSender(getContext()).reportCommandResult(getCommand(), pResultLocal);
        }
    }
}
