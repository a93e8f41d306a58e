/*
 * Base for objects that run one command and broadcast its result back within the app. A caller
 * sets the CommandRest with setCommand before execute. Subclasses report through sendResult, which
 * wraps the broadcast between the onResultPrepared and onResultSent hooks.
 */
package app.command;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import app.command2.CommandResultActions;

import com.dalvavio.general.tools.ReceiverUtils;

import java.io.FileNotFoundException;

public abstract class CommandHandler {

    protected CommandRest command = null;

    protected final Context context;

    public CommandHandler(Context context) {
        this.context = context;
    }

    /**
     * Diese Methode führt den Command aus. Normalerweise wird am Ende ein Intent an die App
     * gesendet mit dem Ergebnis
     *
     * @throws FileNotFoundException
     */
    public abstract int execute() throws FileNotFoundException;

    protected void onResultPrepared(int resultCode) {

    }

    protected void onResultSent(int resultCode) {

    }

    /**
     * onResultPrepared runs even without a command, but the broadcast and onResultSent happen only
     * when a command is set; synchronized makes concurrent calls on one handler run one after
     * another.
     */
    public synchronized void sendResult(int resultCode) {
        onResultPrepared(resultCode);

        if (command != null) {
            Intent result_intent = new Intent(CommandResultActions.getCommandResultAction(context));
            result_intent.putExtra("command", command);
            result_intent.putExtra("result", resultCode);

            ReceiverUtils.sendBroadcastToOwnPackageWithPermission(context, result_intent, "com.dalvavio.mobilecontrol.client.android.permission.SEND_COMMAND");

            onResultSent(resultCode);
        }
    }

    public CommandRest getCommand() {
        return command;
    }

    public Context getContext() {
        return context;
    }

    public void setCommand(CommandRest command) {
        this.command = command;
    }
}
