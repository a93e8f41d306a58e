/*
 * Singleton history filter for Chrome. While Chrome is installed, registerObserver writes the
 * service HTML if it is missing and registers one HistoryObserver on Chrome's history URI,
 * delivered through a Handler on the given Looper. stopObserving does not unregister anything;
 * while filtering is enabled it only re-creates a missing service HTML, throttled to every 30
 * seconds.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import apps.AppHashHelper;

public final class ChromeFilter extends BaseBrowserFilter implements WebFilterEngine {

	public final static Uri HISTORY_URI = Uri
			.parse("content://com.android.chrome.browser/history");

	private final static ChromeFilter INSTANCE = new ChromeFilter();

	private transient Handler handler = null;

	/**
	 * Reference time for the 30-second throttle in stopObserving, initialised when the singleton
	 * is built.
	 */
	private long lastCheckTime = 0;

	private ChromeFilter() {
		lastCheckTime = System.currentTimeMillis();
	}

	public static BaseBrowserFilter getInstance() {
		return INSTANCE;
	}

	@Override
	public String getServiceHtmlUrl(Context context) {
		return ExternalServiceHtml.getServiceHtmlUrl(context);
	}

	@Override
	public synchronized void registerObserver(Context context, ScanItemChecker scanItemChecker, Looper looper) {
		SupportedBrowser browser = SupportedBrowser.CHROME_BROWSER;
		if (AppHashHelper.isPackageInstalled(context, browser.getPackageName())) {
			if (!ExternalServiceHtml.isServiceHtmlPresent(context)) {
				ExternalServiceHtml.writeServiceHtml(context);
			}
			// The browser is set only when the first observer is created, so later calls leave
			// both the observer and the browser unchanged.
			if (super.getObserver() == null) {
				setBrowser(browser);
				handler = new Handler(looper);
				setObserver(new HistoryObserver(handler, context, scanItemChecker));
				context.getContentResolver().registerContentObserver(
						HISTORY_URI, true, super.getObserver());
			}
		}
	}

	@Override
	public void stopObserving(Context context) {

		if (WebFilterHelper2.isWebFilteringEnabled(context)) {
			// For example, a last check at 50000 ms allows the next one at 80000 ms or later;
			// calls in between do nothing.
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
