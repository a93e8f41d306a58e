/*
 * Takes a link from the launching intent, checks it with a URL scan task and, depending on the
 * verdict, either opens it in the browser chosen in link-checker settings or warns first. onCreate
 * starts the scan with this activity as the WebFilterCallback. onScanFinished or onScanFailed then
 * shows a dialog whose ResultReceiver handles the user's answer, sometimes with a second
 * confirmation dialog. Opening always goes through openInBrowser, which finishes the activity; the
 * shown cancel and dismiss handlers end it through closeActivity.
 */
package com.dalvavio.smsec.ui.linkchecker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanTask;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCallback;
import com.dalvavio.smsec.core.resources.dialog.ConfirmCustomViewDialog;
import com.dalvavio.smsec.core.resources.dialog.SingleActionCustomViewDialog;
import com.dalvavio.smsec.ui.LinkCheckFailedCustomView;
import com.dalvavio.smsec.ui.QrCodeCustomView;

import java.net.URISyntaxException;

import helper.ActivityHelper;
import file.utils.FileTools;
import linkchecker.LinkCheckerSettings;
import logging.TraceLog;

public class LinkCheckerActivity extends AppCompatActivity implements WebFilterCallback {

    private final static String TAG = "LinkCheckerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        // With the link checker disabled, the activity shows an error toast and closes without
        // reading the intent.
        if (!LinkCheckerSettings.isEnabled(this) ) {
            TraceLog.logErrorWithTag(TAG, "onCreate: linkChecker not enabled");
            Toast.makeText(getApplicationContext(), R.string.link_checker_not_configured_android10_error, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // When the intent has no data neither branch runs, so the activity is not finished
            // here.
            if (getIntent() != null && getIntent().getData() != null) {
                Uri data = getIntent().getData();
                boolean qrCodeScanned  = getIntent().getBooleanExtra("qrcodescanned", false);
                // File URIs and links flagged by the qrcodescanned extra skip the scan and go
                // straight to the browser. The extra defaults to false when absent.
                if (FileTools.isFileUri(data.toString()) || qrCodeScanned) {
                    openInBrowser(this, data.toString());
                }
                else {
                    String urlToScan = data.toString();
                    // Unwraps redirect links: when the authority contains "google", the path is
                    // exactly "/url" and a q parameter exists, the q value is scanned instead of
                    // the wrapper. For example, a link with path /url and q=X scans X.
                    if (data.getAuthority() != null && data.getAuthority().contains("google") && data.getPath() != null && data.getPath().equals("/url") && data.getQueryParameter("q") != null) {
                        urlToScan = data.getQueryParameter("q");
                    }
                    TraceLog.logDebugWithTag(TAG, "onCreate: " + data.toString());
                    TraceLog.logDebugWithTag(TAG, "onCreate: urlToScan: " + urlToScan);
                    try {
                        // The task reports back through onScanFinished or onScanFailed on this
                        // activity. A URISyntaxException from its constructor ends the activity
                        // with a toast.
                        UrlScanTask task = new UrlScanTask(urlToScan, this, this);
                        task.execute();
                    } catch (URISyntaxException e) {
                        TraceLog.logErrorWithTagAndThrowable(TAG, "onCreate: ", e);
                        Toast.makeText(this, R.string.linkchecker_no_valid_url, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onScanFinished(UrlScanResult result) {
        try {
            // There are three verdicts. A blocked result gets a dialog with only a cancel button.
            // A result that is not clean or carries a category asks before opening. Anything else
            // opens directly. For example, a clean result with a category still gets the confirm
            // dialog.
            if (result.isMustBeBlocked()) {
                // Sends the category name as the event value, or null when there is no category.
                LegacyAnalytics.trackEvent("link_checker_malicious", result.getCategory() != null ? result.getCategory().name() : null);
                SingleActionCustomViewDialog.newInstance(R.string.link_checker_dialog_title,  new QrCodeCustomView(result), R.string.button_cancel, new LinkCheckerDialogResultReceiver(result))
                        .showSafely(getSupportFragmentManager());
            } else if (!result.isClean() || result.getCategory() != null) {
                LegacyAnalytics.trackEvent("link_checker_malicious", result.getCategory() != null ? result.getCategory().name() : null);
                ConfirmCustomViewDialog.newInstance(R.string.link_checker_dialog_title,  new QrCodeCustomView(result), R.string.permission_never_ask_again_warning_button_open, R.string.button_cancel, new LinkCheckerDialogResultReceiver(result))
                        .showSafely(getSupportFragmentManager());
            } else {
                LegacyAnalytics.trackEvent("link_checker_clean", null);
                openInBrowser(this, result.getUrl());
            }
        }catch (RuntimeException e) {
            // Runtime errors raised while showing a dialog or opening the link are only logged,
            // and no finish call follows in that case.
            TraceLog.logErrorWithTagAndThrowable(TAG, "urlScanFinished: ", e);
        }
    }

    @Override
    public void onScanFailed(String url) {
        try {
            // Even a failed scan lets the user open the link, through the failed-link receiver,
            // which asks once more before opening.
            ConfirmCustomViewDialog.newInstance(R.string.link_checker_dialog_title, new LinkCheckFailedCustomView(url, R.string.linkchecker_scan_failed),
                            R.string.permission_never_ask_again_warning_button_open, R.string.button_cancel, new LinkCheckerFailedDialogResultReceiver(url))
                    .showSafely(getSupportFragmentManager());
        }catch (final RuntimeException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG, "urlScanFailed: ", e);
        }
    }

    /**
     * finish the activity
     */
    void closeActivity() {
        finish();
    }

    void openInBrowser(final Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://") && !FileTools.isFileUri(url)) {
            url = "http://" + url;
        }
        try {
            // The intent is pinned to the package of the browser chosen in settings. If no browser
            // is chosen, a toast is shown instead.
            SupportedBrowser browser = LinkCheckerSettings.getBrowser(context);
            if (browser != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The flag lets the start work even when the given context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(browser.getPackageName());
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.link_checker_browser_not_selected, Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // A missing browser activity or an IllegalArgumentException only yields a toast. That
            // toast uses this activity, not the passed context.
            Toast.makeText(this, R.string.link_checker_browser_not_available, Toast.LENGTH_SHORT).show();
        }
        // Runs after the try block on success or on a caught failure, so each call ends the
        // activity.
        finish();
    }


    /**
     * Handles the answer to the failed-scan dialog. The Handler ties onReceiveResult to the looper
     * of the thread that built this receiver.
     */
    public class LinkCheckerFailedDialogResultReceiver extends ResultReceiver {

        private final String url;

        LinkCheckerFailedDialogResultReceiver(String url) {
            super(new Handler());
            this.url = url;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // 10: the user chose to open the link
            if (resultCode == 10) {

                // Result code 10 leads to a second confirmation instead of opening the link at
                // once.
                AlertDialog.Builder builder = new AlertDialog.Builder(LinkCheckerActivity.this);
                builder.setTitle(R.string.link_checker_dialog_title);
                builder.setMessage(R.string.webfilter_scan_security_dialog);
                // Any dismissal, including the one that follows either button, finishes the
                // activity once this dialog closes.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeActivity();
                    }
                });
                class OpenFailedLinkClickListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // openInBrowser finishes the activity itself, on top of the dismiss
                        // listener.
                        openInBrowser(getOuterActivity(), url);
                    }
                }

                builder.setPositiveButton(R.string.linkchecker_open, new OpenFailedLinkClickListener());
                class CancelFailedLinkClickListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeActivity();
                    }
                }

                builder.setNegativeButton(R.string.button_cancel, new CancelFailedLinkClickListener());
                builder.show();
            } else {
                // Any other result code closes the activity without opening the link.
                closeActivity();
            }
            super.onReceiveResult(resultCode, resultData);
        }

        /**
         * Gives the local listener classes access to the outer activity.
         */
        private LinkCheckerActivity getOuterActivity() {
            return LinkCheckerActivity.this;
        }
    }

    /**
     * Handles the answer to the scan-result dialogs. The result captured at construction decides
     * what each result code does.
     */
    public class LinkCheckerDialogResultReceiver extends ResultReceiver {

        private final UrlScanResult result;

        LinkCheckerDialogResultReceiver(UrlScanResult result) {
            super(new Handler());
            this.result = result;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A blocked result ends the activity whatever code comes back, so a blocked link is
            // never opened from here.
            if (result.isMustBeBlocked()) {
                closeActivity();
            } else if (resultCode == 10) {
                // A clean result gets here only when it had a category, and it opens without a
                // second question. An unclean one gets a second confirmation dialog.
                if(result.isClean()) {
                    openInBrowser(LinkCheckerActivity.this, result.getUrl());
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(LinkCheckerActivity.this);
                    builder.setTitle(R.string.link_checker_dialog_title);
                    builder.setMessage(R.string.webfilter_scan_security_dialog);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            closeActivity();
                        }
                    });
                    class OpenLinkClickListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the URL through the static accessor rather than the field.
                            openInBrowser(getOuterActivity(), LinkCheckerDialogResultReceiver.getResult(LinkCheckerDialogResultReceiver.this).getUrl());
                        }
                    }

                    builder.setPositiveButton(R.string.linkchecker_open, new OpenLinkClickListener());
                    class CancelLinkClickListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeActivity();
                        }
                    }

                    builder.setNegativeButton(R.string.button_cancel, new CancelLinkClickListener());
                    builder.show();
                }
            } else {
                closeActivity();
            }
            super.onReceiveResult(resultCode, resultData);
        }

        private LinkCheckerActivity getOuterActivity() {
            return LinkCheckerActivity.this;
        }

        /**
         * Static accessor for the captured result, used by OpenLinkClickListener.
         */
        static UrlScanResult getResult(LinkCheckerDialogResultReceiver receiver) {
            return receiver.result;
        }
    }
}
