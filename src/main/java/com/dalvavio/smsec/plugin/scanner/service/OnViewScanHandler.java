/*
 * Handles the result of a single-item scan and keeps the queue of scans waiting to run. When the
 * task ends as finished, the first item is classified by its most valid result as malicious, low
 * reputation or clean and registered on the task. The user is then told through a notification and
 * an activity, or a toast, and scan statistics are recorded. The static pending list is shared by
 * every instance: ScannerService removes a scan's entry when it starts that scan and peeks the
 * head to start the next one.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.plugin.scanner.LowRepAppFoundNotification;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.ThreatFileWrittenActivity;
import com.dalvavio.smsec.plugin.scanner.ThreatFoundNotification;
import com.dalvavio.smsec.plugin.scanner.UriPathShortener;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import app.packages.PackageUtils;
import file.utils.FileTools;
import logging.TraceLog;

import java.util.ArrayList;
import java.util.List;

public class OnViewScanHandler extends ScanHandler implements UncountedScanHandler {

    /**
     * Static, so one queue serves all instances and threads; every access locks on the list
     * itself.
     */
    private final static List<PendingScan> pendingScans = new ArrayList<>(0);

    public OnViewScanHandler(Context context) {
        super(context);
    }



    /**
     * Entries are compared by data path only, so a second intent for the same path is not added.
     * The result is the queue size after the call: enqueuing one path twice on an empty queue
     * returns 1 both times. The intent must carry data, since PendingScan reads its path.
     */
    public static int enqueueDelayedScan(Intent intent) {

        synchronized (pendingScans) {

            PendingScan current = new PendingScan(intent);
            if (!pendingScans.contains(current)) {
                pendingScans.add(current);
                TraceLog.logInfo("Delayed scan for package " + UriPathShortener.shortenUriPath(intent.getData()) + "." );
            }
            return pendingScans.size();
        }
    }

    /**
     * Returns the head without removing it, or null when the queue is empty; the entry stays until
     * removePendingScan is called with a matching intent.
     */
    protected static PendingScan peekPendingScan() {
        synchronized (pendingScans) {
            if (pendingScans.isEmpty()) {
                return null;
            } else {
                return pendingScans.get(0);
            }
        }
    }

    /**
     * Nothing happens unless only trusted apps are protected; apps on the allow list then get a
     * toast instead of the notification and activity.
     */
    private void notifyLowRepApp(ScanItem item) {
        SmSecPreferences p = SmSecPreferences.getInstance(getContext());

        // If "only trusted apps" are selected by the user
        if (p.getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
            if (!DataStore.getInstance(getContext()).isInAllowList(item.getItemIdentifier())) {

                // show notifaction
                NotificationHelper.postNotificationAsync(getContext(), new LowRepAppFoundNotification(getContext(), item.getShortName(), item.getItemIdentifier()));

                // start activity where user can quarantine the file
                Intent startMain = new Intent(getContext(), ThreatFileWrittenActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                        .setAction(Intent.ACTION_MAIN);
                // The activity is started from a non-activity context, which is why the intent
                // carries FLAG_ACTIVITY_NEW_TASK.
                getContext().startActivity(startMain);
            } else {
                String text = String.format(getContext().getString(ScannerResourceIds.itemWhitelisted), item.getItemIdentifier());
                Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }


    /**
     * Needs a non-null most valid result; handleMessage checks this before calling.
     */
    private void notifyThreat(ScanItem item) {

        // PUA results count only while PUA scanning is enabled; other threat results always count.
        // Example: a PUA result with the preference off leaves this false, so the user sees
        // neither a notification nor a toast.
        boolean saveToQuarantine = false;

        // If pua scan ist enabled
        if (item.getMostValidResult().handleAsPUA() && SmSecPreferences.getInstance(getContext()).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
            saveToQuarantine = true;
            // if item is not marked as pua and is handled as threat
        } else if (item.getMostValidResult().handleAsThreat() && !item.getMostValidResult().handleAsPUA()) {
            saveToQuarantine = true;
        }
        if (saveToQuarantine) {

            // is quarantine item whitelisted?
            if (!DataStore.getInstance(getContext()).isInAllowList(item.getItemIdentifier())) {

                // show notifaction
                NotificationHelper.postNotificationAsync(getContext(), new ThreatFoundNotification(getContext(), item.getShortName(), item.getItemIdentifier()));

                // start activity where user can quarantine the file
                Intent startMain = new Intent(getContext(), ThreatFileWrittenActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                        .setAction(Intent.ACTION_MAIN);
                getContext().startActivity(startMain);
            } else {
                // item is whitelisted - inform user about it
                String text = String.format(getContext().getString(ScannerResourceIds.itemWhitelisted), item.getItemIdentifier());
                Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    protected static void removePendingScan(Intent intent) {
        synchronized (pendingScans) {
            // Removal uses the path-only equality, so any intent with the same data path removes
            // the queued entry; a path that is not queued leaves the list unchanged.
            pendingScans.remove(new PendingScan(intent));
        }
    }
    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.ON_VIEW_SCAN;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.arg1 == 1) {
            if (getScanTask().getScanEnd() == ScanTask.ScanEnd.finished) {

                // Only the first item of the task is classified; the task must hold at least one.
                ScanItem item = (ScanItem) getScanTask().getItemsToScan().get(0);

                // A null result registers nothing and sends no notice, but the statistics below
                // are still recorded.
                if (item.getMostValidResult() != null) {
                    // Malicious is checked before low reputation, so a result that is both is
                    // handled as a threat.
                    if (item.getMostValidResult().handleAsMalicious()) {
                        getScanTask().registerThreat(item);
                        notifyThreat(item);
                    } else if (item.getMostValidResult().handleAsLowRep()) {
                        /* The Quarantine item must be created for isSystemPackage()*/
                        QuarantineItem quarantineItem = QuarantineItem.toQuarantineItem(item);
                        // Low-reputation system packages are dropped silently: not registered and
                        // not reported.
                        if (!PackageUtils.isSystemPackage(getContext(), quarantineItem.getIdentifier())) {
                            getScanTask().registerAsUnknown(item);
                            notifyLowRepApp(item);
                        }
                    } else {

                        // Only clean APK files produce a summary entry; other clean items are
                        // registered without one.
                        if (FileTools.isApkFile(item.getItemIdentifier())) {

                            // report the clean apk in the summary
                            String summ = String.format(getContext().getString(ScannerResourceIds.apkCheckedSummary), item.getShortName(), item.getItemIdentifier());
                            summ = summ + " " + getContext().getString(ScannerResourceIds.noIssuesFound);
                            logScanEvent(summ);
                        }

                        getScanTask().registerAsClean(item);
                    }
                }
                // The last figure counts non-PUA threats: a threat list of 3 that includes 1 PUA
                // gives 2.
                ScanStatistics.recordScanResult(
                    getContext(),
                    getScanTask().getCleanApps().size(),
                    getScanTask().getNonTrustedNonSystemAppsCount(getContext()),
                    getScanTask().getPUAs().size(),
                    getScanTask().getThreatList().size() - getScanTask().getPUAs().size()
                );
            }
        }
    }
}
