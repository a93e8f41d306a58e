package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import apps.AppHashHelper;
import logging.TraceLog;

/**
 * Controls the URL filtering in the secure browser.
 */
public final class SecureBrowserFilter extends BaseBrowserFilter implements WebFilterEngine {
	public static final Uri HISTORY_URI = Uri.parse("content://com.sec.android.app.sbrowser.browser/history");
	private static final SecureBrowserFilter INSTANCE = new SecureBrowserFilter();
	private long lastBrowsedTime;
	private ScanItemChecker scanItemChecker;

	private SecureBrowserFilter() {
		lastBrowsedTime = 0;
		// The first renewal in refreshServiceHtml can happen only 30 s after the singleton is
		// created, not 30 s after epoch 0.
		lastBrowsedTime = System.currentTimeMillis();
	}

	public static SecureBrowserFilter getInstance() {
		return INSTANCE;
	}

	@Override
	public String getServiceHtmlUrl(Context ctx) {
		return ExternalServiceHtml.getServiceHtmlUrl(ctx);
	}

	@Override
	public synchronized void unregisterObserver(Context context) {
		// This only switches the watchdog's watching flag. scanItemChecker keeps its last value.
		SecureBrowserWatchdog.getInstance(context).setWatching(true);
	}

	/**
	 * Registers an listener to get informed as soon as the user browses with this browser.
	 *
	 * @param context      android context
	 * @param checkerCall  the scan item checker call-back
	 * @param localOnlyLok looper
	 */
	@Override
	public synchronized void registerObserver(Context context, ScanItemChecker checkerCall, final Looper localOnlyLok) {
		// If the package check fails, nothing is set up. scanItemChecker then keeps its previous
		// value, which is null until a check passes.
		if (AppHashHelper.isPackageInstalled(context, SupportedBrowser.SECURE_BROWSER.getPackageName())) {
			if (!ExternalServiceHtml.isServiceHtmlPresent(context)) {
				// be sure service html file can be read
				ExternalServiceHtml.writeServiceHtml(context);
			}

			setBrowser(SupportedBrowser.SECURE_BROWSER);

			// start the watchdog after a delay
			scanItemChecker = checkerCall;
			// Every passing call starts its own thread, so the watchdog start stays off the
			// caller's thread.
			new ReloadThread(context).start();
		}
	}

	public void refreshServiceHtml(Context ctx) {
		if (WebFilterHelper2.isAccessibilityDisabled(ctx)) {
			// if accessibility service is not enabled, the service html is renewed at most every 30 seconds
			if (System.currentTimeMillis() >= lastBrowsedTime + 1000 * 30) {
				lastBrowsedTime = System.currentTimeMillis();
				if (!ExternalServiceHtml.isServiceHtmlPresent(ctx)) {
					// be sure service html file can be read
					ExternalServiceHtml.writeServiceHtml(ctx);
				}
			}
		}
	}

	@Override
	protected Uri getHistoryUri() {
		return HISTORY_URI;
	}

	public ScanItemChecker getScanItemChecker() {
		return scanItemChecker;
	}

	/**
	 * Starts the secure browser watchdog after a delay.
	 */
	private class ReloadThread extends Thread {
		private final Context context;

		ReloadThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			setName("WFSecBrowWorker");
			try {
				// If the sleep is interrupted, the error is logged and the watchdog still starts,
				// just earlier.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				TraceLog.logErrorWithTagAndThrowable("WebFiltering", "Sleep interrupted", e);
			}
			// Watching is cleared before startOrResume, so the watchdog begins in the non-watching
			// state.
			SecureBrowserWatchdog.getInstance(context).setWatching(false);
			SecureBrowserWatchdog.getInstance(context).startOrResume();
		}
	}
}
