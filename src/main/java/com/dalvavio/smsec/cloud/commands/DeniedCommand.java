/*
 * Refuses the command it is bound to: execute sends -46 through sendResult, returns the same code
 * and does nothing else. The nested factory creates it like any other handler.
 */
package com.dalvavio.smsec.cloud.commands;

import android.content.Context;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;

import command.TransitionCommandHandler;

public class DeniedCommand extends TransitionCommandHandler {

    /**
     * Creates a factory class for this command
     */
    public static class DeniedCommandFactory implements CommandHandlerFactory {

        @Override
        public CommandHandler createHandler(final Context context) {
            return new DeniedCommand(context);
        }

    }

    public DeniedCommand(final Context context) {
        super(context);
    }

    @Override
    public int execute() {
        // The same code LockCommand reports when it cannot lock.
        int errorCode = -46;

        sendResult(errorCode);
        return errorCode;
    }
}
