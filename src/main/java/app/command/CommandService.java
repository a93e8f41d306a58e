/*
 * IntentService that turns each incoming intent into a command run. It reads the serialized
 * CommandRest from the "command" extra, asks the subclass for a matching CommandHandler, gives it
 * the command and executes it. Intents are handled one at a time on the service's worker thread,
 * so the command field holds the current one. When no handler exists or handling throws, a result
 * code of -500 is broadcast in the same shape as CommandHandler.sendResult.
 */
package app.command;

import android.app.IntentService;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import logging.TraceLog;

import app.command2.CommandResultActions;

import com.dalvavio.general.tools.ReceiverUtils;

import java.io.FileNotFoundException;

public abstract class CommandService extends IntentService {

    private CommandRest command = null;

    public CommandService(String name) {
        super(name);
    }

    private void execute() throws FileNotFoundException {
        CommandHandler commandHandler = createHandler(command);
        if (commandHandler != null) {
            commandHandler.setCommand(command);
            commandHandler.execute();
        } else {
            TraceLog.logErrorWithTag("CORE", "Cannot execute command. No command handler found for " + command.getType());
            sendResult(-500);
        }
    }

    public abstract CommandHandler createHandler(CommandRest command);

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            command = (CommandRest)intent.getSerializableExtra("command");
            execute();
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("CORE", "error handling command ", e);
            // When command is null here, the failure is only logged and no result is broadcast.
            if (command != null) {
                sendResult(-500);
            }
        }
    }

    private synchronized void sendResult(int resultCode) {
        Intent result_intent = new Intent(CommandResultActions.getCommandResultAction(this));
        result_intent.putExtra("command", command);
        result_intent.putExtra("result", resultCode);

        ReceiverUtils.sendBroadcastToOwnPackageWithPermission(this, result_intent, "com.dalvavio.mobilecontrol.client.android.permission.SEND_COMMAND");
    }
}
