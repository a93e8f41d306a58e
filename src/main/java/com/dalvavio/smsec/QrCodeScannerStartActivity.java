package com.dalvavio.smsec;

import logging.TraceLog;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.resources.dialog.ConfirmCustomViewDialog;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;
import com.dalvavio.smsec.ui.QrCodeCustomView;

/**
 * Activity that starts QR code scanning and processes the result.
 * Handles the scan and displays a dialog with the result.
 */
public class QrCodeScannerStartActivity extends DroidGuardMainActivity {
    /**
     * Static, so one helper is shared by every instance and survives activity recreation.
     */
    static QrCodeScannerHelper helper = null;
    // Set while the scanner is running, so it is not started twice
    private static boolean pending = false;
    private boolean finished = false;
    private UrlScanResult scanResult = null;
    private boolean copyAllowed = false;
    private String scannedText = null;

    /**
     * Only the two flags are restored. scanResult, scannedText and copyAllowed start empty again
     * after recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finished = savedInstanceState.getBoolean("QrCodeScannerFinished");
            pending = savedInstanceState.getBoolean("QrCodeScannerPending");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!finished && !pending && new SMSecEulaRequirement(null).isAccepted(this) && ((DataStore.isInitComplete(getBaseContext())))) {
            startScan();
        } else if (finished && copyAllowed && scanResult != null) {
            showResultDialog();
        } else if (!copyAllowed && scannedText != null) {
            showCopyDialog();
        }
    }

    /**
     * Shows a dialog with the scanned text.
     * Adds a button to copy the scanned text.
     * <p/>
     * Make sure this is only shown once.
     */
    private void showCopyDialog() {
        if (scannedText != null) {
            //show dialog with only the text as content and a button to copy the text to the clipboard
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_qr_copied_to_cp);
            builder.setMessage(scannedText);
            builder.setPositiveButton(R.string.toast_qr_copied_to_cp, new CopyClickListener(this, scannedText));
            builder.setOnCancelListener(null);
            builder.setOnDismissListener(null);
            builder.show();
            //clean up variable so the dialog doesn't get shown again
            scannedText = null;
        }
    }

    /**
     * The finished and pending flags are set only after showDialog returns. If it throws, the
     * flags stay as they were.
     */
    private void showResultDialog() {
        try {
            ConfirmCustomViewDialog.newInstance(
                    R.string.dash_board_button_qrcodereader_title,
                    new QrCodeCustomView(scanResult),
                    R.string.permission_never_ask_again_warning_button_open,
                    R.string.smsec_cancel,
                    new QrCodeScannerHelper.QRCodeDialogResultReceiver(this, scanResult)).showDialog(getSupportFragmentManager());
            finished = true;
            pending = false;
        } catch (RuntimeException e) {
            // Opening the dialog may fail; log it instead of crashing
            TraceLog.logErrorWithThrowable("QRCODE " + e.getMessage(), e);
        }
    }

    /**
     * Once a scan has finished, leaving the screen closes the activity instead of keeping it in
     * the back stack.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (finished) {
            finish();
        }
    }

    /**
     * Starts Barcode scanner by intent.
     * Check permissions.
     */
    private void startScan() {
        if (!finished && !pending) {
            // Each scan gets a helper for this screen; the static keeps it for a recreated screen.
            helper = new QrCodeScannerHelper(this);
            if (QrCodeScannerHelper.getPermission().isGranted(this)) {
                // pending is set after the launch so onResume does not start a second scanner
                // while this one runs. 133 is the code that onActivityResult expects.
                startActivityForResult(helper.createScanIntent(), 133);
                pending = true;
            } else {
                QrCodeScannerHelper.getPermission().check(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both flags are set before anything else, so onResume never restarts the scanner, even on
        // cancel or an unknown request code.
        pending = false;
        finished = true;
        helper = helper == null ? new QrCodeScannerHelper(this) : helper;
        if (requestCode == 133) {
            // Results are copied only for RESULT_OK. Any other outcome closes the activity.
            if (resultCode == RESULT_OK) {
                helper.handleResult(resultCode, data);
                scanResult = helper.scanResult;
                scannedText = helper.pendingText;
                copyAllowed = helper.isScanInProgress();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean runtimeRequest = false;
        if (requestCode == 133) {
            // Only the CAMERA entry is acted on. Other permissions in the same request are
            // ignored.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    runtimeRequest = true;
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so ">= 0" means
                    // granted.
                    if (grantResults[i] >= 0) {
                        startScan();
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        finish();
                    }
                }
            }
        }
        // Results that contain no CAMERA entry for code 133 go to the superclass.
        if (!runtimeRequest) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("QrCodeScannerFinished", finished);
        outState.putBoolean("QrCodeScannerPending", pending);
    }

    /**
     * Listener for Button when clicked, copies the scanned text to the clipboard.
     */
    static class CopyClickListener implements DialogInterface.OnClickListener {
        private final String text;
        private final Context context;

        CopyClickListener(Context context, String text) {
            this.text = text;
            this.context = context;
        }

        /**
         * Label for the clip. Text under 50 chars is kept whole. A 60-char text becomes its first
         * 50 chars plus "...".
         */
        private String abbreviate(String text) {
            if (text.length() < 50) {
                return text;
            } else {
                return text.substring(0, 50) + "...";
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // gets a handle to the clipboard service.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText(abbreviate(text), text);
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.toast_qr_content_copied_to_cp, Toast.LENGTH_SHORT).show();
        }
    }


}
