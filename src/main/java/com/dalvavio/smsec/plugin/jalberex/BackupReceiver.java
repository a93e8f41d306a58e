package com.dalvavio.smsec.plugin.jalberex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackupReceiver extends BroadcastReceiver {

	/**
	 * Sent by the backup agent (SmSecBackupAgent) when a restore of the settings backup has finished.
	 */
	public static final String ACTION_RESTORED = "com.dalvavio.smsec.msg.backupRestored";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Hands the work to the service and passes the broadcast's extras along.
		Intent i = new Intent(context, BackupIntentService.class);
		i.putExtras(intent);
		context.startService(i);
	}
}
