/*
 * Drives a device-wide triggered scan through the messages it receives. An arg1 of 5 starts the
 * scan service; 3, 7 and 4 register the threat, unknown or clean item carried in msg.obj on the
 * shared scan task; and 1 ends the scan. On the end message it posts a result notification or runs
 * the completion hook, shows a text summary, stops the service, broadcasts, logs and records
 * full-scan statistics. Subclasses change this by overriding the handler type, the summary texts,
 * the broadcast and the completion hook.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import androidx.preference.PreferenceManager;

import app.packages.PackageUtils;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.plugin.scanner.PluralIds;
import com.dalvavio.smsec.plugin.scanner.ScanStartFragment;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.ScheduledScanNotification;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import logging.TraceEntry;
import logging.TraceLog;

import java.util.EnumSet;

class TriggeredScanHandler extends ScanHandler {

    private boolean cancelled = false;
    
    TriggeredScanHandler(final Context context) {
        super(context);
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Every branch needs the scan task, so without one the message only logs an error.
        if (this.getScanTask() == null) {
            TraceLog.logError("Fatal Error: No Scan Task available.");
        } else if (msg.arg1 == 5) {
        	ScanHandler.startScanService(this.getContext());
        	TraceEntry.logScanStarted();
        } else if (msg.arg1 == 1) {
            if (this.getScanTask().getScanEnd() == ScanTask.ScanEnd.finished)  {
                // Only the scheduled type counts as user-initiated. That path posts the
                // notification only if the start screen's show-results flag is set, storing the
                // apps-plus-files total; for example, 40 apps and 10 files store 50.
                if (this.isUserInitiated()) {
                    final boolean showResult = ScanStartFragment.getShowResults(this.getContext());
                    if (showResult) {
                        final int scannedItemCount = this.getScanTask().getScannedAppsCount() + this.getScanTask().getScannedFilesCount();
                        PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putInt("total_scanned", scannedItemCount).apply();
                        NotificationHelper.postNotificationAsync(this.getContext(), new ScheduledScanNotification(this.getContext(), this.getIssueCount(), scannedItemCount));
                    }
                } else {
                    // Other types run the subclass hook and then set the show-results flag to
                    // false.
                    this.onScanCompleted();
                    ScanStartFragment.setShowResults(this.getContext(), false);
                }
            }
            // Runs for any end message, finished or not, but is skipped when the task counted no
            // items; the total line and the result line are joined by the platform line separator.
            if (this.getScanTask().getTotalCount() > 0) {
                super.showMessage(this.buildTotalCountSummary() + System.getProperty("line.separator") + this.buildResultSummary(this.getIssueCount()));
            }

            // Stopping the service, broadcasting and logging happen on every end message, however
            // the scan ended.
            ScanHandler.stopScanService(this.getContext());
            this.sendScheduledFinishedBroadcast(this.getContext());
            TraceEntry.logScanFinished();
			// RescanHandler inherits the scheduled type and so is counted here as well.
			if (EnumSet.of(ScanHandlerType.INITIAL_SCAN, ScanHandlerType.MANAGED_TRIGGERED_SCAN, ScanHandlerType.SCHEDULED_TRIGGERED_SCAN).contains(this.getScanHandlerType())) {
				// full scan finished
				ScanStatistics.recordScan(this.getContext(), ScanStatistics.ScanType.FULL_DEVICE);
            }
		} else if (msg.arg1 == 3) {
			// reported threat ->
			final ScanItem threat = (ScanItem) msg.obj;
			this.getScanTask().registerThreat(threat);
		} else if (msg.arg1 == 7) {
			// reported unknown ->
			final ScanItem unknown = (ScanItem) msg.obj;
			QuarantineItem quarantineItem = QuarantineItem.toQuarantineItem(unknown);
			// Unknown items that are system packages are left unregistered.
			if (!PackageUtils.isSystemPackage(this.getContext(), quarantineItem.getIdentifier())) {
			    this.getScanTask().registerAsUnknown(unknown);
            }
		} else if (msg.arg1 == 4) {
			// reported clean app ->
			final ScanItem cleanApp = (ScanItem) msg.obj;
			this.getScanTask().registerAsClean(cleanApp);
		}
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.SCHEDULED_TRIGGERED_SCAN;
    }

    /**
     * The schedule is the user's; managed scans come from the server.
     */
    protected boolean isUserInitiated() {
        // Subclasses that report another type, such as the managed ones, are therefore not
        // user-initiated.
        return getScanHandlerType() == ScanHandlerType.SCHEDULED_TRIGGERED_SCAN;
    }


    protected String buildTotalCountSummary() {
        return this.getContext().getResources().getQuantityString(PluralIds.totalItems,this.getScanTask().getTotalCount(), this.getScanTask().getTotalCount());
    }

    protected String buildResultSummary(final int numScannedItems) {
        // The numScannedItems argument is only used in the fallback without a scan task; with a
        // task, the issue count is used instead.
        if (this.getScanTask() != null) {
            final int nonTrustedApps = this.getNonTrustedCount();
            final StringBuilder sb = new StringBuilder();
            // Scans not started by the user open with the no-threats text when they found none.
            // Otherwise the summary opens with the count of what was found.
            if (!this.isUserInitiated() && this.getIssueCount() == 0) {
                sb.append(this.getContext().getString(ScannerResourceIds.noThreatsFound));
            } else {
                sb.append(this.getContext().getResources().getQuantityString(PluralIds.userScanItems, this.getIssueCount(), this.getIssueCount()));
            }

            sb.append(" ");

            // The non-trusted apps count is added only when protect-only-trusted is enabled;
            // otherwise the result ends with the trailing space.
            if (SmSecPreferences.getInstance(this.getContext()).getBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
                sb.append(this.getContext().getResources().getQuantityString(PluralIds.nonTrustedApps, nonTrustedApps, nonTrustedApps));
            }

            return sb.toString();
        } else {
            return this.getContext().getResources().getQuantityString(PluralIds.scannedItems, numScannedItems, numScannedItems);
        }
    }

    /**
     * Override this function if an action after a completed scan shall be
     * executed
     */
    protected void onScanCompleted() {
        // override this
    }

    protected void setCancelled(boolean cancelled) {
    	this.cancelled = cancelled;
	}

	/**
	 * The default sends this broadcast to this package's receivers on each end message; subclasses
	 * override it to send nothing.
	 */
	protected void sendScheduledFinishedBroadcast(Context context) {
        Intent intent = new Intent("com.dalvavio.smsec.action.SCHEDULED_FINISHED");
        ReceiverUtils.sendBroadcastToOwnPackage(context, intent);
    }
}
