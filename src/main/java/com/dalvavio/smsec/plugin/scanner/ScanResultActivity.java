/*
 * Base for dialog activities that report scan results. Each onCreate or onNewIntent adds the
 * intent's scan item to a static list and stores its install, share and content-provider flags in
 * a static map keyed by the item identifier, both guarded by locking the list. buildDialog takes
 * its title from every collected item and lets a subclass add buttons through buildDialogContent,
 * and onResume refreshes the title and summary as more items arrive. Cancel, back, the install
 * button and onDestroy all clear the shared state; cancel and back first delete cached
 * content-provider copies.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apps.AppHashHelper;
import logging.TraceLog;

/**
 * Abstract super class for scan result activities.
 */
public abstract class ScanResultActivity extends DialogWrapperActivity {

	/**
	 * Shared by every instance and by the static helpers; its monitor also guards optionsByItem,
	 * so both must change together inside synchronized(scanItems), and callers of getScanItems
	 * lock it the same way.
	 */
	private static final List<ScanItem> scanItems = new ArrayList<>();

	/**
	 * Per-item flags read from the launching intent: install after the scan, scan came from share
	 * mode, and the file is a cached content-provider copy.
	 */
	protected static class ScanOptions {
		final boolean installAfterScan;
		final boolean shareScanMode;
		final boolean fromContentProvider;

		public ScanOptions(final boolean _installAfterScan, final boolean _shareScanMode, final boolean _fromContentProvider) {
			installAfterScan = _installAfterScan;
			shareScanMode = _shareScanMode;
			fromContentProvider = _fromContentProvider;
		}
	}

	/**
	 * Keyed by getItemIdentifier(); a second item with the same identifier replaces the first
	 * one's options, while the list keeps both entries.
	 */
	private static final Map<String, ScanOptions> optionsByItem = new HashMap<>();

	/**
	 * Empties list and map under one lock, so no reader sees an item without its options.
	 */
	public static void clearScanItems() {
		synchronized(ScanResultActivity.scanItems) {
			scanItems.clear();
			optionsByItem.clear();
		}
	}

