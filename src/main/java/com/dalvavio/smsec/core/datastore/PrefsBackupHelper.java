package com.dalvavio.smsec.core.datastore;

import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

/**
 * Backs up the app's default shared preferences, which {@link SmSecPreferences} keeps.
 */
final class PrefsBackupHelper extends SharedPreferencesBackupHelper {

    PrefsBackupHelper(Context context) {
        super(context, context.getPackageName() + "_preferences");
    }
}
