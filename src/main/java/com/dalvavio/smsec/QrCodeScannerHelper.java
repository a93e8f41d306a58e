/*
 * Handles QR codes from the bundled scanner. createScanIntent builds the scanner launch, and
 * handleResult routes the scanned text. The text goes first to phone activation, then to OTP
 * import, then to an asynchronous URL filter scan. A text that none of them can take is kept for a
 * copy-to-clipboard dialog. The URL scan reports back through onScanFinished or onScanFailed,
 * which record state in the public fields and show a dialog. The dialogs' ResultReceivers open the
 * URL in a browser when they get result code 10. Dialog references are static, so one instance's
 * dialogs can be dismissed from anywhere.
 */
package com.dalvavio.smsec;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import account.AccountCheck;
import account.OtpAccount;
import app.cloud2.ActivationHelper;
import app.shared.utils.UrlUtils;
import app.ui4.BaseFragment;
import com.google.zxing.client.android.CaptureActivity;
import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.otp.ui.OtpMainActivity;
import com.dalvavio.smsec.cloud.ui.ActivationFragment;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.CameraRuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.dialog.ConfirmCustomViewDialog;
import com.dalvavio.smsec.core.resources.dialog.SingleActionCustomViewDialog;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanTask;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCallback;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;
import com.dalvavio.smsec.ui.LinkCheckFailedCustomView;
import com.dalvavio.smsec.ui.QrCodeCustomView;
import com.dalvavio.smsec.ui.apprequirments.PhonePermissionRequirement;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import logging.TraceLog;

public class QrCodeScannerHelper implements WebFilterCallback {

    /**
     * A single static permission check, shared by all helpers and returned by getPermission.
     */
    private static final RuntimePermissionCheck cameraPermissionCheck =
            new CameraRuntimePermissionCheck(133,
                    R.string.settings_permission_camera_for_qr_code_description);

    /**
     * Set true once a URL scan starts, finishes or fails. It is cleared only by resetScanState or
     * resetWithText.
     */
    boolean scanInProgress = false;
    public String scannedUrl = null;
    public UrlScanResult scanResult = null;
    /**
     * Static, so dismissDialogs can reach the last dialog shown by any instance. The references
     * are cleared after dismissing.
     */
    static ConfirmCustomViewDialog scanDialog = null;
    /**
     * Holds the copy dialog from showCopyDialog, for dismissDialogs.
     */
    static AlertDialog resultDialog = null;

    /**
     * A single-thread executor, so OTP saves from this helper run one after another off the UI
     * thread. Each save's duplicate check therefore sees the previous save.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private final AppCompatActivity activity;
    /**
     * True only after onScanFailed, until the next reset.
     */
    public boolean urlScanFailed;

    public QrCodeScannerHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    private Context getContext() {
        return activity;
    }

    private void showScanFailure(AppCompatActivity activity)
    {
        int resourceId;

        // An unparseable URL gets the "not valid URL" message. A valid URL whose scan failed gets
        // the general error.
        if (!UrlUtils.isValidUrl(scannedUrl)) {
            TraceLog.logWarnWithTag(QrCodeScannerHelper.class.getSimpleName(), "Scanned URL is not valid");
            resourceId = R.string.qr_code_scanner_url_scan_failed_not_valid_url;
        }
        else
        {
            resourceId = R.string.qr_code_scanner_general_error;
        }

        showLinkCheckFailed(activity, scannedUrl, resourceId);
    }

    private void showOtpAddSuccess(OtpAccount account) {
        getContext().startActivity(new Intent(getContext(), OtpMainActivity.class)
                .setAction(Intent.ACTION_MAIN));

        Toast.makeText(getContext(), getContext().getResources().getString(R.string.otp_add_qrcode_success, account.getLabel())
                , Toast.LENGTH_LONG).show();
    }

    private void showOtpAlreadyExists(OtpAccount account) {
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.otp_error_label_already_exists, account.getLabel())
                , Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on the executor thread. It checks for an existing account, then saves. The toast and
     * the activity start are posted back to the UI thread.
     */
    private void addOtpEntry(OtpAccount account) {
        if (!AccountCheck.hasAccount(account, getContext())) {
            account.save(getContext());
            activity.runOnUiThread(()->showOtpAddSuccess(account));
        } else {
            activity.runOnUiThread(()->showOtpAlreadyExists(account));
        }
    }