	/**
	 * Counts items whose most valid result is handled as low reputation; used only by the summary
	 * text.
	 */
	private int countLowRep(final List<ScanItem> items) {
		int count = 0;
		for (final ScanItem item : items) {
			if (item.getMostValidResult().handleAsLowRep()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts items whose most valid result is handled as malicious; drives both the title choice
	 * and the summary.
	 */
	private int countMalicious(final List<ScanItem> items) {
		int count = 0;
		for (final ScanItem item : items) {
			if (item.getMostValidResult().handleAsMalicious()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Deletes content provider copies of files
	 * 
	 * @param deleteAlways
	 *            Enforces the deletion also if the file should be installed.
	 */
	public static void deleteContentProviderCopies(final boolean deleteAlways) {
		// A file is deleted only if it is a content-provider copy, and with deleteAlways false a
		// copy still meant for install is kept. For example, fromContentProvider true with
		// installAfterScan true is deleted only when deleteAlways is true. The identifier is used
		// directly as the file path.
		synchronized (scanItems) {
			for (final ScanItem item : scanItems) {
				final String file = item.getItemIdentifier();
				final ScanOptions opts = optionsByItem.get(file);
				if (opts.fromContentProvider && (deleteAlways || !opts.installAfterScan)) {
					if (new File(file).exists()) {
						if (new File(file).delete()) {
							TraceLog.logDebugWithTag("SCAN", "delete Content Provider copy: " + file);
						} else {
							TraceLog.logWarnWithTag("SCAN", "Cannot delete Content Provider copy: " + file);
						}
					}
				}
			}

		}
	}

	/**
	 * Builds the intent for the result screen; for a single item its action is unique per item.
	 */
	private Intent buildResultIntent() {
		Intent intent;
		synchronized (scanItems) {
			// With exactly one collected item, the detail screen for this activity's own item
			// opens with its share and content-provider flags and, if the item is quarantined, the
			// quarantine database id; with several items the general scan list opens instead.
			if (scanItems.size() == 1) {
				final String file = scanItem.getItemIdentifier();
				final ScanOptions opts = optionsByItem.get(file);
				final QuarantineItem quarantineItem = QuarantineManager.getInstance().getItemByIdentifier(getApplicationContext(), file);
				intent = new Intent(getApplicationContext(), ApkDetailScanActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("homeAsUp", false);
				intent.putExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", opts.shareScanMode);
				intent.putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", opts.fromContentProvider);
				if (quarantineItem != null) {
					intent.putExtra("qItemId", quarantineItem.getDataBaseID());
				}
				// This replaces the ACTION_MAIN set above: the class name followed by the
				// identifier's hash code gives intents for different items different actions.
				intent.setAction(this.getClass().getName() + scanItem.getItemIdentifier().hashCode());
			} else {
				intent = new Intent(getApplicationContext(), ScanActivity.class).setAction(Intent.ACTION_MAIN);
			}
		}
		return intent;
	}

	public static List<ScanItem> getScanItems() {
		return scanItems;
	}

	/**
	 * Display name passed into the summary; stays "empty" when the item is neither a file nor an
	 * APK scan item.
	 */
	private CharSequence title = "empty";

	/**
	 * This activity's own item from its launching intent; items that arrive later through
	 * onNewIntent go only into the shared list.
	 */
	private ScanItem scanItem = null;
	/**
	 * Hash code of the item identifier; dismissNotification cancels the notification with this id.
	 */
	private int notificationId;
	
	/**
	 * Kept so onResume can update the dialog once it is built; released in onDestroy.
	 */
	private AlertDialog dialog = null;

	@Override
	protected AlertDialog buildDialog() {
		// The empty message makes the dialog create its message view, so onResume can fill in the
		// summary later with setMessage.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("");
		// decide the title on basis of all scans
		synchronized (scanItems) {
			// The title reflects all collected items, not only this activity's own item.
			builder.setTitle(getTitleResId(scanItems));
		}
		builder.setIcon(DrawableIds.dialogIcon);

		// The install button is offered only when the quarantine manager holds an entry for this
		// item.
		if (QuarantineManager.getInstance().getItemByIdentifier(getApplicationContext(), scanItem.getItemIdentifier()) != null) {
			addInstallButton(builder);
		}

		buildDialogContent(builder);
		// Cancelling ends the activity, deletes every cached content-provider copy even if install
		// was requested, and drops all collected items.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				finish();
				deleteContentProviderCopies(true);
				clearScanItems();
			}

		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Releasing the back key has the same effect as cancelling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					finish();
					deleteContentProviderCopies(true);
					clearScanItems();
				}
				// The search key is consumed; every other key, back included, returns false so
				// default handling still runs.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}

		});
		dialog = builder.create();
		// Touching outside the dialog does not close it, so it ends only through its buttons or
		// the back key.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	protected abstract void buildDialogContent(AlertDialog.Builder builder);

	protected void addInstallButton(AlertDialog.Builder builder) {
		// Dismisses the notification and opens the result screen before clearing the items,
		// because buildResultIntent reads the list size and the options map; copies are not
		// deleted on this path.
		builder.setPositiveButton(getString(ScannerResourceIds.scanResIdJ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface _dialog, final int _which) {
				dismissNotification();
				_dialog.dismiss();

				startActivity(buildResultIntent());
				ScanResultActivity.this.finish();
				clearScanItems();
			}
		});
	}

	/**
	 * Cancels the system notification by notificationId and also passes the matching notification
	 * to NotificationHelper.removeNotification.
	 */
	protected void dismissNotification() {
		final NotificationManager mgr = (NotificationManager)getApplicationContext().getSystemService(
			Context.NOTIFICATION_SERVICE);
		mgr.cancel(notificationId);
		NotificationHelper.removeNotification(getApplicationContext(), NotificationHelper.getNotification(notificationId));
	}

	/**
	 * With at most one item, the text describes this activity's own item: scanResIdH0 if its
	 * result is low reputation, otherwise scanResIdK0, each formatted with name. With more items,
	 * two malicious and one low-reputation give the threatsFound plural for 2, a space, then the
	 * additionalLowRep plural for 1; zero malicious gives only the lowRepFound plural.
	 */
	protected String buildSummaryText(final List<ScanItem> items, final String name) {
		if (items.size() <= 1) {
			if (scanItem != null && scanItem.getMostValidResult().handleAsLowRep()) {
				return String.format(getString(ScannerResourceIds.scanResIdH0), name);
			}
			return String.format(getString(ScannerResourceIds.scanResIdK0), name);
		}

		final int threatsFound = countMalicious(items);
		final int lowRepFound = countLowRep(items);

		if (threatsFound == 0) {
			return getResources().getQuantityString(PluralIds.lowRepFound, lowRepFound, lowRepFound);
		}

		StringBuilder msg = new StringBuilder();
		msg.append(getResources().getQuantityString(PluralIds.threatsFound, threatsFound, threatsFound));
		if (lowRepFound > 0) {
			msg.append(" ").append(getResources().getQuantityString(PluralIds.additionalLowRep, lowRepFound, lowRepFound));
		}

		return msg.toString();
	}

	/**
	 * scanResIdL0 as soon as one item is malicious, otherwise scanResIdI0; low-reputation items
	 * alone do not change the title.
	 */
	protected int getTitleResId(final List<ScanItem> items) {
		if (countMalicious(items) > 0) {
			return ScannerResourceIds.scanResIdL0;
		}
		return ScannerResourceIds.scanResIdI0;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a scan item extra, or with a null one, the activity finishes before touching the
		// shared list.
		if (!getIntent().hasExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM")) {
			finish();
			return;
		}

		scanItem = (ScanItem)getIntent().getExtras().getSerializable("com.dalvavio.smsec.plugin.scanner.SCANITEM");

		if (scanItem == null) {
			finish();
			return;
		}

		final String identifier = scanItem.getItemIdentifier();
		// Each flag defaults to false when its extra is absent.
		final boolean installAfterScan = getIntent().getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", false);
		final boolean viewShareMode = getIntent().getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", false);
		final boolean fromContentProvider = getIntent().getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", false);
		notificationId = scanItem.getItemIdentifier().hashCode();

		// For a file item the title is the text after the last separator, so
		// /sdcard/Download/app.apk gives app.apk; with no separator, lastIndexOf returns -1 and
		// the whole identifier is kept.
		if (scanItem instanceof FileScanItem) {
			title = identifier.substring(identifier.lastIndexOf(File.separator) + 1);
		} else if (scanItem instanceof ApkScanItem) {
			title = AppHashHelper.getAppLabel(getApplicationContext(), scanItem.getItemIdentifier());
		}

		synchronized (scanItems) {
			scanItems.add(scanItem);
			optionsByItem.put(identifier, new ScanOptions(installAfterScan, viewShareMode, fromContentProvider));
		}

		// Stores this instance's hash code under "id" in the incoming saved state when that key is
		// absent.
		if (savedInstanceState != null && !savedInstanceState.containsKey("id")) {
			savedInstanceState.putString("id", String.valueOf(hashCode()));
		}
	}

	@Override
	public void onDestroy() {
		dialog = null;
		// Clearing here means items collected by this instance do not outlive it.
		clearScanItems();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		ScanItem item;
		// Further results delivered to the running activity join the shared list without changing
		// scanItem or title; onResume then shows the combined summary.
		item = (ScanItem)(intent.getExtras().getSerializable("com.dalvavio.smsec.plugin.scanner.SCANITEM"));
		boolean installAfterScan = intent.getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", false);
		boolean viewShareMode = intent.getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", false);
		boolean fromContentProvider = intent.getExtras().getBoolean("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", false);

		if (item == null) {
			finish();
			return;
		}

		synchronized (scanItems) {
			scanItems.add(item);
			optionsByItem.put(item.getItemIdentifier(), new ScanOptions(installAfterScan, viewShareMode, fromContentProvider));
		}
	}

		@Override
		public void onResume() {
			super.onResume();
			// Only updates a dialog that is already built; the title and summary are rebuilt from
			// all items under the list lock.
			if (dialog != null) {
				synchronized (scanItems) {
					dialog.setTitle(getTitleResId(scanItems));
					dialog.setMessage(buildSummaryText(scanItems, (String)title));
				}
			}
		}
}
