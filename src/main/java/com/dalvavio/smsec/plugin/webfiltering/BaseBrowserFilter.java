/*
 * Watches a browser's history content provider and turns newly recorded visits into scan items for
 * a checker. It also drives the "go back" step used to leave a page. registerObserver installs a
 * HistoryObserver; each change callback starts a thread that calls queryNewPages and hands the
 * items to the checker. queryNewPages keeps a moving time window in lastBrowsedTime so each visit
 * is reported once. The back step runs through a one-permit semaphore: resetBackCommandWait arms
 * it with a URL, sendBackCommand opens the service page, notifyBackCommandExecuted releases the
 * permit when that URL is seen, and waitForBackCommand blocks on it with a timeout.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dalvavio.general.tools.ReceiverUtils;
import apps.AppHashHelper;
import logging.TraceLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class BaseBrowserFilter implements WebFilterEngine {

    /** Class to react on changes of the history of a browser. */
    protected class HistoryObserver extends ContentObserver {
        private final Context context;
        private final ScanItemChecker listener;

        HistoryObserver(final Handler handler, final Context context, final ScanItemChecker listener) {
            super(handler);
            this.context = context;
            this.listener = listener;
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true opts in to change notifications flagged as self changes as well.
            return true;
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            TraceLog.logDebugWithTag("WebFiltering", "Browser History has been changed!");
            // Each change starts a fresh thread, so provider access does not block the handler's
            // looper. Changes close together start several threads, and queryNewPages is
            // synchronized so they take turns.
            new HistoryScanThread().start();
        }

        /**
         * Queries the newly browsed pages and hands them to the listener.
         */
        private class HistoryScanThread extends Thread {
            @Override
            public void run() {
                setName(HistoryScanThread.class.getSimpleName());
                // Attaches a Looper to this worker thread before the checker runs; Looper.loop is
                // not called, so no messages are processed on it.
                Looper.prepare();
                final List<WebFilterScanItem> items = queryNewPages(context);

                // Null means both the windowed and the unrestricted query found no rows; an empty
                // list means rows exist but none are new.
                if (items != null) {
                    listener.checkItems(context, items, false);
                } else {
                    TraceLog.logErrorWithTag("WebFiltering", "Did not get last browsed page!");
                }
            }
        }
    }

    /**
     * Generic history provider that this class queries and observes; subclasses swap the queried
     * URI through getHistoryUri.
     */
    private static final transient Uri historyUri = Uri.parse("content://browser/bookmarks");
    private static final transient String[] historyColumns = new String[] {
        "url", "date"
    };

    /**
     * Shared instance; the constructor is package-private so subclasses in this package can still
     * be created.
     */
    private static final BaseBrowserFilter INSTANCE = new BaseBrowserFilter();

    private SupportedBrowser browser = null;
    private transient HistoryObserver historyObserver;
    private transient Handler observerHandler = null;
    /**
     * Lower bound of the next history query, in milliseconds as compared with
     * System.currentTimeMillis; 0 means no window has been set yet.
     */
    private long lastBrowsedTime = 0;
    /**
     * Counts permits released by notifyBackCommandExecuted; resetBackCommandWait empties it before
     * each back step.
     */
    private final Semaphore backCommandSemaphore = new Semaphore(1);
    /**
     * URL whose arrival counts as the back step having finished; compared in
     * notifyBackCommandExecuted.
     */
    private String backCommandUrl;

    BaseBrowserFilter() {
    }

    public static BaseBrowserFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public void deleteHistoryEntry(final Context context, final WebFilterScanItem item) {

        // With the generic filter there is no browser history to delete from.
        if (WebFilterHelper2.usesGenericFilter(context)) {
            return;
        }

        try {
            // Deletes every history row whose url column equals the item's page URI exactly; an
            // IllegalArgumentException from the provider is only logged.
            final ContentResolver cr = context.getContentResolver();
            final String[] selectionArgs = {
                item.getPagesUri()
                };
            cr.delete(getHistoryUri(), "url=?", selectionArgs);
        } catch (IllegalArgumentException e) {
            TraceLog.logWarnWithTag("WebFiltering", "Cannot delete url.");
        }
    }

    @Override
    public String getServiceHtmlUrl(final Context ctx) {
        return InternalServiceHtml.getServiceHtmlUrl(ctx);
    }

    @Override
    public synchronized void notifyBackCommandExecuted(final String currentUrl) {
        TraceLog.logDebugWithTag("WebFiltering", "notifiyBackCommandExecuted.");
        // Only the URL armed by resetBackCommandWait releases the permit, so unrelated page loads
        // do not end a wait early; currentUrl must not be null.
        if (currentUrl.equals(backCommandUrl)) {
            backCommandSemaphore.release();
        }
    }

    @Override
    public synchronized void registerObserver(final Context context, final ScanItemChecker checker, final Looper looper) {
        try {
            // Does nothing while the default browser's package is not installed, leaving
            // historyObserver unset so a later call can still register.
            if (!AppHashHelper.isPackageInstalled(context, SupportedBrowser.getDefaultBrowser(context).getPackageName())) {
                return;
            }

            // ensure, that html is still present
            if (!InternalServiceHtml.isServiceHtmlPresent(context)) {
                InternalServiceHtml.writeServiceHtml(context);
            }

            // Registers at most once; later calls keep the first checker, looper and browser until
            // unregisterObserver clears the field. The observer is registered on the generic
            // history URI, not on getHistoryUri.
            if (historyObserver == null) {
                setBrowser(SupportedBrowser.getDefaultBrowser(context));
                observerHandler = new Handler(looper);
                historyObserver = new HistoryObserver(observerHandler, context, checker);
                context.getContentResolver().registerContentObserver(historyUri, true, historyObserver);
            }
        } catch (Exception e) {
            // report any exception
            TraceLog.reportException(e);
        }
    }

    @Override
    public void navigateTo(final Context context, final SupportedBrowser browser, final String url) {
        WebFilterHelper2.openInBrowser(context, browser, url);
    }

    @Override
    public void returnToLastCleanPage(final Context context, final WebFilterScanItem scanItem) {
        final SupportedBrowser result = scanItem.getBrowser();
        WebFilterHelper2.openInBrowser(context, result, scanItem.getLastCleanPageUrl());
    }

    @Override
    public void sendBackCommand(final Context context, final SupportedBrowser browser) {
        // The service page's script goes back two history entries. With the generic filter, a
        // protected broadcast asks for the back step instead.
        if (!WebFilterHelper2.usesGenericFilter(context)) {
            WebFilterHelper2.openInBrowser(context, browser, getServiceHtmlUrl(context));
        } else {
            Intent intent;
            TraceLog.logDebugWithTag("WebFiltering", "Execute back command");
            intent = new Intent("SMSEC_WEB_FILTER_TRIGGER_BACK");
            ReceiverUtils.sendProtectedBroadcast(context, intent);
        }
    }

    @Override
    public synchronized void resetBackCommandWait(final String url) {
        TraceLog.logDebugWithTag("WebFiltering", "resetWaitForBackCommandExecuded.");
        // Releasing then draining leaves zero permits whatever the previous count, so the next
        // waitForBackCommand blocks until the new URL is reported.
        backCommandSemaphore.release();
        backCommandSemaphore.drainPermits();
        backCommandUrl = url;
    }

    @Override
    public void stopObserving(final Context ctx) {
    }

    @Override
    public synchronized void unregisterObserver(final Context ctx) {
        if (historyObserver != null) {
            ctx.getContentResolver().unregisterContentObserver(historyObserver);
            // Clearing the field lets a later registerObserver install a new observer.
            historyObserver = null;
        }
    }

    @Override
    public void waitForBackCommand(final Context ctx, final SupportedBrowser br) {
        // Not synchronized, so notifyBackCommandExecuted, which needs this object's monitor, can
        // release the permit while this thread waits.
        TraceLog.logDebugWithTag("WebFiltering", "waitForBackCommandExecuded");
        try {
            // Waits up to one second. On timeout the back command is sent again and the thread
            // pauses 300 ms without retrying the permit, so the method returns either way.
            if (!backCommandSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                TraceLog.logDebugWithTag("WebFiltering", "waitForBackCommandExecuded: Timeout");
                sendBackCommand(ctx, br);
                // if the back command wasn't notified in the given timeframe,
                // sleep a while
                Thread.sleep(300);
            }
        } catch (InterruptedException e) {
            TraceLog.logErrorWithThrowable("WebFiltering", e);
        }
    }

    protected SupportedBrowser getBrowser() {
        return browser;
    }

    protected Uri getHistoryUri() {
        return historyUri;
    }

    HistoryObserver getObserver() {
        return historyObserver;
    }

    /**
     * Reads history rows dated at or after lastBrowsedTime, newest first, and moves
     * lastBrowsedTime past the newest row taken. It is synchronized because concurrent scan
     * threads share lastBrowsedTime.
     */
    protected synchronized List<WebFilterScanItem> queryNewPages(final Context context) {
        Cursor browsedPagesCursor = null;
        String where = null;
        final long currentTime = System.currentTimeMillis();

        // A zero or future window start, as after the clock moves back, is reset to one second
        // before now, so the first scan only picks up very recent visits.
        if (lastBrowsedTime == 0 || lastBrowsedTime > currentTime) {
            lastBrowsedTime = currentTime - 1000;
        }

        final List<WebFilterScanItem> ret = new ArrayList<WebFilterScanItem>(2);

        if (lastBrowsedTime != 0) {
            // restrict the access to the last saved access date time
            where = "date >= " + lastBrowsedTime;
        }

        final ContentResolver cr = context.getContentResolver();
        browsedPagesCursor = cr.query(
            getHistoryUri(), historyColumns, where, null, "date DESC");

        int urlPosition;
        int datePosition;

        // If the windowed query has no rows, the unrestricted one is tried. Its newest row is then
        // older than the window, so the loop below breaks at once and an empty list results. Null
        // comes back only when the history has no rows or cannot be queried.
        if (browsedPagesCursor == null || !browsedPagesCursor.moveToFirst() || browsedPagesCursor.getCount() == 0) {
            if (browsedPagesCursor != null) {
                browsedPagesCursor.close();
            }

            // retry if the additional limitation doesn't give us any result without the last
            // accessed restriction
            browsedPagesCursor = context.getContentResolver().query(
                getHistoryUri(), historyColumns, null, null, "date DESC");

            if (browsedPagesCursor == null || !browsedPagesCursor.moveToFirst() || browsedPagesCursor.getCount() == 0) {
                if (browsedPagesCursor != null) {
                    browsedPagesCursor.close();
                }

                return null;
            }
        }

        // read the page info from the cursor
        urlPosition = browsedPagesCursor.getColumnIndex("url");
        datePosition = browsedPagesCursor.getColumnIndex("date");
        // A missing url or date column yields an empty list without moving the window.
        if (urlPosition > -1 && datePosition > -1 && browsedPagesCursor.getCount() > 0) {
            browsedPagesCursor.moveToFirst();
            String pagesUrl;
            long pageBrowsedTime;
            long newestBrowsedTime = lastBrowsedTime;
            // With lastBrowsedTime 5000, now 10000 and rows dated 9000, 6000, 4000, the rows at
            // 9000 and 6000 become items. The row at 4000 ends the loop, and the window moves to
            // 9001.
            while (!browsedPagesCursor.isAfterLast()) {
                pagesUrl = browsedPagesCursor.getString(urlPosition);
                pageBrowsedTime = browsedPagesCursor.getLong(datePosition);

                if (lastBrowsedTime > pageBrowsedTime) {
                    break;
                }

                // skip entries dated in the future
                if (pageBrowsedTime < currentTime + 1000) {
                    // The next window starts just after the newest accepted date, so rows
                    // already returned are not matched again by the next query.
                    newestBrowsedTime = Math.max(newestBrowsedTime, pageBrowsedTime + 1);

                    // Each item carries the time of this scan, not the row's date. Rows dated a
                    // second or more past now are not taken and do not move the window.
                    ret.add(new WebFilterScanItem(getBrowser(), pagesUrl, System.currentTimeMillis()));
                }
                browsedPagesCursor.moveToNext();
            }
            lastBrowsedTime = newestBrowsedTime;
        }

        browsedPagesCursor.close();
        return ret;
    }

    String getBackCommandUrl() {
        return backCommandUrl;
    }

    long getLastBrowsedTime() {
        return lastBrowsedTime;
    }

    protected void setBrowser(final SupportedBrowser browser) {
        this.browser = browser;
    }

    void setObserver(final HistoryObserver newObserver) {
        this.historyObserver = newObserver;
    }
}
