/*
 * Builds the dialog shown after a QR code scan, in one of two modes chosen from the launching
 * intent. With "scan_result_text" it shows the scanned text and copies it to the clipboard on the
 * positive button. Otherwise it shows the URL from the "scan_result" UrlScanResult with a coloured
 * verdict and offers open or cancel. Button handlers are attached in onShow, after create(), so
 * they replace the builder's empty listeners and the buttons no longer dismiss the dialog on their
 * own. Results go out through setResult and, when a scan result exists, through a
 * QRCodeDialogResultReceiver that records analytics and opens the URL, sometimes after a second
 * warning dialog.
 */
package com.dalvavio.smsec.ui;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.smsec.QrCodeScannerStartActivity;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.ui.BaseDialogActivity;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.tracking.analytics.AnalyticsWidgetTracker;

public class QrCodeResultDialogActivity extends BaseDialogActivity {

    @Override
    protected AlertDialog createDialog() {

        // Both stay null without a "scan_result" extra, and every later use of the receiver checks
        // for null.
        UrlScanResult result = null;
        QRCodeDialogResultReceiver receiver = null;

        if (getIntent().hasExtra("scan_result")) {
            result = (UrlScanResult) getIntent().getSerializableExtra("scan_result");
            receiver = new QRCodeDialogResultReceiver(result, this);
        }

        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        View view = null;
        boolean notificationDialog = false;


        LayoutInflater li = getLayoutInflater();
        // "scan_result_text" takes priority: if both extras are present, the text mode is used and
        // no layout is inflated. With neither extra, view stays null and the dialog has only a
        // title and buttons.
        if (getIntent().hasExtra("scan_result_text")) {
            notificationDialog = true;
        } else if (result != null) {
            view = li.inflate(R.layout.qr_code_dialog, null);
            TextView tvResult = (TextView) view.findViewById(R.id.scanresulttext);
            TextView tvUrl = (TextView) view.findViewById(R.id.scanresulturl);
            tvUrl.setText(result.getUrl());


            // Clean with no category gives the clean text, and clean with a category gives the
            // suspicious colour with the category info. Malicious gives the threat colour. A
            // result that is neither clean nor malicious keeps the layout's default text.
            if (result.isClean()) {
                if (result.getCategory() == null) {
                    tvResult.setTextColor(ContextCompat.getColor(this, R.color.dna_PMS_368));
                    tvResult.setText(R.string.webfilter_clean);
                } else {
                    tvResult.setTextColor(ContextCompat.getColor(this, R.color.quarantine_suspicious_item));
                    tvResult.setText(result.getCategory().getInfo());
                }
            } else if (result.isMalicious()) {
                tvResult.setTextColor(ContextCompat.getColor(this, R.color.quarantine_threat_item));
                tvResult.setText(R.string.webfilter_malicious_site_browsed);
            }
        }

        // Final copy so the anonymous listeners below can capture the receiver.
        final QRCodeDialogResultReceiver receiver1 = receiver;
        alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP means one back press is handled once, not on both key
                // down and key up. Any result is sent before finishing.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (receiver1 != null) {
                        receiver1.send(RESULT_CANCELED, null);
                    }

