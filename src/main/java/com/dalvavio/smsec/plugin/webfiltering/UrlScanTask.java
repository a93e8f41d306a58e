/*
 * Runs one URL check on an AsyncTask: the constructor escapes spaces, validates the string against
 * the platform web-URL pattern and builds a URI. doInBackground loads the filter lists, allows the
 * host on a whitelist match, blocks it on a blacklist match, and otherwise asks the engine.
 * onPostExecute hands the outcome to the callback on the main thread. The whitelist is tested
 * first, so a host found in both lists is allowed.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Patterns;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.sxl4.Sxl4Engine;
import com.dalvavio.sxl4.UrlCheckResult;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import android.UrlNormalizer;
import logging.TraceLog;

/**
 * Checks url against white and black lists and scans the url with the engine.
 */
public class UrlScanTask extends AsyncTask<Void, Void, UrlScanResult> {

    /**
     * The entries lists are filled from getWildcardEntries and matched with matchesWildcard; the
     * wildcards lists come from getAddressEntries and are matched with Ipv4Range.isHostInList.
     */
    private final List<WebFilterHelper2.WebFilterListEntry> whitelistEntries = new ArrayList<>();
    private final List<WebFilterHelper2.WebFilterListEntry> blacklistEntries = new ArrayList<>();
    private final List<AddressMatcher> whitelistWildcards = new ArrayList<>();
    private final List<AddressMatcher> blacklistWildcards = new ArrayList<>();
    private UrlScanResult scanResult = null;

    private final URI uri;
    private final WebFilterCallback listener;

    private Context context;

    public UrlScanTask(final String urlString, final WebFilterCallback callback, final Context ctx) throws URISyntaxException {
        String urlStr = urlString.replaceAll(" ", "%20");
        // create URI
        if (Patterns.WEB_URL.matcher(urlStr).matches()) {
            // URI.create reports bad syntax as IllegalArgumentException, which is rethrown as
            // URISyntaxException so callers handle a single exception type.
            try {
                uri = URI.create(urlStr);
                listener = callback;
                context = ctx.getApplicationContext();
            } catch (Exception e) {
                throw new URISyntaxException(urlStr, "No valid URL (ex)");
            }
        } else {
            throw new URISyntaxException(urlStr, "No valid URL");
        }
    }

    private void loadLists() {
        // load lists in background
        whitelistEntries.addAll(WebFilterHelper2.getWildcardEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_WHITELIST));
        blacklistEntries.addAll(WebFilterHelper2.getWildcardEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST));
        whitelistWildcards.addAll(WebFilterHelper2.getAddressEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_WHITELIST));
        blacklistWildcards.addAll(WebFilterHelper2.getAddressEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST));
    }

    @Override
    protected UrlScanResult doInBackground(final Void... params) {

        // Lists are loaded here so the preference reads happen on the worker thread rather than in
        // the constructor.
        loadLists();

        // check url versus filter lists
        if (WebFilterHelper2.matchesWildcard(whitelistEntries, uri.getHost())
                || Ipv4Range.isHostInList(whitelistWildcards, uri.getHost())) {
            return new UrlScanResult(uri.toString(), true, UrlScanResult.ResultSource.WHITELIST);
        } else if (WebFilterHelper2.matchesWildcard(blacklistEntries, uri.getHost())
                || Ipv4Range.isHostInList(blacklistWildcards, uri.getHost())) {
            return new UrlScanResult(uri.toString(), false, UrlScanResult.ResultSource.BLACKLIST);
        } else {
            // A string without a scheme, such as "example.com", passes the pattern but yields a
            // URI with a null host, so the list checks get null and uri.toURL() throws on every
            // engine attempt, ending in onScanFailed.
            return runEngineCheck();
        }
    }

    /**
     * Makes up to three attempts and stops at the first successful query; exceptions are logged
     * and the next attempt runs, and null comes back if none succeeds. A result counts as allowed
     * unless the threat status equals HIGH.
     */
    protected UrlScanResult runEngineCheck() {
        // run engine check (up to three times)
        UrlScanResult res = null;
        for (int i = 0; i < 3 && res == null; i++) {
            try {
                UrlCheckResult checkResult = Sxl4Engine.lookupUrlFromUrl(context, uri.toURL(), false);
                if (checkResult != null
                        && checkResult.toQueryResult() != null
                        && checkResult.toQueryResult().wasQuerySuccessful()) {
                    Sxl31QueryResult queryResult = checkResult.toQueryResult();
                    // Only for this threat name is the URL normalized and the extra true flag
                    // passed to the result.
                    if ("Crim/CP".equals(queryResult.getThreatName())) {
                        res = new UrlScanResult(UrlNormalizer.normalize(uri.toString()),
                                !queryResult.getThreatStatus().equals(Sxl31QueryResult.ThreatStatus.HIGH),
                                UrlScanResult.ResultSource.ENGINE, queryResult.getCatagorization(), true);
                    } else {
                        res = new UrlScanResult(uri.toString(),
                                !queryResult.getThreatStatus().equals(Sxl31QueryResult.ThreatStatus.HIGH),
                                UrlScanResult.ResultSource.ENGINE, queryResult.getCatagorization());
                    }
                }
            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable("WebFiltering",
                        "Error on EngineCheck for " + uri.toString(), e);
            }
        }
        return res;
    }

    @Override
    protected void onPostExecute(final UrlScanResult scanResult) {
        // Runs on the main thread; the result is also kept in the scanResult field.
        this.scanResult = scanResult;

        if (listener != null) {
            if (scanResult == null) {
                listener.onScanFailed(uri.toString());
            } else {
                listener.onScanFinished(scanResult);
            }
        }

        // The context is dropped after the callback, so the finished task no longer references it.
        context = null;
        super.onPostExecute(scanResult);
    }
}
