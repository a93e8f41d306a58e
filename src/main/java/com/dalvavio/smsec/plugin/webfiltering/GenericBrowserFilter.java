/*
 * Web filter fed by broadcasts rather than by a content observer. One receiver listens for URL
 * changes, edit-mode changes and foreground-app notices, plus a local broadcast that clears the
 * temporary result cache. Each reported URL becomes a timestamped scan item in a concurrent queue.
 * A task is also submitted to a single-thread executor; that task polls one item and hands it to
 * WebFilterManager for checking. editMode is written by the receiver and read by processUrl to
 * suppress scanning while it is true.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalvavio.appprotectengine.interfaces.JalbeRexItem;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.sxl4.UrlCache;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.TraceLog;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final public class GenericBrowserFilter extends BaseBrowserFilter implements
		WebFilterEngine {

	private final static GenericBrowserFilter INSTANCE = new GenericBrowserFilter();

	/**
	 * Shared by the receiver thread, which adds items, and the executor thread, which polls them.
	 * returnToLastCleanPage empties it, so tasks that are still pending find nothing and return.
	 */
	private final ConcurrentLinkedQueue<WebFilterScanItem> scanQueue = new ConcurrentLinkedQueue<>();

	private BroadcastReceiver receiver = null;

	/**
	 * Set from the ENTER_MODE broadcast. While it is true, incoming URLs are logged and dropped
	 * instead of being queued.
	 */
	private boolean editMode = false;

	/**
	 * Set once Looper.prepare() has been called on the executor thread.
	 */
	private boolean looperPrepared = false;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private GenericBrowserFilter() {
	}

	private void removeFromQueue(WebFilterScanItem element) {
		if (element != null)
			scanQueue.remove(element);
	}

	public static GenericBrowserFilter getInstance() {
		return INSTANCE;
	}

	/**
	 * Queues the item before submitting the task, so the task always has an item to poll unless
	 * the queue is cleared in between. The task takes whatever item is at the head, not
	 * necessarily the one added here.
	 */
	private void processUrl(Context context, BrowserItem item) {

		if (!editMode) {
			TraceLog.logDebugWithTag("WebFiltering", "got url");
			notifyBackCommandExecuted(item.mUrlStr);
			scanQueue.add(new WebFilterScanItem(SupportedBrowser
					.getBrowserByPackageName(item.mPackageName), item.mUrlStr,
					System.currentTimeMillis(), false));
			final UrlScanTask scanTask = new UrlScanTask(context);
			executor.execute(scanTask);
		} else {
			TraceLog.logDebugWithTag("WebFiltering", "we are in edit mode");
		}
	}

	@Override
	public void sendBackCommand(Context context, SupportedBrowser browser) {
		TraceLog.logDebugWithTag("WebFiltering", "Execute back command");
		Intent intent = new Intent("SMSEC_WEB_FILTER_TRIGGER_BACK");
		ReceiverUtils.sendProtectedBroadcast(context, intent);
	}

	@Override
	public void returnToLastCleanPage(Context context, WebFilterScanItem item) {
		super.returnToLastCleanPage(context, item);
		scanQueue.clear();
	}

	@Override
	public synchronized void unregisterObserver(Context context) {
		if (receiver != null) {
			ReceiverUtils.unregisterReceiverSafely(context, receiver);
			LocalBroadcastManager.getInstance(context)
					.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public synchronized void registerObserver(final Context context, ScanItemChecker listener, Looper looper) {
		// A non-null receiver means registration already happened, so repeated calls do not add
		// duplicate receivers.
		if (receiver == null) {
			receiver = new WebFilterBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("SMSEC_WEB_FILTER_TEXT_CHANGED");
			filter.addAction("SMSEC_WEB_FILTER_ENTER_MODE");
			filter.addAction("SMSEC_WEB_FILTER");
			ReceiverUtils.registerReceiverWithPermission(context, receiver, filter, "com.dalvavio.smsec.PERMISSION");
			IntentFilter clearIgnoreListFilter = new IntentFilter("SMSEC_CLEAR_TEMP_IGNORE_LIST");
			// The clear-ignore-list action is registered only locally, so it is received only
			// through LocalBroadcastManager.
			LocalBroadcastManager.getInstance(context).registerReceiver(receiver, clearIgnoreListFilter);
		}

	}

	public class WebFilterBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			if ("SMSEC_WEB_FILTER_TEXT_CHANGED".equals(intent.getAction())) {
				if (intent.hasExtra("BrowserItem")) {
					BrowserItem item = (BrowserItem) intent
							.getSerializableExtra("BrowserItem");
					TraceLog.logDebugWithTag("WebFiltering", "Receiver: URL changed");
					processUrl(context, item);
				}
			} else if ("SMSEC_WEB_FILTER_ENTER_MODE".equals(intent.getAction())) {
				if (intent.hasExtra("EnterMode")) {
					// If the extra is absent, the branch is skipped and the current mode is kept.
					// getBooleanExtra falls back to false only when the extra exists but cannot be
					// read as a boolean.
					editMode = intent.getBooleanExtra("EnterMode", false);
					TraceLog.logDebugWithTag("WebFiltering", "Got notification: Edit mode changed to  " + editMode);
				}
			} else if ("SMSEC_CLEAR_TEMP_IGNORE_LIST".equals(intent.getAction())) {
				UrlResultCache.getInstance(context).clearEntries();
			} else if ("SMSEC_WEB_FILTER".equals(intent.getAction())) {
				if (intent.hasExtra("JalbeRexItem")) {
					JalbeRexItem info = (JalbeRexItem) intent.getSerializableExtra("JalbeRexItem");
					if (info != null) {
						TraceLog.logDebugWithTag("WebFiltering", "current on top app: " + info.getPackageName());
						// The cache is cleared only when the extra deserializes to a non-null
						// item.
						UrlCache.clearCache(context, true);
					}
				}
			}
		}

	}

	private class UrlScanTask implements Runnable {

		private final Context context;

		UrlScanTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			if (!looperPrepared) {
				Looper.prepare();
				looperPrepared = true;
			}
			// Each run handles at most one item. A null poll, for example after the queue was
			// cleared, ends the task without a check.
			WebFilterScanItem element = scanQueue.poll();
			if (element != null) {
				WebFilterManager.getInstance(context).checkSingleItem(element);
				removeFromQueue(element);
			}

		}

	}

}
