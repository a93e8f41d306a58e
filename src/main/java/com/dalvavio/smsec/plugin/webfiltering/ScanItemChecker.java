package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;

import java.util.List;

/**
 * Receives detected url's for scan. Each implementation of this interface
 * should be able to handle lists of urls and single urls
 */
interface ScanItemChecker {

    /**
     * Gets ArrayList and executes the scan, if EULA is set to true.
     *
     * @param context  The actual application context.
     * @param scanList List of scan items.
     * @param single   True to check every item in a background thread, false to
     *                 check the first item on the calling thread.
     * @return Always TRUE.
     */
    Boolean checkItems(Context context, List<WebFilterScanItem> scanList, boolean single);
}
