/*
 * Scan result dialog for an installed malicious app. Its only added button closes the screen and
 * clears the shared scan items.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class MaliciousAppInstalledActivity extends ScanResultActivity {

    @Override
    protected void buildDialogContent(final AlertDialog.Builder builder) {
        builder.setNegativeButton(getString(getButtonTextResId()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Locks the shared list returned by getScanItems, so clearing it cannot interleave
                // with other code that synchronizes on the same list.
                synchronized (ScanResultActivity.getScanItems()) {
                    finish();
                    dialog.dismiss();
                    ScanResultActivity.clearScanItems();
                }
            }
        });
    }

    protected int getButtonTextResId() {
        return ScannerResourceIds.maliciousAppButtonText;
    }
}
