package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import logging.TraceLog;

/**
 * UNLOCK: removes the screen lock password. Android 7 and later refuse this to device
 * administrators, so there the command is only logged.
 */
public final class UnlockCommandHandler implements CommandHandler {

    private static final UnlockCommandHandler INSTANCE = new UnlockCommandHandler();

    private UnlockCommandHandler() {
    }

    public static UnlockCommandHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleCommand(Context context, String fromNumber, String message) {
        if (!SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.LT_ENABLE_UNLOCK)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_command_disabled, "UNLOCK"));
            return;
        }
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && LockAndAlertHandler.isAdminActive(context, dpm)) {
            try {
                dpm.resetPassword("", 0);
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_unlocked));
            } catch (SecurityException e) {
                TraceLog.logErrorWithTagAndThrowable("LTCommand", "resetting the password failed", e);
            }
        }
    }
}
