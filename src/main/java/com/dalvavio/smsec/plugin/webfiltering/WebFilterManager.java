package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvavio.appprotectengine.interfaces.JalbeRexItem;
import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.plugin.webfiltering.ui.BrowserWarningActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.UnavailableWarningActivity;
import com.dalvavio.sxl4.Sxl4Engine;
import com.dalvavio.sxl4.UrlCheckResult;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.TraceLog;

/**
 * Manages the web filtering functionality. Receives detected url's for scan
 * processing, checks urls against filter settings and returns scan results.
 * Singleton class.
 */
public final class WebFilterManager implements ScanItemChecker {

    /**
     * Stores last scanned browser entry.
     */
    private WebFilterScanItem lastScanItem = null;

    /**
     * Stores the current valid url, which may be scanned to get a clean HTML-Page.
     */
    private WebFilterScanItem currentItem = null;

    /**
     * Stores the last detected scan item.
     */
    private WebFilterScanItem lastItem = null;

    /**
     * Holds the value currentItem had before the latest block page. Together with lastItem it
     * detects a browser loop, where the same URL is blocked again right after the same clean page.
     */
    private WebFilterScanItem previousItem = null;

    /**
     * Single instance of this class.
     */
    private static WebFilterManager instance = null;

    /**
     * Current context.
     */
    private final Context context;

    /**
     * Stores the information of the EULA status.
     */
    private Boolean eulaAccepted = Boolean.FALSE;

    /**
     * Caches web filter mode on default.
     */
    private boolean filterEnabled = true;

    /**
     * These lists stay null until loadSettings runs from startFiltering. Ipv4Range.isHostInList
     * treats a null range list as no match.
     */
    private ArrayList<WebFilterHelper2.WebFilterListEntry> whitelistItems;
    private ArrayList<WebFilterHelper2.WebFilterListEntry> blacklistItems;
    private ArrayList<AddressMatcher> whitelistRanges;
    private ArrayList<AddressMatcher> blacklistRanges;

    /**
     * Contains categories, one should react on.
     */
    private final List<Integer> reactingCategories;


    /**
     * Set by loadSettings. It is true for any preference value other than "0", including a missing
     * one.
     */
    private boolean unavailableActionEnabled = false;

    /**
     * Constructor.
     *
     * @param context The actual application context.
     */
    private WebFilterManager(final Context context) {
        this.context = context;

        reactingCategories = new ArrayList<>();
    }

    /**
     * Check an item in background.
     */
    private class ItemCheckThread extends Thread {
        private final WebFilterScanItem item;

        ItemCheckThread(final WebFilterScanItem webFilterScanItem) {
            item = webFilterScanItem;
        }

        /**
         * Runs checkUrl off the caller's thread and without holding the manager lock. A Looper is
         * prepared on the new thread but never looped.
         */
        @Override
        public void run() {
            setName(getClass().getSimpleName());
            Looper.prepare();
            WebFilterManager.this.checkUrl(item);
        }
    }

