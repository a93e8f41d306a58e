package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.Context;
import android.telephony.SmsManager;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

/**
 * Battery low: sends the last known location to each trusted number.
 */
public final class BatteryLowCommandHandler implements CommandHandler {

    private static final BatteryLowCommandHandler INSTANCE = new BatteryLowCommandHandler();

    private BatteryLowCommandHandler() {
    }

    public static BatteryLowCommandHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleCommand(Context context, String fromNumber, String message) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        if (!prefs.getBoolean(SmSecPreferences.Preferences.LT_ENABLE_BATTERY_LOW) || prefs.isUnprotected()) {
            return;
        }
        final String text = context.getString(R.string.lt_battery_low_sms, LocateCommandHandler.describeLocation(context));
        for (String number : prefs.getString(SmSecPreferences.Preferences.PHONE_NUMBERS, "").split(";")) {
            if (number.trim().length() > 0) {
                SmsManager.getDefault().sendTextMessage(number.trim(), null, text, null, null);
            }
        }
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_battery_low));
    }
}
