/*
 * Dashboard button that launches the bundled barcode capture screen and routes the scanned text
 * through a chain of handlers. handleActivityResult tries an activation code, then an OTP entry,
 * then an asynchronous URL scan, and the first one that reports success stops the chain. Only if
 * all of them refuse is the raw text offered for copying to the clipboard. A finished URL scan
 * opens a confirmation dialog whose answer arrives in QRCodeDialogResultReceiver, which logs the
 * outcome to analytics and may open the URL in a browser, with an extra warning dialog for results
 * not marked safe.
 */
package com.dalvavio.smsec.ui;

import logging.TraceLog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.dalvavio.otp.OtpEntry;
import com.dalvavio.otp.ui.AddOtpManuallyActivity;
import com.dalvavio.otp.ui.MainActivity;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.activation.ActivationQrCodeHandler;
import com.dalvavio.smsec.cloud.ui.ActivationFragment;
import com.dalvavio.smsec.cloud.ui.ActivationFragmentBase;
import com.dalvavio.smsec.core.resources.apprequirements.CameraPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;
import com.dalvavio.smsec.core.resources.dialog.ConfirmCustomViewDialog;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanListener;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanTask;
import com.dalvavio.smsec.tracking.analytics.AnalyticsTracker;

/**
 * Button to start the QR Code scan procedure.
 *
 */
public class DashBoardButtonQRCodeReader extends DashBoardButton implements UrlScanListener {