    /**
     * Sends the browser back to the last clean page, then opens the warning. switchback true opens
     * the unavailable warning instead of the block page. Item fields change under the lock; the
     * browser commands run outside it.
     */
    private void showBlockPage(WebFilterScanItem item, boolean switchback) {

        boolean internalRedirect = false;
        synchronized (this) {
            if (currentItem != null) {
                // Carries the last clean page forward, so the back command returns to the page
                // before this one.
                item.setLastCleanPageUrl(currentItem.getLastCleanPageUrl());
            }
            // Loop: the same item is blocked again while currentItem still equals the previous
            // one. The target becomes about:blank and a second back command is sent.
            if (lastItem != null && previousItem != null) {
                if (lastItem.equals(item) && previousItem.equals(currentItem)) {
                    TraceLog.logInfoWithTag("WebFiltering",
                            "Have got a browser loop");
                    item.setLastCleanPageUrl("about:blank");
                    internalRedirect = true;
                }
            }

            // previousItem must take the old currentItem before currentItem is overwritten;
            // otherwise loop detection compares against the new item.
            previousItem = currentItem;
            currentItem = item;
            lastItem = item;
        }

        // The wait is reset with the target URL before the back command is sent, so the later wait
        // pairs with this command. checkItems reports arriving URLs through
        // notifyBackCommandExecuted.
        item.getWebFilter().resetBackCommandWait(item.getLastCleanPageUrl());

        item.getWebFilter().sendBackCommand(context, item.getBrowser());

        if (internalRedirect) {
            item.getWebFilter().sendBackCommand(context, item.getBrowser());
        }

        item.getWebFilter().waitForBackCommand(context, item.getBrowser());

        final Intent intent;
        if (switchback) {
            intent = new Intent(context, UnavailableWarningActivity.class);
        } else {
            intent = new Intent(context, BrowserWarningActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webscanresult", item);
        context.startActivity(intent);

        // The history entry is removed only after the warning activity has been started.
        item.getWebFilter().deleteHistoryEntry(context, item);
    }

    private void showUnavailableWarning(WebFilterScanItem item) {
        showBlockPage(item, true);
    }

    /**
     * Gets singleton instance.
     *
     * @param context The actual application context.
     * @return Instance for web filter manager.
     */
    public synchronized static WebFilterManager getInstance(final Context context) {
        if (instance == null) {
            TraceLog.logInfoWithTag("WebFiltering", "First instance got.");
            instance = new WebFilterManager(context);
        }

        return instance;
    }

    /**
     * Perform needed action for an url, which is in blacklist.
     *
     * @param item Scan item.
     */
    private void blockItem(final WebFilterScanItem item) {
        if (item == null) {
            return;
        }
        item.setBlackListed(true);
        showBrowserWarning(item);
    }

    /**
     * Called when the cloud lookup throws IOException. When enabled, it marks the result UNKNOWN
     * with categorization -1, skips URLs already in UrlResultCache, and warns unless the global
     * filter mode is NEVER.
     */
    private void handleCloudUnavailable(WebFilterScanItem item) {
        if (item == null) {
            return;
        }
        if (unavailableActionEnabled) {
            item.setScanQueryResult(new Sxl31QueryResult(Sxl31QueryResult.ThreatStatus.UNKNOWN, "", "", -1));
            if (UrlResultCache.getInstance(this.context).containsEntry(item)) {
                TraceLog.logDebugWithTag("WebFiltering", "Ignore site");
                return;
            }
            if (!(WebFilterHelper2.getFilterMode(this.context).equals(FilterMode.NEVER))) {
                showUnavailableWarning(item);
            }
        }
    }

    /**
     * When a url is clean, handle it to get the clean page on the fist try.
     *
     * @param item Scan item.
     */
    private void allowItem(final WebFilterScanItem item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            currentItem = item;
            item.setLastCleanPageUrl(item.getPagesUri());
        }
    }

    /**
     * Reads all web filter settings.
     */
    private void loadSettings() {
        // Only the global mode NEVER disables filtering of malicious results in handleScanResult.
        filterEnabled = !(WebFilterHelper2.getFilterMode(context).equals(FilterMode.NEVER));

        String actionOnUnavailable = SmSecPreferences.getInstance(this.context).getString(SmSecPreferences.Preferences.PREF_WEBFILTERING_ACTION_ON_UNAVAILABLE);
        unavailableActionEnabled = !"0".equals(actionOnUnavailable);

        final SmSecPreferences prefs = SmSecPreferences
                .getInstance(context);

        // The list is rebuilt from scratch, so a category switched to NEVER stops triggering
        // warnings.
        reactingCategories.clear();

        for (WebFilterCategories category : WebFilterCategories.values()) {
            String mode = prefs.getString(category.getPreference());
            FilterMode fm = FilterMode.getMode(mode);

            if (!fm.equals(FilterMode.NEVER)) {
                reactingCategories.add(category.getSxlCategory());
            }
        }

        TraceLog.logInfoWithTag("WebFiltering", "React on categories " + reactingCategories.toString());

        // The casts require loadEntries and loadRanges to return ArrayList instances; any other
        // List type throws ClassCastException.
        whitelistItems = (ArrayList<WebFilterHelper2.WebFilterListEntry>) WebFilterHelper2.getWildcardEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_WHITELIST);

        blacklistItems = (ArrayList<WebFilterHelper2.WebFilterListEntry>) WebFilterHelper2.getWildcardEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST);

