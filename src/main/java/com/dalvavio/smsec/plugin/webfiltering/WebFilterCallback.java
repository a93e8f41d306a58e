package com.dalvavio.smsec.plugin.webfiltering;

/**
 * Receives the outcome of a UrlScanTask.
 */
public interface WebFilterCallback {

	/**
	 * Receives the result of a finished scan.
	 *
	 * @param result scan result
	 */
	void onScanFinished(final UrlScanResult result);

	/**
	 * Called when the url could not be scanned.
	 *
	 * @param url the url that was to be scanned
	 */
	void onScanFailed(String url);

}
