package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

/**
 * UNPROTECT: switches App Protector off (protect mode 0), so the owner can open the protected
 * apps again.
 */
public final class UnprotectCommandHandler implements CommandHandler {

    private static final UnprotectCommandHandler INSTANCE = new UnprotectCommandHandler();

    private UnprotectCommandHandler() {
    }

    public static UnprotectCommandHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleCommand(Context context, String fromNumber, String message) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        if (!prefs.getBoolean(SmSecPreferences.Preferences.LT_ENABLE_UNPROTECT)) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_command_disabled, "UNPROTECT"));
            return;
        }
        prefs.putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, 0);
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_unprotected));
    }
}
