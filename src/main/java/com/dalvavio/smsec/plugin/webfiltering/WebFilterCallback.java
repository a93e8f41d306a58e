package com.dalvavio.smsec.plugin.webfiltering;

/**
 * Receives scan results and page-load notifications from the web filter.
 */
public interface WebFilterCallback {

	/**
	 * Receives the result of a finished scan.
	 *
	 * @param result scan result
	 */
	void onScanResult(final UrlScanResult result);

	/**
	 * Called when a page has been loaded.
	 *
	 * @param hdrHeaderText header text
	 */
	void onPageLoaded(String hdrHeaderText);

}
