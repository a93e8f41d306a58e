/*
 * Forwards the dialog's scan button to the owner dialog, which starts the QR scanner or asks for
 * camera permission.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final DialogShowListener dialogListener;

    ScanClickListener(DialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        RecoveryPasswordEnterDialog.launchScannerFromDialog(dialogListener.owner);
    }
}
