package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.os.Looper;

/**
 * Per-browser filter contract. SecureBrowserFilter implements it as a singleton and ignores the
 * looper in registerObserver.
 */
public interface WebFilterEngine {

	/**
	 * Return the current service HTML URL to use.
	 *
	 * @param ctx Context
	 * @return URL of the service HTML
	 */
	String getServiceHtmlUrl(Context ctx);

	/**
	 * Notifies the browser watchdog.
	 *
	 * @param context calling application context
	 */
	void unregisterObserver(Context context);

	/**
	 * Registers an listener to get informed as soon as the user browses with this browser.
	 *
	 * @param context      android context
	 * @param checkerCall  the scan item checker call-back
	 * @param localOnlyLok looper
	 */
	void registerObserver(Context context, ScanItemChecker checkerCall, final Looper localOnlyLok);

	/**
	 * Stops observing once a scan list has been handed on.
	 *
	 * @param context calling application context
	 */
	void stopObserving(Context context);

	/**
	 * Navigates a browser to a URI.
	 */
	void navigateTo(Context context, final SupportedBrowser browser, final String url);

	/**
	 * Deletes the history entry of the given scan item.
	 */
	void deleteHistoryEntry(final Context context, final WebFilterScanItem scanItem);

	/**
	 * Returns the browser to the last clean page.
	 */
	void returnToLastCleanPage(Context context, WebFilterScanItem scanItem);

	/**
	 * Waiting identifies the browser by SupportedBrowser, while reset and notify take its package
	 * name string.
	 */
	void waitForBackCommand(final Context context, final SupportedBrowser supportedBrowser);

	void resetBackCommandWait(final String packageName);

	void notifyBackCommandExecuted(final String packageName);

	/**
	 * Sends a back command to the given browser.
	 */
	void sendBackCommand(final Context context, final SupportedBrowser browser);
}