        whitelistRanges = (ArrayList<AddressMatcher>) WebFilterHelper2.getAddressEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_WHITELIST);

        blacklistRanges = (ArrayList<AddressMatcher>) WebFilterHelper2.getAddressEntries(context, SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST);

    }

    /**
     * Only a positive answer is cached. While false, the EULA and then cloud-only management are
     * rechecked on every call; once true, neither is read again.
     */
    private Boolean isEulaAccepted(Context mContext) {

        if (!eulaAccepted) {
            this.eulaAccepted = new SMSecEulaRequirement().isAccepted(mContext);
            if (!this.eulaAccepted) {
                this.eulaAccepted = SmSecPreferences.getInstance(mContext).isCloudOnlyManaged();
            }
        }
        return eulaAccepted;
    }

    /**
     * Decides whether a matching user rule is overridden. A malicious result blocks only under
     * global MAXIMAL, and a positive categorization only when its category mode is MAXIMAL.
     * Categorization 0 or below never blocks here.
     */
    private boolean shouldBlock(final Sxl31QueryResult scanResult, final WebFilterScanItem item) {

        if (item.isScanResultMalicious()) {
            if (WebFilterHelper2.getFilterMode(context).equals(FilterMode.MAXIMAL)) {
                return true;
            }
        }

        int category = scanResult.getCatagorization();
        if (category > 0) {
            WebFilterCategories cat = WebFilterCategories.sxlCategory2Category(category);
            if (cat != null) {
                FilterMode filterMode = WebFilterHelper2.getCategoryMode(context, cat);
                if (filterMode.equals(FilterMode.MAXIMAL)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks a single url. Gets scan result, sets scan result to item and check if an
     * warning site should be created.
     *
     * @param item Scan item.
     */
    private void checkUrl(final WebFilterScanItem item) {

        WebFilterScanItem tmpItem = item;

        // The whitelist is tested before the blacklist, so a host listed in both is allowed. The
        // range checks may resolve the host name by DNS on the checking thread.
        URI host = WebFilterHelper2.toUri(tmpItem.getPagesUri());

        if (WebFilterHelper2.matchesWildcard(whitelistItems, host.getHost())
                || Ipv4Range.isHostInList(whitelistRanges, host.getHost())) {
            allowItem(item);
            return;
        }

        if (WebFilterHelper2.matchesWildcard(blacklistItems, host.getHost())
                || Ipv4Range.isHostInList(blacklistRanges, host.getHost())) {
            blockItem(item);
            return;
        }

        // IOException counts as cloud unavailable; any other exception is only logged. Both leave
        // result null, so no warning and no clean-page update follows.
        Sxl31QueryResult result = null;
        try {
            UrlCheckResult urlCheckResult = Sxl4Engine.lookupUrl(context, tmpItem.getPagesUri(), true);
            if (urlCheckResult != null && urlCheckResult.toQueryResult() != null) {
                result = urlCheckResult.toQueryResult();
            }
        } catch (IOException e) {
            handleCloudUnavailable(item);
            TraceLog.logErrorWithTagAndThrowable("WebFiltering", "Cloud server not available", e);

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("WebFiltering", "Syntax exception error during cloud look up", e);
        }

        if (result != null) {
            handleScanResult(result, tmpItem);
        } else {
            TraceLog.logErrorWithTag("WebFiltering", "Quering cloud failed. Result is null");
        }
    }

    /**
     * Announces browsing by the browser's package name through the local broadcast sender.
     */
    private void broadcastBrowsing(final WebFilterScanItem current) {

        JalbeRexItem item = new JalbeRexItem(
                current.getBrowserPackageName(), "");

        Intent intent = new Intent("SMSEC_WEB_FILTER");

        intent.putExtra("JalbeRexItem", item);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Processes the list of URLs which could be caught by the URL monitor. The
     * list only contains new URL (the URL are not already processed). Thus the
     * last processed URL (= URL of last browser entry) is needed for decide if the
     * URLs of the current list have to be processed or not.
     *
     * @param context  Current application context.
     * @param scanList String list with scan URLs, which are on top of the stack.
     * @param single   True to check every item in a background thread, false to
     *                 check the first item on the calling thread.
     * @return Returns always True.
     */
    @Override
    public synchronized Boolean checkItems(final Context context,
                                           final List<WebFilterScanItem> scanList, boolean single) {

        // Synchronized, so checkItems and checkSingleItem never interleave. Background
        // ItemCheckThreads still run checkUrl concurrently with later calls.
        if (!isEulaAccepted(context)) {
            TraceLog.logInfoWithTag("WebFiltering",
                    "Eula is not accepted, no check performed");
            return Boolean.TRUE;
        }
        if (scanList != null) {
            for (WebFilterScanItem current : scanList) {

                // Every reported URL is passed on, including skipped ones, so a pending
                // back-command wait can complete.
                current.getWebFilter().notifyBackCommandExecuted(current.getPagesUri());
                // Skips an item within 1000 ms of the previous scan item, or the filter's own
                // service page. It still becomes lastScanItem, so the next comparison starts from
                // it.
                if (current.equalsInTime(lastScanItem, 1000L) || current.getPagesUri().equals(current.getWebFilter().getServiceHtmlUrl(context))) {
                    lastScanItem = current;
                    continue;
                }

                lastScanItem = current;
                broadcastBrowsing(current);

                // With single false, only the first checked item runs inline, then the flag flips.
                // Example: three new items give item 1 inline and items 2 and 3 on threads.
                if (single) {
                    new ItemCheckThread(lastScanItem).start();
                } else {
                    checkUrl(lastScanItem);
                    single = true;
                }

                current.getBrowser().getWebFilter().stopObserving(context);
            }
        }

        return Boolean.TRUE;
    }

    /**
     * Checks one item on the calling thread while holding the manager lock.
     */
    synchronized void checkSingleItem(WebFilterScanItem item) {
        if (!isEulaAccepted(context)) {
            TraceLog.logInfoWithTag("WebFiltering",
                    "Eula is not accepted, no check performed");
            return;
        }
        if (item != null) {
            lastScanItem = item;
            checkUrl(item);
        }
    }

    /**
     * Creates an intent and start the PopUp for warning user on the top of browser window.
     *
     * @param scanItem Scan item which contains the blocked URL.
     */
    protected void showBrowserWarning(final WebFilterScanItem scanItem) {
        showBlockPage(scanItem, false);
    }

    /**
     * Handles the scan result. Creates a category warning site.
     *
     * @param result   Result of the cloud lookup.
     * @param scanItem Scan item which contains the looked up URL.
     */
    protected void handleScanResult(final Sxl31QueryResult result, final WebFilterScanItem scanItem) {
        if (scanItem == null) {
            return;
        }

        scanItem.setScanQueryResult(result);

        if ("Crim/CP".equals(result.getThreatName())) {
            scanItem.getWebFilter().deleteHistoryEntry(context, scanItem);
            scanItem.obfuscatePagesUri();
            showBrowserWarning(scanItem);
            return;
        }

        TraceLog.logDebugWithTag("WebFiltering", "Handle result for url, categorization: " + result.getCatagorization());
        // Warns for a malicious result while filtering is enabled, or for a reacting category,
        // unless the URL is in UrlResultCache. Otherwise the page is recorded as the last clean
        // page.
        if ((scanItem.isScanResultMalicious() && filterEnabled)
                || reactingCategories.contains(result.getCatagorization())) {
            if (!UrlResultCache.getInstance(this.context).containsEntry(scanItem)) {
                boolean never = WebFilterHelper2.isCategoryCached(context, scanItem, result, filterEnabled);
                // Warns when no user rule applies, or when shouldBlock overrides the rule.
                if (!never || shouldBlock(result, scanItem)) {
                    showBrowserWarning(scanItem);
                }
            }
        } else {
            synchronized (this) {
                this.currentItem = scanItem;
                scanItem.setLastCleanPageUrl(scanItem.getPagesUri());
            }
        }
    }

    /**
     * Starts Web Filtering for the specific browsers, or the generic url
     * observation mechanism if that is in use.
     *
     * @param looper The looper to handle messages in.
     */
    public void startFiltering(Looper looper) {
        TraceLog.logDebugWithTag("WebFiltering", "Web filtering starting.");

        // Uses per-browser observers (all except DEFAULT_BROWSER_40) or the generic URL monitor.
        // Settings are loaded after the observers are registered.
        if (!WebFilterHelper2.usesGenericFilter(context)) {
            for (SupportedBrowser supportedBrowser : SupportedBrowser.values()) {
                if (!supportedBrowser.equals(SupportedBrowser.DEFAULT_BROWSER_40)) {
                    supportedBrowser.getWebFilter().registerObserver(context, this, looper);
                }
            }
        } else {
            GenericBrowserFilter.getInstance().registerObserver(context, this, looper);
        }

        loadSettings();
        TraceLog.logInfoWithTag("WebFiltering", "Web filtering started.");
    }

    /**
     * Stops all Web Filtering observations
     */
    public void stopFiltering() {
        // Mirrors startFiltering: the URL monitor is unregistered when the generic filter is in
        // use; otherwise each browser filter except DEFAULT_BROWSER_40 is.
        if (WebFilterHelper2.usesGenericFilter(context)) {
            GenericBrowserFilter.getInstance().unregisterObserver(context);
        } else {
            for (SupportedBrowser supportedBrowser : SupportedBrowser.values()) {
                if (!supportedBrowser.equals(SupportedBrowser.DEFAULT_BROWSER_40)) {
                    supportedBrowser.getWebFilter().unregisterObserver(context);
                }
            }
        }
        TraceLog.logInfoWithTag("WebFiltering", "Web filtering stopped.");
    }


}
