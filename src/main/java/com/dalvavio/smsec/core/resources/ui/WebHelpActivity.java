/*
 * Shows online help in a WebView, loading a base URL and an optional context id from the starting
 * intent. It accepts only https addresses under the expected domain suffix and otherwise falls
 * back to a default docs address. Layout inflation is retried up to three times, 500 ms apart,
 * before the help opens in an external browser. Main-frame load errors replace the page with a
 * no-network layout. When the device is offline, a default-network callback is registered so the
 * help reloads by itself once a network appears, and a retry button reloads on demand. Links to
 * other hosts and PDF files leave the WebView for an external app.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.shared.utils.ConnectivityState;
import helper.ActivityHelper;
import logging.TraceLog;
import res.IdRes;
import res.LayoutIds;
import res.MenuRes;
import res.StringIds;

public class WebHelpActivity extends LocaleActivity {

    private static final String LOG_TAG = "WebHelpActivity";

    private WebView webView;

    /**
     * Counts consecutive inflation failures; reset to 0 on success and after giving up.
     */
    private int retryCount = 0;
    /**
     * Created in onCreate and set to null once unregistered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set only when the callback is registered, so unregisterNetworkCallback does nothing before
     * that.
     */
    private ConnectivityManager connectivityManager;

    private boolean inflateContent() {
        try {
            setContentView(LayoutIds.web_help);
        } catch (InflateException | Resources.NotFoundException | AndroidRuntimeException e) {
            // Trace: failures one to three each schedule showHelpContent again after 500 ms, with
            // the count at 1, 2 and 3; a fourth consecutive failure resets the count and opens the
            // external browser, which also finishes this activity.
            if (retryCount < 3) {
                retryCount++;
                new Handler(Looper.getMainLooper()).postDelayed(this::showHelpContent, 500);
            } else {
                retryCount = 0;
                TraceLog.logErrorWithTagAndThrowable(LOG_TAG, "WebView inflation failed", e);
                openInExternalBrowser();
            }
            // false tells showHelpContent to skip the toolbar and insets setup, which need the
            // inflated views.
            return false;
        }
        retryCount = 0;
        applyLocale();
        // The base URL and context id are read from the intent extras on every inflation,
        // including retries.
        loadUrl(getIntent().getStringExtra("help_base_url_id"),
                getIntent().getStringExtra("help_page_id"));
        return true;
    }

    private void showHelpContent() {
        if (inflateContent()) {
            ActivityUiKt.setupToolbarForPackage(this, true);
            ActivityUiKt.setWindowInsetsListener(this, findViewById(IdRes.web_help_root));
        }
    }

    private void onRetryClicked(View v) {
        // Unregistering first keeps a later network arrival from triggering a second load; it also
        // clears networkCallback, so showNoNetworkView no longer registers it afterwards.
        unregisterNetworkCallback();
        retryLoading();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String baseUrl, String contextId) {
        webView = findViewById(IdRes.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                // This overload is the older WebView entry point and the next one is the newer;
                // both share handleUrl.
                return handleUrl(Uri.parse(urlString));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }

            private boolean handleUrl(Uri uri) {
                // Returning true means the WebView does not load the link itself. A link stays
                // inside only when its host equals the base URL's host and it does not end in
                // .pdf; with no base URL every link goes to an external app.
                if (baseUrl == null ||
                        uri.getHost() == null ||
                        !uri.getHost().equals(Uri.parse(baseUrl).getHost()) ||
                        uri.toString().endsWith(".pdf")) {
                    // start Browser for URLs outside the default help domain and PDF content
                    TraceLog.logDebugWithTag(LOG_TAG, "start browser with url " + uri.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(WebHelpActivity.this, getString(StringIds.no_browser_found), Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else {
                    TraceLog.logDebugWithTag(LOG_TAG, "load url " + uri.toString());
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                TraceLog.logDebugWithTag(LOG_TAG, "onReceivedError " + error.getErrorCode() + " " + error.getDescription());
                super.onReceivedError(view, request, error);
                // Subresource failures and SSL handshake failures leave the page as it is; only
                // other main-frame errors switch to the no-network layout.
                if (request.isForMainFrame() && error.getErrorCode() != WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
                    showNoNetworkView();
                }
            }

            @Override
            public void onReceivedHttpError(
                    WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                TraceLog.logDebugWithTag(LOG_TAG, "web help onReceivedHttpError " + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
                // HTTP error statuses are only logged and do not change the view.
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        // show progress bar while loading page
        final ProgressBar progressBar = findViewById(IdRes.progress_bar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // hide content while loading
                getWebView(WebHelpActivity.this).setVisibility(View.INVISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Every progress update hides the page and shows the bar; only at 100 is the
                    // bar hidden and the page shown again.
                    if (newProgress == 100) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.INVISIBLE);
                            getWebView(WebHelpActivity.this).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the help pages, while local file and content-provider access
        // stay off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        String onlineHelpURL = "https://docs.vendor.example";
        // With no base URL, the default address is loaded without a context id.
        if (baseUrl == null) {
            webView.loadUrl(onlineHelpURL);
            return;
        }
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        // Example: a base URL B with context id 42 becomes B?contextId=42; without a context id, B
        // is used unchanged.
        if (contextId != null) {
            urlBuilder.append("?contextId=").append(contextId);
        }
        onlineHelpURL = urlBuilder.toString();
        try {
            Uri uri = Uri.parse(onlineHelpURL);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            // The final URL must use https and its host must end in the expected domain suffix. An
            // http scheme, a missing host or the bare domain without a subdomain falls back to the
            // default address, as does any parsing exception below.
            if (host == null || !host.endsWith(".vendor.example") || !"https".equals(scheme)) {
                // only accept https://*.vendor.example URIs
                onlineHelpURL = "https://docs.vendor.example";
            }
        } catch (Exception e) {
            onlineHelpURL = "https://docs.vendor.example";
        }
        webView.loadUrl(onlineHelpURL);
    }

    private static WebView getWebView(WebHelpActivity webHelpActivity) {
        // Reads the field at call time, so the chrome client acts on the WebView set by the latest
        // loadUrl.
        return webHelpActivity.webView;
    }

    @Override
    public void onBackPressed() {
        // After showNoNetworkView replaces the content, the field still holds the old, detached
        // WebView; the attachment check keeps back from navigating its history and lets back leave
        // the activity instead.
        if (webView != null && webView.isAttachedToWindow() && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        // Network callbacks arrive off the main thread, so onAvailable unregisters itself to fire
        // only once and posts the reload to the UI thread.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                unregisterNetworkCallback();
                runOnUiThread(this::onNetworkAvailable);
            }

            private void onNetworkAvailable() {
                showHelpContent();
            }
        };
        showHelpContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.web_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops a later network change from reloading help on a destroyed
        // activity.
        unregisterNetworkCallback();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == IdRes.menu_reload) {
            if (webView != null) {
                webView.reload();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void openInExternalBrowser() {
        // The raw base URL extra is used, without the context id.
        String url = getIntent().getStringExtra("help_base_url_id");
        if (url == null) {
            url = "https://docs.vendor.example";
        }

        TraceLog.logWarnWithTag(LOG_TAG, "Opening help in external browser: " + url);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A chooser lets the user pick the app; this activity finishes right after.
        Intent chooser = Intent.createChooser(intent, null);
        startActivity(chooser);
        finish();
    }

    private void retryLoading() {
        // Re-inflates the help layout and starts a new page load, going through the same inflation
        // retries.
        showHelpContent();
    }

    private void showNoNetworkView() {
        setContentView(LayoutIds.web_help_no_network);
        // Being connected while loading failed means the help server is unavailable, so only the
        // description changes; when offline, the callback is registered to reload once a network
        // becomes available.
        if (ConnectivityState.getInstance(this).isConnected()) {
            TextView description = findViewById(IdRes.no_network_description);
            description.setText(StringIds.web_help_unavailable);
        } else if (networkCallback != null) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
        Button retryButton = findViewById(IdRes.retry_button);
        // Each call inflates the layout anew, so the listener has to be set on the new button
        // every time.
        retryButton.setOnClickListener(this::onRetryClicked);
    }

    private void unregisterNetworkCallback() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