    public DashBoardButtonQRCodeReader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.string.dash_board_button_qrcodereader_title);
        View infoView = inflateInfoView(R.layout.qr_code_infoview);
        setInfoView(infoView);
    }

    @Override
    public Intent getIntent() {

        // setPackage limits resolution to this app's own package, so the scan action is handled by
        // the bundled capture activity and not by another installed scanner app.
        Intent i = new Intent(getContext(), CaptureActivity.class);
        i.setAction("com.google.zxing.client.android.SCAN");
        i.setPackage(getContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("SCAN_MODE", "SCAN_MODE");
        i.putExtra("enrollment_mode", false);
        return i;
    }

    @Override
    public int getIconId() {
        return R.drawable.db_qr_code_scanner;
    }

    @Override
    public boolean isFeatureAvailable() {
        return true;
    }

    @Override
    public boolean requiresPermission() {
        // Scanning needs the camera, which is described by the requirement returned from
        // getPermission below.
        return true;
    }

    @Override
    public PermissionRequirement getPermission() {
        return new CameraPermissionRequirement(getRequestId(), R.string.settings_permission_camera_for_qr_code_description);
    }

    @Override
    public void handleActivityResult(int resultCode, Intent data) {
        // Cancelled or failed scans are ignored; the result data is read only for RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("SCAN_RESULT");
            if (!handleActivationCode(content)) {
                if (!addOtpFromQrCode(content)) {
                    // startWebScan returns false only when creating or starting the task throws,
                    // so the clipboard dialog appears only in that case; the scan outcome itself
                    // arrives later through the listener methods.
                    if (!startWebScan(content)) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(getContext(), R.style.DNA_Dialog);
                        builder.setTitle(R.string.title_qr_copied_to_cp);
                        builder.setMessage(content);
                        builder.setPositiveButton(R.string.toast_qr_copied_to_cp,
                                new ClipboardCopyListener(content));
                        builder.show();
                    }
                }
            }
        }
    }

    // clipboard copy listener
    class ClipboardCopyListener implements DialogInterface.OnClickListener {
        private final String content;

        ClipboardCopyListener(String content) {
            this.content = content;
        }

        /**
         * Labels shorter than 47 characters are returned unchanged; longer ones keep at most their
         * first 50 characters followed by "...", so a 60-character text becomes a 53-character
         * label.
         */
        private String truncateLabel(String label) {
            String tag = "...";

            if ((label.length() + tag.length()) < 50)
                return label;

            return label.substring(0, Math.min(label.length(), 50)) + tag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ClipboardManager cpManager =
                    (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            // The truncated text is only the clip's label; the full scanned content is what gets
            // copied.
            cpManager.setPrimaryClip(ClipData.newPlainText(truncateLabel(content), content));
            Toast.makeText(getContext(), R.string.toast_qr_content_copied_to_cp, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle a scanned activation code.
     *
     * @param content the scanned QR code content
     * @return true if successful, false otherwise.
     */
    protected boolean handleActivationCode(String content) {
        // When the content is accepted as an activation code, activation is started and then
        // announced; any other content returns false so the next handler can try it.
        if (ActivationQrCodeHandler.handle(content, getContext())) {
            ActivationFragment.startActivation(getContext());
            ActivationFragmentBase.notifyActivationStarted(getContext());
            return true;
        }
        return false;
    }

    /**
     * Start parallel scan process for url.
     *
     * @param content the scanned QR code content
     * @return true if the scan could be started, false otherwise.
     */
    protected boolean startWebScan(String content) {
        boolean result = true;
        try {
            // The button passes itself in as the UrlScanListener that receives the scan result.
            new UrlScanTask(content, this, getContext()).execute();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Add an OTP from QR Code.
     *
     * Retrieve data from the passed content and add a OTP.
     * User is shown toast information about success or an already existing label.
     *
     * @param content the scanned QR code content
     * @return true if successful, false otherwise.
     */
    protected boolean addOtpFromQrCode(String content) {
        boolean result;
        OtpEntry entry;
        try {
            // Content that the builder cannot parse into an entry throws, which marks it as not
            // being an OTP code and lets the chain continue.
            entry = new OtpEntry.Builder(content).build();
        } catch (Exception e) {
            return false;
        }
        try {
            // A duplicate is not saved; the user only sees a toast naming the existing label.
            if (!AddOtpManuallyActivity.isDuplicate(getContext(), entry)) {
                entry.save(getContext());
                // After saving, the OTP main screen is opened and the addition is tracked with the
                // name of the entry's type.
                getContext().startActivity(new Intent(getContext(), MainActivity.class));
                AnalyticsTracker.trackOtpAdded(getContext(), entry.getType().getName(), false);
                Toast.makeText(getContext(), getResources().getString(R.string.otp_add_qrcode_success,
                        entry.getLabel()), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.otp_error_label_already_exists,
                        entry.getLabel()), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Failures while saving or showing feedback are only logged; the method still returns
            // true below, so a parsed OTP code never reaches the URL scan.
            TraceLog.logDebugWithTag("QR_CodeScanner_2", "Failed adding otp: " + e.getClass().getName());
        }
        result = true;
        return result;
    }

    /**
     * Opens the dialog showing the url scan result
     *
     * @param result the url scan result
     */
    protected void showMaliciousDialog(UrlScanResult result) {
        ConfirmCustomViewDialog dialog = ConfirmCustomViewDialog.newInstance(
                R.string.dash_board_button_qrcodereader_title,
                new ScanResultDialogContent(result),
                R.string.permission_never_ask_again_warning_button_open,
                R.string.smsec_cancel,
                new QRCodeDialogResultReceiver(result));

        // The context must be an AppCompatActivity, because its support fragment manager hosts the
        // dialog; any other context fails the cast.
        dialog.showDialog(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    @Override
    public void onScanFinished(UrlScanResult result) {
        showMaliciousDialog(result);
    }

    @Override
    public void onScanFailed(String qrCodeValue) {
        TraceLog.logDebugWithTag("QR_CodeScanner_2", "Failed scanning url: [" + qrCodeValue + "]");
        // The failure text is the resource string followed directly by the scanned value.
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.webfilter_scan_failed) + qrCodeValue, Toast.LENGTH_LONG).show();
    }

    class QRCodeDialogResultReceiver extends ResultReceiver {
        private final UrlScanResult result;

        public QRCodeDialogResultReceiver(UrlScanResult result) {
            // The Handler is bound to the looper of the thread that builds the receiver, and
            // onReceiveResult runs on that thread.
            super(new Handler());
            this.result = result;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle b) {
            // 10: the dialog was confirmed
            if (resultCode == 10) {
                // A safe result can still carry a threat; it is then tracked as malicious, but the
                // URL opens without a second warning.
                if (result.isSafe()) {
                    if (result.getThreat() != null) {
                        AnalyticsTracker.trackQrUrlResult(getContext(), "malicious", true);
                    } else {
                        AnalyticsTracker.trackQrUrlResult(getContext(), "clean", true);
                    }

                    openUrl(getContext(), result.getUrl());
                } else {
                    // open warning dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DNA_Dialog);
                    builder.setTitle(R.string.dash_board_button_qrcodereader_title);
                    builder.setMessage(R.string.webfilter_scan_security_dialog);
                    class MaliciousConfirmListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // log open
                            AnalyticsTracker.trackQrUrlResult(getContext(), "malicious", true);

                            openUrl(getContext(), result.getUrl());
                        }
                    }
                    builder.setPositiveButton(R.string.permission_never_ask_again_warning_button_open,
                            new MaliciousConfirmListener());

                    class CancelListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // log cancel
                            AnalyticsTracker.trackQrUrlResult(getContext(), "malicious", false);

                            onCancelled();
                        }
                    }
                    builder.setNegativeButton(R.string.smsec_cancel, new CancelListener());

                    builder.show();
                }
            } else {
                // log info
                if (result.getThreat() != null)
                    AnalyticsTracker.trackQrUrlResult(getContext(), "malicious", false);
                else
                    AnalyticsTracker.trackQrUrlResult(getContext(), "clean", false);

                onCancelled();
            }

            // The base ResultReceiver call is made after every result code has been handled.
            super.onReceiveResult(resultCode, b);
        }

        protected void openUrl(Context context, String url) {
            // check if it starts with http:// or https://
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // add http:// scheme
                url = "http://" + url;
            }

            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // When no app can view the URL, the user gets a toast instead of a crash.
                Toast.makeText(getContext(), R.string.toast_qr_content_not_possible_to_open_by_browser,
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Hook that does nothing here; every decline path in onReceiveResult calls it after
         * tracking.
         */
        protected void onCancelled() {

        }

    }
}
