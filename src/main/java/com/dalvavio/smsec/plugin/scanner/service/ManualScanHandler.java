/*
 * Turns the scanner's messages for a manual full-device scan into results and listener calls. Item
 * messages carry a ScanItem in msg.obj, which is registered on the current ScanTask as a threat,
 * unknown or clean item. Threat and unknown items are also passed to every listener's
 * onItemInfected. The end message releases the scanner and builds the summary, may store the
 * scanned total and post a notification, and stores and logs the result before telling listeners
 * the scan finished. ScannerService keeps one instance and forwards addCallback and removeCallback
 * to it.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import androidx.preference.PreferenceManager;

import app.scan.ScanCallback;
import app.packages.PackageUtils;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.plugin.scanner.ManualScanCleanNotification;
import com.dalvavio.smsec.plugin.scanner.ManualScanThreatNotification;
import com.dalvavio.smsec.plugin.scanner.PluralIds;
import com.dalvavio.smsec.plugin.scanner.ScanStartFragment;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import logging.TraceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan handler for manual full scan
 */
public final class ManualScanHandler extends ScanHandler implements UncountedScanHandler {

    /**
     * Not synchronized and iterated inside handleMessage, so a callback that adds or removes a
     * listener while it is being called ends that loop with ConcurrentModificationException.
     */
    private final List<ScanCallback> listeners = new ArrayList<>();

    public ManualScanHandler(Context context) {
        super(context);
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.MANUAL_SCAN;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.arg1 == 5) {
            ScanHandler.releaseScanner(getContext());
            for (ScanCallback callback : listeners) {
                callback.onScanError();
            }
        } else if (msg.arg1 == 1) {
            // The summary stays empty unless the scan ended as finished. The completion notice,
            // stored result, statistics and trace entry are recorded either way; the notice comes
            // first, so this scan's result is shown.
            ScanHandler.releaseScannerAndShowResults(getContext());
            final StringBuilder builder = new StringBuilder();
            if (getScanTask().getScanEnd() == ScanTask.ScanEnd.finished) {
                builder.append(getContext().getString(ScannerResourceIds.manualScanFinished));

                // Apps and files are counted together, e.g. 120 apps and 30 files give 150; this
                // one number goes into the summary, the total_scanned preference and the
                // notification.
                int allScanned = getScanTask().getScannedAppsCount()
                        + getScanTask().getScannedFilesCount();
                builder.append(" ");
                builder.append(String.format(getContext().getString(ScannerResourceIds.itemsScanned), allScanned));
                builder.append(" ");
                // Zero issues selects the noIssuesFound text; any other count picks the
                // issuesFound plural form.
                if (getIssueCount() == 0) {
                    builder.append(getContext().getString(ScannerResourceIds.noIssuesFound));
                } else {
                    int piCount = getIssueCount();
                    builder.append(getContext().getResources().getQuantityString(PluralIds.issuesFound, piCount, piCount));
                }
                builder.append(" ");
                int appsCount = getNonTrustedCount();
                // Unlike the initial-scan summary, the non-trusted apps text is added even for a
                // count of zero and regardless of the trusted-only preference.
                builder.append(getContext().getResources().getQuantityString(PluralIds.nonTrustedApps, appsCount, appsCount));
                // With result display turned off, no total is stored and no notification is
                // posted; the summary and broadcast still happen.
                if (ScanStartFragment.getShowResults(getContext())) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    edit.putInt("total_scanned", allScanned);
                    edit.apply();

                    // The threat count, not the issue count, chooses between the threat and the
                    // clean notification.
                    if (getThreatCount() > 0) {
                        NotificationHelper.postNotificationAsync(getContext(), new ManualScanThreatNotification(getContext(), getThreatCount(), allScanned));

                    } else {
                        NotificationHelper.postNotificationAsync(getContext(), new ManualScanCleanNotification(getContext(), allScanned));
                    }
                }

                Intent broadCastIntent = new Intent("com.dalvavio.smsec.msg.manualScanFinished");
                ReceiverUtils.sendBroadcastToOwnPackage(getContext(), broadCastIntent);
            }

            storeScanResult(getScanTask());
            logScanEvent(builder.toString());
            ScanStatistics.recordScan(getContext(), ScanStatistics.ScanType.FULL_DEVICE);
            TraceEntry.logScanFinished();
            // after the scan is logged, so the screen shows its time as the last scan
            if (getScanTask().getScanEnd() == ScanTask.ScanEnd.finished) {
                for (ScanCallback callback : listeners) {
                    callback.onScanFinished();
                }
            }
        } else if (msg.arg1 == 6) {
            // This branch only notifies listeners; the ScanTask is not changed.
            for (ScanCallback callback : listeners) {
                callback.onScanCancelled();
            }
            TraceEntry.logScanStarted();
        } else if (msg.arg1 == 5) {
            for (ScanCallback callback : listeners) {
                callback.onScanError();
            }
        } else if (msg.arg1 == 3) {
            // msg.obj must be a ScanItem here; any other object fails the cast with
            // ClassCastException.
            ScanItem item = (ScanItem) msg.obj;
            getScanTask().registerThreat(item);

            // notify observers
            for (ScanCallback callback : listeners) {
                callback.onItemInfected(item);
            }
        } else if (msg.arg1 == 7) {
            ScanItem item = (ScanItem) msg.obj;
            // The QuarantineItem is built only to get the identifier for the system-package check.
            QuarantineItem qi = QuarantineItem.toQuarantineItem(item);

            // do not care for system apps
            if (!PackageUtils.isSystemPackage(getContext(), qi.getIdentifier())) {

                // System packages are neither registered nor reported, so they never appear among
                // the task's unknown items.
                getScanTask().registerAsUnknown(item);

                // notify observers
                for (ScanCallback callback : listeners) {
                    callback.onItemInfected(item);
                }

            }
        } else if (msg.arg1 == 4) {
            ScanItem item = (ScanItem) msg.obj;
            // Clean items are only registered; listeners get no per-item call for them.
            getScanTask().registerAsClean(item);
        }

    }

    /**
     * Removes a scan callback from the listener list to be notified when scan completed.
     *
     * @param callback callback to remove.
     */
    public void removeListener(ScanCallback callback) {
        // Removing a callback that was never added leaves the list unchanged.
        listeners.remove(callback);
    }

    /**
     * Adds a scan callback to the listener list to be notified when scan completed.
     *
     * @param callback the callback to add.
     */
    public void addListener(ScanCallback callback) {
        // There is no duplicate check, so a callback added twice is called twice for each event.
        listeners.add(callback);
    }

}