    private boolean startUrlScan(@NonNull String text) {
        try
        {
            // The task is started before scannedUrl and scanInProgress are set. If construction or
            // execution throws, neither field changes and false is returned, so handleResult falls
            // back to the copy path.
            new UrlScanTask(text, QrCodeScannerHelper.this, getContext())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            scannedUrl = text;
            scanInProgress = true;

            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    public static RuntimePermissionCheck getPermission() {
        return cameraPermissionCheck;
    }

    /**
     * Null checks plus clearing make a repeated call a no-op.
     */
    public static void dismissDialogs() {
        if (scanDialog != null) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    private void resetScanState() {
        scannedUrl = null;
        scanInProgress = false;
        scanResult = null;
        urlScanFailed = false;
    }

    /**
     * Scanned text that no handler accepted, shown later by showPendingCopyDialog. resetScanState
     * does not clear it.
     */
    public String pendingText = null;

    /**
     * Same resets as resetScanState, but also records the text. handleResult calls both, so
     * pendingText ends up set.
     */
    private void resetWithText(@NonNull String text) {
        scannedUrl = null;
        scanInProgress = false;
        pendingText = text;
        scanResult = null;
        urlScanFailed = false;
    }

    private void showCopyDialog(AppCompatActivity activity, @NonNull String text)
    {
        // A null text shows nothing and leaves resultDialog unchanged.
        if (text != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.title_qr_copied_to_cp);
            builder.setMessage(text);
            builder.setPositiveButton(R.string.toast_qr_copied_to_cp, new QrCodeScannerStartActivity.CopyClickListener(activity.getBaseContext(), text));
            builder.setOnCancelListener(null);
            builder.setOnDismissListener(null);
            resultDialog = builder.show();
        }
    }

    private static void showLinkCheckFailed(AppCompatActivity activity, @NonNull String url, int reason)
    {
        // Stored in the static scanDialog so dismissDialogs can close it. Its receiver may open
        // the URL in a browser.
        scanDialog = SingleActionCustomViewDialog.newInstance(
                        R.string.dash_board_button_qrcodereader_title,
                        new LinkCheckFailedCustomView(url, reason), R.string.button_ok,
                        new QRCodeFailedDialogResultReceiver(activity, url));

        scanDialog.showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Show the result of URL filter check.
     */
    private void showScanResult(AppCompatActivity activity, @NonNull UrlScanResult result) {
        String category = null;
        // Analytics: a malicious result, or a clean result that carries a category, both log
        // "QR_Code_scanned_malicious". Only a clean result with no category logs
        // "QR_Code_scanned_clean". Example: clean with category X logs malicious with X.
        boolean malicious = !result.isClean();

        if (malicious) {
            category = result.getCategory() != null ?
                    result.getCategory().name() : null;

            LegacyAnalytics.trackEvent(
                    "QR_Code_scanned_malicious", category);
        } else {
            if (result.getCategory() != null) {
                category = result.getCategory().name();

                LegacyAnalytics.trackEvent(
                        "QR_Code_scanned_malicious", category);
            } else {
                LegacyAnalytics.trackEvent("QR_Code_scanned_clean", category);
            }
        }

        try {
            ConfirmCustomViewDialog dialog;
            // A blocked URL gets a Cancel-only dialog whose receiver does nothing extra, so it
            // cannot be opened. Otherwise an Open/Cancel dialog goes to
            // QRCodeDialogResultReceiver. Neither dialog is stored in scanDialog.
            if (result.isMustBeBlocked()) {
                dialog = SingleActionCustomViewDialog.newInstance(
                        R.string.dash_board_button_qrcodereader_title,
                        new QrCodeCustomView(result), R.string.button_cancel,  new ResultReceiver(new Handler()));
            } else {
                dialog = ConfirmCustomViewDialog.newInstance(
                        R.string.dash_board_button_qrcodereader_title,
                        new QrCodeCustomView(result),
                        R.string.permission_never_ask_again_warning_button_open, R.string.button_cancel,
                        new QRCodeDialogResultReceiver(activity, result));
            }

            dialog.showDialog(activity.getSupportFragmentManager());
        } catch (RuntimeException e) {
            TraceLog.logErrorWithThrowable("QRCODE "+e.getMessage(), e);
        }
    }

    @Override
    public void onScanFailed(@NonNull String url) {
        TraceLog.logErrorWithTag(QrCodeScannerHelper.class.getSimpleName(), "Failed scanning url: [" + url + "]");

        // scanInProgress stays true after a failure, so isScanInProgress still reports a scan.
        scanResult = null;
        scanInProgress = true;
        urlScanFailed = true;
        scannedUrl = url;
        showScanFailure(activity);
    }

    public Intent createScanIntent() {
        DevicePolicyManager myDevicePolicyManager =
                (DevicePolicyManager) getContext().getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        Intent intent  =  new Intent(getContext(), CaptureActivity.class);


        // getCameraDisabled(null) checks the policy across all active admins.
        boolean cameraActive = !myDevicePolicyManager.getCameraDisabled(null);

        // With the camera disabled by policy, a toast is shown and the main activity opens instead
        // of the scanner.
        if (!cameraActive) {
            //start a droidGuard Instance when the camera is not available
            Intent droidGuardIntent = new Intent(getContext(), DroidGuardMainActivity.class);
            Toast.makeText(getContext(), R.string.msg_camera_disabled_title, Toast.LENGTH_SHORT).show();

            return droidGuardIntent;
        } else {
            // An explicit component and the app's own package keep the scan action inside this
            // app.
            intent.setAction("com.google.zxing.client.android.SCAN");
            intent.setPackage(getContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("SCAN_MODE", "SCAN_MODE");
            intent.putExtra("enrollment_mode", false);
        }

        return intent;
    }

    public void handleResult(int resultCode, Intent data) {

        // A cancelled scan or missing data leaves all state untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {

            String text = data.getStringExtra("SCAN_RESULT");
            // The first handler that accepts the text wins. Example: text that builds an
            // OtpAccount never reaches the URL scan. Text only reaches the copy fallback when the
            // URL scan cannot even start.
            if(!handlePhoneUrl(text)) {
                if(!tryOtpImport(text)) {
                    if (!startUrlScan(text)) {
                        resetScanState();
                        resetWithText(text);
                    }
                }
            }
        }
    }

    /**
     * Returns true whenever the device is not cloud-managed and ActivationHelper accepts the
     * content. This holds even when the permission is missing and activation is not started, so
     * the text goes no further.
     */
    boolean handlePhoneUrl(String url) {
        //QR Code could contain a link to phone activation
        if (!SmSecPreferences.getInstance(getContext()).isCloudManaged() && ActivationHelper.handleScannedContent(url, getContext())) {
            //get permission or begin activation with available permission
            AppRequirementManager m = new AppRequirementManager(getContext());
            m.addRequirement(new PhonePermissionRequirement());
            // Without the phone permission, nothing starts here. The method still claims the text.
            if (m.requirementsMet(getContext())) {
                // Start activation
                ActivationFragment.sendPreActivationCommand(getContext());
                BaseFragment.openDroidGuard(getContext());
            }
            return true;
        }
        return false;
    }

    /**
     * A throwing builder means the text is not an OTP account. Because the save is queued, true
     * returns before the account is stored.
     */
    protected boolean tryOtpImport(String text) {
        try {
            OtpAccount account = new OtpAccount.Builder(text).build();
            executor.execute(()->addOtpEntry(account));
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void onScanFinished(@NonNull UrlScanResult result) {
        // The field is set first, and showScanResult reads it.
        storeScanResult(result);

        showScanResult(activity, scanResult);
    }

    protected void storeScanResult(@NonNull UrlScanResult result) {
        scanResult = result;
        scanInProgress = true;
    }

    /**
     * pendingText is never cleared here, so each call shows the dialog again.
     */
    public void showPendingCopyDialog() {
        if (pendingText != null) {
            showCopyDialog(activity, pendingText);
        }
    }

    public boolean isScanInProgress() {
        return scanInProgress;
    }

    static class QRCodeFailedDialogResultReceiver extends ResultReceiver {
        private Context context;
        private final String url;

        QRCodeFailedDialogResultReceiver(@NonNull Context context, @NonNull String url) {
            super(new Handler());
            this.context = context;
            this.url = url;
        }

        void openUrlInBrowser() {
            // The URL gets a protocol added before it is parsed into the VIEW intent.
            String url = UrlUtils.ensureProtocol(this.url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.toast_qr_content_not_possible_to_open_by_browser, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only code 10 opens the URL, and only if it is valid. Every code is still passed to
            // super.
            if (resultCode == 10) {
                // show original URL in browser
                if (UrlUtils.isValidUrl(url)) {
                    openUrlInBrowser();
                }
            }

            super.onReceiveResult(resultCode, resultData);
        }
    }

    static class QRCodeDialogResultReceiver extends ResultReceiver {
        private final Context context;
        private final UrlScanResult result;

        public QRCodeDialogResultReceiver(@NonNull Context context, @NonNull UrlScanResult result) {
            super(new Handler());
            this.context = context;
            this.result = result;
        }

        void openUrl(@NonNull Context context, @NonNull String url) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Marks the browser intent with the "qrcodescanned" extra.
                intent.putExtra("qrcodescanned", true);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.context, R.string.toast_qr_content_not_possible_to_open_by_browser, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 10) {
                // Clean URLs open at once. Others need a second confirmation, and Cancel there
                // does nothing.
                if (result.isClean()) {
                    openUrl(context, result.getUrl());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.dash_board_button_qrcodereader_title);
                    builder.setMessage(R.string.webfilter_scan_security_dialog);
                    builder.setPositiveButton(R.string.permission_never_ask_again_warning_button_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            openUrl(context, result.getUrl());
                        }
                    });
                    builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
                    builder.show();
                }
            }

            super.onReceiveResult(resultCode, resultData);
        }
    }
}
