/*
 * Runs commands delivered by intent on the IntentService worker thread: the serialized command is
 * read from the "command" extra, a subclass picks the executor for it, and that executor runs it.
 * When no executor is found or handling throws, a result broadcast with code -500 carries the
 * command back to listeners.
 */
package com.dalvavio.cloud.core.command;

import android.app.IntentService;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import broadcast.BroadcastSender;
import intents.CommandIntents;
import logging.Logger;

/**
 * A service to execute commands received by intent.
 */
public abstract class AbstractCommandHandlerService extends IntentService {
    /**
     * Set for each intent in onHandleIntent and read by executeCommand and sendResult, so those
     * calls depend on it being assigned first.
     */
    private CommandRest command = null;

    public AbstractCommandHandlerService(String name) {
        super(name);
    }

    /**
     * Returning null makes executeCommand report -500 instead of running anything.
     */
    public abstract CommandExecutor findCommandHandler(CommandRest command);

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            command = (CommandRest) intent.getSerializableExtra("command");
            executeCommand();
        } catch (Exception ex) {
            Logger.logErrorWithException("CORE", "error handling command ", ex);
            if (command != null) {
                sendResult(-500);
            }
        }
    }

    private void executeCommand() {
        CommandExecutor executor = findCommandHandler(command);

        if (executor != null) {
            executor.setCommand(command);
            executor.doExecute();
        } else {
            Logger.logError("CORE", "Cannot execute command. No command handler found for " + command.getType());
            sendResult(-500);
        }
    }

    private synchronized void sendResult(int resultCode) {
        Intent updateIntent = new Intent(CommandIntents.getResultAction(this));
        updateIntent.putExtra("command", command);
        updateIntent.putExtra("result", resultCode);

        BroadcastSender.sendBroadcast(this, updateIntent,
                "com.dalvavio.mobilecontrol.client.android.permission.SEND_COMMAND");
    }
}
