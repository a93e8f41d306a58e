package com.dalvavio.smsec.core.datastore;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.content.Intent;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.plugin.jalberex.BackupReceiver;

/**
 * BackupAgent for the SMSecurity Android back up service.
 */
public final class SmSecBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        // The keys passed to addHelper name each helper's data in the backup set. Renaming them
        // leaves earlier backups unmatched on restore.
        BackupHelper helper = new PrefsBackupHelper(this);
        addHelper("smsecprefs", helper);

        helper = new SettingsBackupHelper(this);
        addHelper("smsecspsettings", helper);
    }

    /**
     * The app protection restarts with the restored settings (BackupReceiver).
     */
    @Override
    public void onRestoreFinished() {
        ReceiverUtils.sendBroadcastToOwnPackage(this, new Intent(BackupReceiver.ACTION_RESTORED));
    }
}
