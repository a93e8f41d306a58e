/*
 * Keeps an in-memory list of host, category and risk-level triples for pages scanned in a browser,
 * so containsEntry can tell whether the same result was already recorded. When an add finds the
 * list empty or the same browser as last time, and usage-stats permission is granted, it starts a
 * thread that polls the foreground package every 500 ms. That thread clears the list once neither
 * the browser nor this app is in front. Starting a new waiter releases the previous one's
 * semaphore, so the old waiter quits without clearing.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;
import android.content.Context;

import com.dalvavio.simplesxl31.Sxl31QueryResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;

/**
 * Caches the scan results of hosts opened in a browser.
 *
 * <p/>
 * The cached entries will be removed after the browser is closed.
 */
public class UrlResultCache {
    private static UrlResultCache instance;

    /**
     * Duplicates are allowed, because no add checks whether an equal entry is already present.
     */
    private final List<CacheEntry> entries = new ArrayList<>();

    /**
     * Semaphore of the most recently started waiter thread; null until the first waiter starts.
     */
    private Semaphore waitSignal = null;

    /**
     * Browser of the latest add, compared on the next add to decide whether to start a new waiter.
     */
    private SupportedBrowser lastBrowser = null;

    private final Context context;

    protected UrlResultCache(final Context ctx) {
        this.context = ctx;
    }

    public static synchronized UrlResultCache getInstance(final Context context) {
        if (instance == null) {
            instance = new UrlResultCache(context);
        }

        return instance;
    }

    public static String extractHost(final String url) {
        URL tempURL = null;

        try {
            tempURL = new URL(url);
        } catch (MalformedURLException e) {
            // fall back to the whole string
        }
        // Return the host name. If MalformedURLException is thrown return the whole string.
        return tempURL != null ? tempURL.getHost() : url;
    }

    private void startWaitThread(final SupportedBrowser browser) {
        // Releasing the old semaphore makes the previous waiter's tryAcquire succeed, so it exits
        // with stop set and leaves the entries alone.
        if (waitSignal != null) {
            waitSignal.release();
        }
        waitSignal = new Semaphore(0);
        new BrowserWaitThread(waitSignal, browser).start();

    }

    private class BrowserWaitThread extends Thread {
        private final Semaphore signal;
        private final SupportedBrowser browser;

        BrowserWaitThread(final Semaphore waitSignal, final SupportedBrowser lastBrowser) {
            this.signal = waitSignal;
            this.browser = lastBrowser;
        }

        @Override
        public void run() {
            this.setName(this.getClass().getSimpleName());
            waitForBrowserExit(signal, browser);
        }
    }

    /**
     * Runs on the waiter thread and leaves its loop either when the signal is released (stop true,
     * nothing cleared) or when the foreground package is neither the browser nor this app (stop
     * false, list cleared).
     */
    private void waitForBrowserExit(final Semaphore signal, final SupportedBrowser browser) {
        Boolean stop = false;
        try {
            String fgPackage = SecureBrowserWatchdog.getForegroundPackage(context);

            while (!stop && (fgPackage.equals(browser.getPackageName())
                    || fgPackage.equals(context.getPackageName()))) {
                stop = signal.tryAcquire(500, TimeUnit.MILLISECONDS);
                fgPackage = SecureBrowserWatchdog.getForegroundPackage(context);
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("WebFiltering", "Loop for getting running task throws an exception: ", e);
        }

        // An exception inside the loop also leaves stop false, so the list is cleared then too;
        // the lock is the cache itself, the same monitor the synchronized methods use.
        if (!stop) {
            // clear entries
            synchronized (this) {
                entries.clear();
            }
        }
    }

    public synchronized void addQueryResult(final Sxl31QueryResult queryResult, final String url, final SupportedBrowser browser) {
        if (queryResult == null || url == null) {
            return;
        }

        // A different browser with a non-empty list starts no waiter, so the thread already
        // watching the previous browser still decides when to clear.
        if (entries.isEmpty() || browser.equals(lastBrowser)) {
            if (UsageStatsSettingsRequirement.checkUsageStatsPermission(context)) {
                // no entries yet or the same browser as before
                startWaitThread(browser);
            }
        }

        lastBrowser = browser;

        entries.add(new CacheEntry(extractHost(url), queryResult.getCatagorization(),
                queryResult.getThreatStatus().getRiskLevel()));
    }

    public synchronized void addScanItem(final WebFilterScanItem scanItem) {
        if (scanItem == null || scanItem.getScanQueryResult() == null || scanItem.getPagesHostName() == null) {
            return;
        }

        if (entries.isEmpty() || scanItem.getBrowser().equals(lastBrowser)) {
            if (UsageStatsSettingsRequirement.checkUsageStatsPermission(context)) {
                // no entries yet or the same browser as before
                startWaitThread(scanItem.getBrowser());
            }
        }
        lastBrowser = scanItem.getBrowser();

        entries.add(new CacheEntry(scanItem.getPagesHostName(), scanItem.getScanQueryResult().getCatagorization(),
                scanItem.getScanQueryResult().getThreatStatus().getRiskLevel()));
    }

    public synchronized void clearEntries() {
        entries.clear();
    }

    /**
     * ArrayList.contains compares with CacheEntry.equals, so a match needs the same host string,
     * category and risk level.
     */
    public synchronized Boolean containsEntry(final WebFilterScanItem scanItem) {
        if (scanItem == null || scanItem.getScanQueryResult() == null || scanItem.getPagesHostName() == null) {
            return false;
        }
        return entries.contains(new CacheEntry(scanItem.getPagesHostName(), scanItem.getScanQueryResult().getCatagorization(),
                scanItem.getScanQueryResult().getThreatStatus().getRiskLevel()));
    }

    private class CacheEntry {
        // host
        final String host;
        // scan results
        final int category;
        final int riskLevel;

        public CacheEntry(final String url, final int catagorization, final int level) {
            host = url;
            category = catagorization;
            riskLevel = level;
        }

        @Override
        public boolean equals(final Object o) {
            if (o != null && o instanceof CacheEntry) {
                CacheEntry other = (CacheEntry) o;
                return host.equals(other.host)
                        && category == other.category
                        && riskLevel == other.riskLevel;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Equal entries give equal sums, keeping hashCode consistent with equals; int overflow
            // from the multiplication just wraps.
            return host.hashCode() + category + riskLevel * 65535;
        }
    }
}
