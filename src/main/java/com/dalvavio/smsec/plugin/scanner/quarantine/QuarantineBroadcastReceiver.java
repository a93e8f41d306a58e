/*
 * Removes an app's quarantine entry once the app is uninstalled, leaving it in place when the
 * removal is part of an update.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QuarantineBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intent.getAction())) {
			// A true value means the package is being replaced by a new version, so its quarantine
			// entry is kept.
			final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

			if (!replacing) {
				final String dataString = intent.getDataString();
				// The data string has the form package:name, so the text after the first colon is
				// taken; for example package:com.example.app yields com.example.app.
				final String packageName = dataString.substring(dataString.indexOf(":") + 1, dataString.length());

				QuarantineItem item = QuarantineManager.getInstance().getItemByIdentifier(context, packageName);

				if (item != null) {
					QuarantineManager.getInstance().removeItem(context, item);
				}
			}
		}
	}
}
