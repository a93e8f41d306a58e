package com.dalvavio.smsec.core.datastore;

import android.app.backup.FileBackupHelper;
import android.content.Context;

/**
 * Backs up the "smsec" database of {@link DataStore} (allow list, ignored URLs, alerts, log). The
 * backup helper resolves file names against the files directory, so the path climbs to databases.
 */
final class SettingsBackupHelper extends FileBackupHelper {

    SettingsBackupHelper(Context context) {
        super(context, "../databases/smsec");
    }
}
