/*
 * Singleton history filter for the Asus browser. Once the browser package is found installed,
 * registerObserver makes sure the external service HTML exists. It then attaches a single
 * HistoryObserver to the browser's history content URI, with that observer's callbacks posted on a
 * Handler built from the caller's Looper. stopObserving leaves the observer registered. While web
 * filtering is enabled, it only rewrites a missing service HTML, at most once every 30 seconds.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import apps.AppHashHelper;

final public class AsusBrowserFilter extends BaseBrowserFilter implements WebFilterEngine {

    public static final Uri HISTORY_URI = Uri
            .parse("content://com.asus.browser/history");

    private final static transient String[] HISTORY_PROJECTION = new String[]{
            "url", "date"};

    private final static AsusBrowserFilter INSTANCE = new AsusBrowserFilter();

    /**
     * Start of the 30-second window used by stopObserving. It is set at construction, so the first
     * rewrite check can run no sooner than 30 seconds after the singleton is created.
     */
    private long lastCheckTime = 0;
    private transient Handler handler = null;

    private AsusBrowserFilter() {
        lastCheckTime = System.currentTimeMillis();
    }

    public static AsusBrowserFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public String getServiceHtmlUrl(Context context) {
        return ExternalServiceHtml.getServiceHtmlUrl(context);
    }

    @Override
    public synchronized void registerObserver(Context context, ScanItemChecker scanItemChecker, Looper looper) {
        SupportedBrowser browser = SupportedBrowser.ASUS_BROWSER;
        if (AppHashHelper.isPackageInstalled(context, browser.getPackageName())) {
            setBrowser(browser);
            if (!ExternalServiceHtml.isServiceHtmlPresent(context)) {
                ExternalServiceHtml.writeServiceHtml(context);
            }
            if (super.getObserver() == null) {
                setBrowser(browser);
                handler = new Handler(looper);
                setObserver(new HistoryObserver(handler, context, scanItemChecker));
                context.getContentResolver().registerContentObserver(HISTORY_URI,
                        true, super.getObserver());
            }
        }
    }

    @Override
    public void stopObserving(Context context) {
        if (WebFilterHelper2.isWebFilteringEnabled(context)) {
            // With lastCheckTime at 100000, the check runs only once the clock reaches 130000, and
            // the window then restarts from that moment.
            if (System.currentTimeMillis() >= (lastCheckTime + 30000)) {
                lastCheckTime = System.currentTimeMillis();
                if (!ExternalServiceHtml.isServiceHtmlPresent(context)) {
                    ExternalServiceHtml.writeServiceHtml(context);
                }
            }
        }
    }
    
    @Override
    protected Uri getHistoryUri() {
        return HISTORY_URI;
    }
    
}
