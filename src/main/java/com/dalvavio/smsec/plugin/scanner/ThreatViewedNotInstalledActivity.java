package com.dalvavio.smsec.plugin.scanner;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Scan result activity for threats that were viewed without being installed.
 */
public class ThreatViewedNotInstalledActivity extends ScanResultActivity {

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.dalvavio.smsec.plugin.scanner.ScanResultActivity#buildDialogContent(androidx.appcompat.app.AlertDialog.Builder)
	 */
	@Override
	protected void buildDialogContent(final AlertDialog.Builder builder) {
		builder.setNegativeButton(getString(getMessageResId()), new DialogInterface.OnClickListener() {
			/**
			 * {@inheritDoc}
			 * 
			 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
			 */
			public void onClick(final DialogInterface _dialog, final int _which) {
				synchronized (ScanResultActivity.getScanItems()) {
					// Removes this item's notification before the activity goes away.
					dismissNotification();

					finish();
					_dialog.dismiss();
					// Delete content provider copies in any case
					ScanResultActivity.deleteContentProviderCopies(true);
					// Must run after deleteContentProviderCopies, which walks the scan items.
					// Clearing first would leave the cached copies on disk.
					ScanResultActivity.clearScanItems();
				}
			}
		});
	}

	protected int getMessageResId() {
		return ScannerResourceIds.scanResIdM;
	}

}
