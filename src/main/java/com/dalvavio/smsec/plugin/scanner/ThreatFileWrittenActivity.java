/*
 * Scan result dialog whose extra button, labelled by getMessageResId, finishes the activity,
 * dismisses the dialog and clears the shared scan items under their lock; it neither dismisses the
 * notification nor deletes cached copies.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Scan result activity for write-threats
 */
public final class ThreatFileWrittenActivity extends ScanResultActivity {

	@Override
	protected void buildDialogContent(final AlertDialog.Builder builder) {
		builder.setNegativeButton(getString(this.getMessageResId()), new DialogInterface.OnClickListener() {
			/**
			 * {@inheritDoc}
			 * 
			 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
			 */
			public void onClick(final DialogInterface _dialog, final int _which) {
				synchronized (ScanResultActivity.getScanItems()) {
					finish();
					_dialog.dismiss();
					ScanResultActivity.clearScanItems();
				}
			}
		});
	}

	/**
	 * Subclasses can override this to change the button label.
	 */
	protected int getMessageResId() {
		return ScannerResourceIds.scanResIdI;
	}
}
