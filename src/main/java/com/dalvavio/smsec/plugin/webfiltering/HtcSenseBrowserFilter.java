/*
 * Specializes the history-watching filter for the HTC Sense browser, observing and querying that
 * browser's own history URI. Through the getHistoryUri override, the inherited queryNewPages and
 * deleteHistoryEntry use that URI. getServiceHtmlUrl returns the armed back-command URL when one
 * is set, so the inherited sendBackCommand opens that URL instead of the service page.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import apps.AppHashHelper;

public final class HtcSenseBrowserFilter extends BaseBrowserFilter implements WebFilterEngine {

    public static final Uri htcHistoryUri = Uri.parse("content://com.htc.sense.browser/history");

    private static final HtcSenseBrowserFilter INSTANCE = new HtcSenseBrowserFilter();

    /**
     * Kept apart from the base class's handler field, which this class does not set.
     */
    private transient Handler observerHandler = null;

    private HtcSenseBrowserFilter() {
    }

    public static HtcSenseBrowserFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public String getServiceHtmlUrl(final Context ctx) {

        if (super.getBackCommandUrl() != null) {
            return super.getBackCommandUrl();
        }

        return super.getServiceHtmlUrl(ctx);
    }

    @Override
    public synchronized void registerObserver(final Context context, final ScanItemChecker listener, final Looper looper) {
        // Registers only while the HTC Sense package is installed, and only once. It shares the
        // base class's observer slot, so unregisterObserver removes it.
        if (AppHashHelper.isPackageInstalled(context, SupportedBrowser.HTC_SENSE_BROWSER.getPackageName())) {
            setBrowser(SupportedBrowser.HTC_SENSE_BROWSER);
            if (super.getObserver() == null) {
                setBrowser(SupportedBrowser.HTC_SENSE_BROWSER);
                observerHandler = new Handler(looper);
                super.setObserver(new HistoryObserver(observerHandler, context, listener));
                context.getContentResolver().registerContentObserver(htcHistoryUri, true, super.getObserver());
            }
        }
    }

    @Override
    protected Uri getHistoryUri() {
        return htcHistoryUri;
    }
}
