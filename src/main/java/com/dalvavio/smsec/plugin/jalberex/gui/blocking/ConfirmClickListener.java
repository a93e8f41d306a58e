/*
 * Handles the recovery dialog's confirm button. It asks the owning RecoveryPasswordEnterDialog to
 * check the typed recovery password. Only when that check passes does it log an app-protection
 * event, clear the stored passwords through PasswordPolicy and let the dialog finish its host
 * activity.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.view.View;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import password.PasswordPolicy;
import app.protection.StringIds;

class ConfirmClickListener implements View.OnClickListener {
    final DialogShowListener dialogListener;

    ConfirmClickListener(DialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        if (RecoveryPasswordEnterDialog.validateDialogEntry(dialogListener.owner, dialogListener.view)) {
            final String logMessage = dialogListener.owner.getString(StringIds.recoveryPasswordLogMessage);

            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APP_PROTECTION, logMessage);

            // This runs after validation has already called authorizeMonitor, so the monitor is
            // authorized before the passwords are cleared.
            PasswordPolicy.getInstance().clearPasswords();

            RecoveryPasswordEnterDialog.finishFromDialog(dialogListener.owner);
        }
    }
}
