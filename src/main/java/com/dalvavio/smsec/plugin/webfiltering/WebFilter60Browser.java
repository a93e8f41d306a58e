/*
 * Filters browser URLs reported through broadcasts. The receiver registered in startMonitoring
 * turns each URL-change broadcast into a queued scan item, unless an edit-mode flag set by another
 * broadcast is on. The same receiver also clears the temporary ignore list and reports whether the
 * app on top is a supported browser. Each queued URL gets a task on the single-thread executor
 * that polls one item and hands it to ScanItemStore. onScanFinished empties the queue, and
 * startMonitoring and stopMonitoring share the urlReceiver field to register and unregister once.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import broadcasting.BroadcastHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.Logger;

import com.dalvavio.appprotectengine.interfaces.JalbeRexItem;
import com.dalvavio.sxl4.SxlHelper;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Web filter that learns about URL and edit-mode changes through broadcasts
 * and scans the reported URLs on a single background thread.
 */
public final class WebFilter60Browser extends WebFilterBase implements BrowserCallback {

    /**
     * onUrlChanged adds to this queue and ScanQueueTask polls from it on the executor thread.
     */
    private final ConcurrentLinkedQueue<WebFilterScanItem> scanQueue = new ConcurrentLinkedQueue<>();
    // singleton
    private static final WebFilter60Browser instance = new WebFilter60Browser();
    // broadcast Receiver
    private BroadcastReceiver urlReceiver = null;
    // edit mode
    private boolean editMode = false;
    // whether the executor thread already has a Looper
    private boolean looperPrepared = false;
    // executor
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Remove a scan item from the queue
     * @param item WebFilterScanItem
     */
	private void removeScanItem(WebFilterScanItem item) {
		if (item != null) {
			// The item was already taken by poll, so this only drops one more element equal to it,
			// if the queue holds one.
			scanQueue.remove(item);
		}
	}

    /**
     * Private Constructor
     */
    private WebFilter60Browser() {
    }

    /**
     * Returns singleton
     * @return WebFilter60Browser
     */
    public static WebFilter60Browser getInstance() {
        return instance;
    }

    /**
     * Handler to scan an URL which we got broadcast
     * @param item BrowserItem
     */
    private void onUrlChanged(final Context context, final BrowserItem item) {
        // In edit mode the URL is neither recorded nor queued.
        if (!editMode) {
            Logger.e("WebFiltering", "got url");
            setCurrentUrl(item.mUrlStr);
			// Each URL adds one item and submits one task. If onScanFinished has cleared the queue
			// in between, that task polls null and does nothing.
			scanQueue.add(new WebFilterScanItem(SupportedBrowser.getBrowserByPackageName(item.mPackageName), item.mUrlStr, System.currentTimeMillis(), false));
			final ScanQueueTask task = new ScanQueueTask(context);
			executor.execute(task);
        } else {
            Logger.e("WebFiltering", "we are in edit mode");
        }
    }

    @Override
    public void goBack(final Context context, final SupportedBrowser browser) {
        Logger.e("WebFiltering", "Execute back command");
        // The browser argument is not used; the back action is left to whoever receives this
        // broadcast.
        BroadcastHelper.sendBroadcast(context, new Intent("SMSEC_WEB_FILTER_TRIGGER_BACK"));
    }

    @Override
    public synchronized void startMonitoring(final Context context, final FilterCallback callback, final Looper looper) {
        // The null check makes repeated calls register only once. The callback and looper
        // arguments are not used here.
        if (urlReceiver == null) {
            // init broadcast receiver
            this.urlReceiver = new UrlBroadcastReceiver();

            // create intent filter
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SMSEC_WEB_FILTER_TEXT_CHANGED");
            intentFilter.addAction("SMSEC_WEB_FILTER_ENTER_MODE");
			intentFilter.addAction("SMSEC_WEB_FILTER");
            BroadcastHelper.registerReceiver(context, this.urlReceiver, intentFilter, "com.dalvavio.smsec.PERMISSION");

            // create intent filter
            final IntentFilter localIntentFilter = new IntentFilter("SMSEC_CLEAR_TEMP_IGNORE_LIST");
            // The same receiver object is also registered with the local broadcast manager, so
            // stopMonitoring has to unregister it from both.
            LocalBroadcastManager.getInstance(context).registerReceiver(urlReceiver, localIntentFilter);
        }
    }

    @Override
    public void onScanFinished(final Context context, WebFilterScanItem item) {
        super.onScanFinished(context, item);
        // This drops every item still waiting, so their pending tasks find nothing to poll.
        scanQueue.clear();
    }

    @Override
    public synchronized void stopMonitoring(final Context context) {
        if (urlReceiver != null) {
            BroadcastHelper.unregisterReceiver(context, this.urlReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(urlReceiver);
            // Resetting the field lets a later startMonitoring register again.
            this.urlReceiver = null;
        }
    }

    /**
     * Runnable to scan a queued item and removing it from the queue.
     */
    private class ScanQueueTask implements Runnable {
        private final Context context;

        ScanQueueTask(final Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // The executor reuses one thread, and Looper.prepare throws if it is called twice on a
            // thread, so the flag limits it to the first task.
            if (!looperPrepared) {
                Looper.prepare();
                looperPrepared = true;
            }

            // This can be null when onScanFinished emptied the queue after the task was submitted.
            final WebFilterScanItem item = scanQueue.poll();
            if (item != null) {
				ScanItemStore.getInstance(context).add(item);
				removeScanItem(item);
            }
        }
    }

    /**
     * Broadcast Receiver which receives the Intents for URL changes, edit mode changes,
     * clearing the temporary ignore list and the app currently on top.
     */
    public class UrlBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("SMSEC_WEB_FILTER_TEXT_CHANGED".equals(intent.getAction())) {
                if (intent.hasExtra("BrowserItem")) {
                    final BrowserItem url = (BrowserItem) intent.getSerializableExtra("BrowserItem");
                    Logger.e("WebFiltering", "Receiver: URL changed");
                    onUrlChanged(context, url);
                }
            } else if ("SMSEC_WEB_FILTER_ENTER_MODE".equals(intent.getAction())) {
                if (intent.hasExtra("EnterMode")) {
                    // The flag changes only when the extra is present. It stays in force until
                    // another ENTER_MODE broadcast arrives, and onUrlChanged checks it.
                    editMode = intent.getBooleanExtra("EnterMode", false);
                    Logger.e("WebFiltering", "Got notification: Edit mode changed to  " + editMode);
                }
            } else if ("SMSEC_CLEAR_TEMP_IGNORE_LIST".equals(intent.getAction())) {
                TempIgnoreList.getInstance(context).clear();
            } else if ("SMSEC_WEB_FILTER".equals(intent.getAction())) {
				if (intent.hasExtra("JalbeRexItem")) {
					final JalbeRexItem applicationItem = (JalbeRexItem) intent.getSerializableExtra("JalbeRexItem");
					if (applicationItem != null) {
						Logger.e("WebFiltering", "current on top app: " + applicationItem.getPackageName());
						// Passes true only when the foreground package name appears in the
						// supported browser list.
						SxlHelper.setAppOnTop(context, SupportedBrowser.getSupportedBrowserList().contains(applicationItem.getPackageName()));
					}
				}
			}
        }
    }
}
