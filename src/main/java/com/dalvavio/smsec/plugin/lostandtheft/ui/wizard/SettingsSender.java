package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import androidx.core.content.FileProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password.PasswordHolder;

import java.io.File;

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

    /**
     * Shares the instructions of the enabled SMS commands (menu "send instructions"), for the owner
     * to keep them at hand when the device is gone.
     */
    public static void sendInstructions(Context context) {
        final StringBuilder text = new StringBuilder();
        for (LtWizardSelectFeaturesFragment.Features feature : LtWizardSelectFeaturesFragment.Features.getSendOnlinehelp()) {
            if (SmSecPreferences.getInstance(context).getBoolean(feature.getPreference())) {
                text.append(context.getString(feature.getFeatureInfoName())).append('\n')
                        .append(context.getString(feature.getFeatureInfoText())).append('\n');
                if (feature.getAddText() != 0) {
                    text.append(context.getString(feature.getAddText())).append('\n');
                }
                text.append('\n');
            }
        }
        final Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(AppResources.StringRes.lt_header_select_feature))
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        // the instructions also travel as a file, served by the loss and theft file provider
        final File file = LostAndTheftFileProvider.writeCacheFile(context, "loss_and_theft_instructions.txt", text.toString());
        if (file != null) {
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, LostAndTheftFileProvider.getAuthority(), file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(send, null));
    }
}
