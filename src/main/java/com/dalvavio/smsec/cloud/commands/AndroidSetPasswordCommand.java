/*
 * Handles the "androidSetPassword" command by asking DeviceAdminManager to request a password
 * change, then reports the fixed code -46 through sendResult and also returns it, without waiting
 * for the user to change the password.
 */
package com.dalvavio.smsec.cloud.commands;

import android.content.Context;

import app.admin.DeviceAdminManager;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import command.TransitionCommandHandler;

public class AndroidSetPasswordCommand extends TransitionCommandHandler {
    private AndroidSetPasswordCommand(Context context) {
        super(context);
    }

    @Override
    public int execute() {
        DeviceAdminManager.requestPasswordChange(getContext());
        sendResult(-46);
        return -46;
    }

    public static class AndroidSetPasswordFactory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new AndroidSetPasswordCommand(context);
        }
    }
}
