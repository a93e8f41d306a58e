/*
 * Turns a finished self-test scan into either a stored passed flag or a self-test-failed
 * broadcast. After the base handler processes the message, it inspects the first item's results
 * only when arg1 is 1 and the scan finished.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;

final class SelfTestScanHandler extends ScanHandler implements UntrackedScanHandler {

	SelfTestScanHandler(final Context context) {
		super(context);
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);

		if (msg.arg1 == 1) {
			if (this.getScanTask().getScanEnd() == ScanTask.ScanEnd.finished) {
				// Only the first successful SAV lookup result decides the self test
				final ScanItem item = this.getScanTask().getItemsToScan().get(0);
				// Failed results and results of other scan types are skipped; if none qualifies,
				// neither the preference nor the broadcast is touched.
				for (final ScanResult result : item.getResults()) {
					if (result instanceof ScanSuccess && result.getScanType() == ScanResult.ScanType.SAVLOOKUP) {
						final ScanSuccess success = (ScanSuccess) result;
						// A non-clean lookup sends an app-error intent carrying the
						// self-test-failed notification id to this package's receivers; a clean
						// one sets the self-test preference to true.
						if (!success.getScanResult().isClean()) {
							Intent intent = new Intent("com.dalvavio.smsec.msg.appError");
							intent.putExtra(DataStore.Notification.getKey(), DataStore.Notification.SELF_TEST_FAILED.getId());
							ReceiverUtils.sendBroadcastToOwnPackage(getContext(), intent);
						} else {
							SmSecPreferences.getInstance(this.getContext()).putBoolean(Preferences.PREF_SCANNER_SELFTEST, true);
						}
						break;
					}
				}
			}
		}
	}


	@Override
	public ScanHandlerType getScanHandlerType() {
		return ScanHandlerType.SELFT_SCAN;
	}
}
