/*
 * Locks the device on a server command and then shows a lock-screen message. lockDevice calls
 * lockNow only when the policy service exists and device admin is active. execute also needs a
 * protected lock screen. With both, it logs a lost-theft event, relaunches the lock screen with a
 * title, a message and the value 30, and reports 0. If either check fails, it reports and returns
 * -46.
 */
package com.dalvavio.smsec.cloud.commands;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import app.admin.DeviceAdminManager;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.keyguard.LockScreenRelauncher;
import app.startup.ResourceIds;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import command.TransitionCommandHandler;

import logging.TraceLog;

public class LockCommand extends TransitionCommandHandler {
    public static class LockCommandFactory implements CommandHandlerFactory {
        public LockCommandFactory() {
        }

        @Override
        public CommandHandler createHandler(Context context) {
            return new LockCommand(context);
        }
    }

    private LockCommand(Context context) {
        super(context);
    }

    private static boolean lockDevice(Context context) {
        boolean result = false;
        DevicePolicyManager devicePolicyManager =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if ((devicePolicyManager != null) && (DeviceAdminManager.isAdminActive(context))) {
            devicePolicyManager.lockNow();
            result = true;
        }
        return result;
    }

    @Override
    public int execute() {
        boolean lockWasSuccessful = lockDevice(getContext());
        // If admin is active but the lock screen has no protection, lockNow has already run, yet
        // the command still reports -46 and logs the missing rights.
        if (lockWasSuccessful && DeviceAdminManager.isLockScreenProtected(getContext())) {

            String localizedLockString = "LOCK: " + getContext().getString(ResourceIds.lock_log_format,
                    getContext().getString(ResourceIds.lock_log_detail));
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, localizedLockString);

            LockScreenRelauncher.getInstance().restartLockScreen(getContext(),
                    getContext().getString(ResourceIds.lock_screen_title),
                    getContext().getString(ResourceIds.lock_screen_message), 30);
            sendResult(0);
            return 0;
        } else {
            TraceLog.logErrorWithTag("LockCommand", "Got wipe or lock command without Device Admin Rights or Lock Screen Protection");
            int errorCode = -46;
            sendResult(errorCode);
            return errorCode;
        }
    }
}
