/*
 * Listens for storage mount broadcasts and turns them into scans and observer jobs. setEnabled
 * registers or unregisters one shared receiver. While the storage observer preference is on, a
 * finished media scan schedules a START job for the volume path and a mount starts a full scan of
 * the medium. An unmount asks ScannerService to stop that scan and schedules a STOP job, and a
 * mount within 60 seconds of lastTime gets its scan postponed by 60 seconds.
 */
package com.dalvavio.smsec.plugin.scanner.threading;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.PowerRestrictionChecker;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;
import logging.TraceLog;

import java.io.File;
import java.io.IOException;

/**
 * Registers a BroadcastReceiver for storage mount events.
 */
public final class SdCardMountObserver {

	/**
	 * Set at class load and by resetLastTime.
	 */
	private static long lastTime = System.currentTimeMillis();

	/**
	 * Created on enable and dropped on disable, so each enable registers a new instance.
	 */
	private static MountEventReceiver receiver = null;

	/**
	 * Tracks whether receiver is registered.
	 */
	private static boolean enabled = false;

	private SdCardMountObserver() {
		super();
	}

	protected static long getLastTime() {
		return lastTime;
	}

	/**
	 * Calls with the current value do nothing, which keeps the receiver from being registered
	 * twice.
	 */
	public static void setEnabled(Context c, boolean newValue) {
		if (enabled != newValue) {
			if (newValue) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
				filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
				filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
				// Media broadcasts carry a file: URI, and a filter without a data scheme does not
				// match intents that have data, so this line lets them through.
				filter.addDataScheme("file");

				if (receiver == null) {
					// MountEventReceiver is an inner class and needs an outer instance, made here
					// through the private constructor.
					receiver = new SdCardMountObserver().new MountEventReceiver();
				}

				if (!enabled) {
					ReceiverUtils.registerReceiver(c, receiver, filter);
					enabled = true;
				}

			} else {
				if (receiver != null && enabled) {
					ReceiverUtils.unregisterReceiverSafely(c, receiver);
					receiver = null;
					enabled = false;
				}
			}
		}
	}

	public static void resetLastTime() {
		lastTime = System.currentTimeMillis();
	}

	/**
	 * BroadcastReceiver for new, mounted or unmounted sdcard.
	 */
	private class MountEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			String path;
			try {
				// Canonical form is the same one scheduleObserverJob uses when it expands a null
				// path; on IOException the raw URI path is used.
				path = new File(intent.getData().getPath()).getCanonicalPath();
			} catch (IOException e) {
				path = intent.getData().getPath();
				TraceLog.logDebugWithTagAndThrowable("SDCard MountObserver", "getCanonicalPath() failed, fall back to Uri.getPath() (" + path + ").", e);
			}

			// With the preference off, every mount event is ignored.
			if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING)) {
				if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {

					// start the file observers for the scanned storage
					TraceLog.logInfoWithTag("SDCard MountObserver", "starting observers for: " + path);
					SdCardObserverTask.scheduleObserverJob(context, SdCardObserverTask.ObserverTaskCategory.START, path);

				} else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {

					// scan an entire storage medium
					Intent scannerIntent = new Intent(context, ScannerService.class)
							.setAction("start_mount_scan")
							.setData(intent.getData());

					// within 60 seconds of the last reset the scan is started delayed by 60 seconds
					if ((getLastTime() + 60000) > System.currentTimeMillis()) {
						TraceLog.logInfoWithTag("SDCard MountObserver", "mount detected, start scanner delayed for: " + path);

						AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getService(context, 0, scannerIntent,
										PendingIntent.FLAG_IMMUTABLE));
					} else {
						// The service is started directly only in the special device mode;
						// otherwise the mount scan is skipped and a warning logged.
						if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
							TraceLog.logWarnWithTag("MountObserver", "action media mounted: not allowed to start scanner service, not on battery optimization whitelist");
						} else {
							TraceLog.logInfoWithTag("SDCard MountObserver", "mount detected, start scanner for: " + path);
							context.startService(scannerIntent);
						}
					}

				} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {

					// notify the scanner service and stop the observers of the removed storage
					if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
						TraceLog.logWarnWithTag("MountObserver" , "not allowed to start scanner service, not on battery optimization whitelist");
					} else {
						context.startService(new Intent(context, ScannerService.class)
								.setAction("stop_mount_scan")
								.setData(intent.getData()));
					}

					TraceLog.logInfoWithTag("SDCard MountObserver", "stopping observers for: " + path);
					// Scheduled whether or not the service was started, so the observers of the
					// removed medium are queued for stopping either way.
					SdCardObserverTask.scheduleObserverJob(context, SdCardObserverTask.ObserverTaskCategory.STOP, path);
				}
			}
		}
	}
}
