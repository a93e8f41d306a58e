package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.telephony.SmsManager;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password.PasswordHolder;

/**
 * Tells the trusted numbers how to reach the device by SMS command.
 */
public final class SettingsSender {

    private SettingsSender() {
    }

    /**
     * Sends each trusted number an SMS with the commands and the password just entered; the
     * password is only held in memory until it is cleared after this call.
     */
    public static void send(Context context) {
        final String password = PasswordHolder.getInstance().getPassword();
        if (password == null || password.length() == 0) {
            return;
        }
        final String text = context.getString(AppResources.StringRes.lt_settings_sms, password);
        for (String number : SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PHONE_NUMBERS, "").split(";")) {
            if (number.trim().length() > 0) {
                SmsManager.getDefault().sendTextMessage(number.trim(), null, text, null, null);
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(AppResources.StringRes.log_lt_settings_sent, number.trim()));
            }
        }
    }
}