                    setResult(RESULT_CANCELED);
                    finish();
                }

                // Only the search key is consumed. Back and all other keys fall through to the
                // dialog's default handling.
                return keyCode == KeyEvent.KEYCODE_SEARCH;

            }
        });

        if (notificationDialog) {
            alertBuilder.setTitle(R.string.title_qr_copied_to_cp);
            alertBuilder.setMessage(getIntent().getStringExtra("scan_result_text"));
            // The empty listener only makes the builder create the button. Its real behaviour is
            // set in onShow below, as with the two buttons in the else branch.
            alertBuilder.setPositiveButton(R.string.title_qr_copied_to_cp, new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

        } else {
            alertBuilder.setTitle(R.string.dash_board_button_qrcodereader_title);
            if (view != null) {
                alertBuilder.setView(view);
            }

            alertBuilder.setPositiveButton(R.string.permission_never_ask_again_warning_button_open, new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertBuilder.setNegativeButton(R.string.smsec_cancel, new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        // Buttons can be fetched with getButton only once the dialog is shown, which is why every
        // handler is wired inside an OnShowListener.
        final AlertDialog alertDialog = alertBuilder.create();

        if (notificationDialog) {
            final String content = getIntent().getStringExtra("scan_result_text");

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {


                @Override

                public void onShow(DialogInterface dialog) {

                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                        // Only the clip label is shortened; the clip text stays the full content.
                        // For example, 80 characters of content give a label of the first 50 plus
                        // "...", 53 in all, and content of 50 characters or fewer is used as is.
                        private String shortenLabel(String content) {

                            String label = content;

                            if (content.length() > 50) {
                                label = content.substring(0, 50) + "...";
                            }

                            return label;
                        }


                        @Override

                        public void onClick(View v) {

                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(shortenLabel(content), content);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(QrCodeResultDialogActivity.this, R.string.toast_qr_content_copied_to_cp, Toast.LENGTH_SHORT).show();
                            // The activity finishes itself, since replacing the button's click
                            // listener removes the dialog's own dismiss.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            });
        } else {
            // Final copy for the listeners. In this mode it is null only when neither extra was
            // given.
            final UrlScanResult result1 = result;

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {


                @Override

                public void onShow(DialogInterface dialog) {

                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {


                            // A clean result, even one with a category, is passed to the receiver
                            // as RESULT_OK, and the receiver then tracks it and opens the URL. The
                            // activity finishes right after sending.
                            if (result1.isClean()) {

                                if (receiver1 != null) {
                                    receiver1.send(RESULT_OK, null);
                                }

                                setResult(RESULT_OK);

                                finish();
                            } else {
                                // confirm action, security warning
                                v.getRootView().findViewById(R.id.scanresulttext).setVisibility(View.GONE);
                                ((TextView) v.getRootView().findViewById(R.id.scanresulturl)).setText(R.string.webfilter_scan_security_dialog);

                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                                        setText(R.string.permission_never_ask_again_warning_button_open);
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {


                                    @Override

                                    public void onClick(View v) {

                                        // Opening after the warning is tracked as a "malicious"
                                        // result that the user accepted.
                                        AnalyticsWidgetTracker.trackQrCodeResult(QrCodeResultDialogActivity.this, "malicious", true);
                                        openUrl(QrCodeResultDialogActivity.this, result1.getUrl());
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });

                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.smsec_cancel);
                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // Cancelling the warning is tracked as a declined
                                        // "malicious" result.
                                        AnalyticsWidgetTracker.trackQrCodeResult(QrCodeResultDialogActivity.this, "malicious", false);
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                });


                                // The dialog is shown again and its root invalidated after the
                                // texts, visibility and listeners have changed in place.
                                alertDialog.show();

                                v.getRootView().invalidate();

                            }
                        }
                    });

                    // Cancel from the first screen goes through the receiver, which tracks "clean"
                    // or "malicious" by category and then calls cancelAndFinish.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {


                            if (receiver1 != null) {
                                receiver1.send(RESULT_CANCELED, null);
                            }

                            setResult(RESULT_CANCELED);

                            finish();
                        }
                    });
                }
            });
        }


        // make sure the keyboard does not cover parts of the dialog
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return alertDialog;
    }

    protected void openUrl(Context context, String url) {

        /*
         * add http:// to url string if not present
         */
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        try {
            /*
             * activities start the browser for a result, other contexts start it directly
             */
            if (context instanceof AppCompatActivity) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context instanceof QrCodeScannerStartActivity) {
                    // The static flag is set before the browser starts, so the scanner activity
                    // can tell later that a browser was opened from it.
                    QrCodeScannerStartActivity.browserOpened = true;
                    ((QrCodeScannerStartActivity) context).startActivityForResult(intent, 177);
                } else {
                    ((AppCompatActivity) context).startActivityForResult(intent, 177);
                }

            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (ActivityNotFoundException e) {
            // With no app able to view the URL, a toast is shown instead of the exception
            // propagating.
            Toast.makeText(context, R.string.toast_qr_content_not_possible_to_open_by_browser, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by the receiver's cancel paths so that each of them sets the same canceled result
     * before finishing.
     */
    protected void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Carries one scan result and a context. Being an inner class, it can call this activity's
     * openUrl and cancelAndFinish. The Handler is created on the thread that builds the receiver,
     * which is the one running createDialog, so onReceiveResult is posted to that thread.
     */
    public class QRCodeDialogResultReceiver extends ResultReceiver {

        private final UrlScanResult scanResult;
        private final Context context;

        private final Context getContext() {
            return context;
        }


        public QRCodeDialogResultReceiver(UrlScanResult urlScanResult, Context context) {

            super(new Handler());

            this.scanResult = urlScanResult;
            this.context = context;

        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Clean results open the URL at once; any other result first shows a separate warning
            // dialog built on the receiver's context.
            if (resultCode == RESULT_OK) {
                if (scanResult.isClean()) {
                    if (scanResult.getCategory() != null) {
                        // The outer activity is passed here directly. createDialog builds the
                        // receiver with that same activity, so it matches getContext().
                        AnalyticsWidgetTracker.trackQrCodeResult(QrCodeResultDialogActivity.this, "malicious", true);
                    } else {
                        AnalyticsWidgetTracker.trackQrCodeResult(getContext(), "clean", true);
                    }
                    openUrl(getContext(), scanResult.getUrl());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.dash_board_button_qrcodereader_title);
                    builder.setMessage(R.string.webfilter_scan_security_dialog);

                    // Local listener classes capture the receiver, so they can reach its scan
                    // result and context.
                    class OpenUrlClickListener implements AlertDialog.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsWidgetTracker.trackQrCodeResult(getContext(), "malicious", true);
                            openUrl(getContext(), scanResult.getUrl());
                        }
                    }

                    builder.setPositiveButton(R.string.permission_never_ask_again_warning_button_open, new OpenUrlClickListener());

                    class CancelClickListener implements AlertDialog.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsWidgetTracker.trackQrCodeResult(getContext(), "malicious", false);
                            // This is the outer activity's cancelAndFinish, so it ends the
                            // activity that created the receiver.
                            cancelAndFinish();
                        }
                    }

                    builder.setNegativeButton(R.string.smsec_cancel, new CancelClickListener());

                    builder.show();
                }
            } else {
                // Every code other than RESULT_OK lands here, including the RESULT_CANCELED sent
                // by back and by the cancel button. The event is tracked by whether a category
                // exists.
                if (scanResult.getCategory() != null) {
                    AnalyticsWidgetTracker.trackQrCodeResult(getContext(), "malicious", false);
                } else {
                    AnalyticsWidgetTracker.trackQrCodeResult(getContext(), "clean", false);
                }
                cancelAndFinish();
            }

            super.onReceiveResult(resultCode, resultData);
        }
    }
}
