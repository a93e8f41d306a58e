package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.ui.LockScreenActivity;

import java.util.List;

import logging.TraceLog;

/**
 * LOCK: locks the device and shows the lock screen with the sender's text. Also used for the SIM
 * change, where the alert goes by SMS to the trusted number as well.
 */
public final class LockAndAlertHandler implements CommandHandler {

    private static final LockAndAlertHandler INSTANCE = new LockAndAlertHandler();

    private LockAndAlertHandler() {
    }

    public static LockAndAlertHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleCommand(Context context, String fromNumber, String message) {
        if (!SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.LT_ENABLE_LOCK)) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_command_disabled, "LOCK"));
            return;
        }
        lockAndAlert(context, fromNumber, message, null);
    }

    /**
     * Locks the device (when the app is device administrator) and shows the lock screen.
     *
     * @param number  the trusted number; receives "alert: message" by SMS when alert is given
     * @param message the text to show
     * @param alert   header of the lock screen and of the SMS; null for the LOCK command
     */
    public static void lockAndAlert(Context context, String number, String message, String alert) {
        lockDevice(context);

        final Intent lockScreen = new Intent(context, LockScreenActivity.class);
        lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        lockScreen.putExtra("infoheader", alert != null ? alert : context.getString(R.string.lt_lockscreen_header));
        if (message != null && message.length() > 0) {
            lockScreen.putExtra("infomessage", message);
        }
        context.startActivity(lockScreen);

        if (alert != null && number != null) {
            try {
                SmsManager.getDefault().sendTextMessage(number, null, alert + ": " + message, null, null);
            } catch (RuntimeException e) {
                TraceLog.logErrorWithTagAndThrowable("LTCommand", "Sending the alert failed", e);
            }
        }
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT,
                context.getString(R.string.log_lt_device_locked, SmsCommandInterpreter.maskNumber(number)));
    }

    /**
     * Locks the screen through the device policy manager if one of the app's admins is active.
     */
    static boolean lockDevice(Context context) {
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null || !isAdminActive(context, dpm)) {
            TraceLog.logWarnWithTag("LTCommand", "no device admin, cannot lock");
            return false;
        }
        dpm.lockNow();
        return true;
    }

    static boolean isAdminActive(Context context, DevicePolicyManager dpm) {
        final List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (context.getPackageName().equals(admin.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
