/*
 * Reacts to a scan of a newly installed app and only ever looks at the first item of the scan
 * task. After the base handler runs, an end message (arg1 1) passes that item's identifier to the
 * on-install command. If the scan finished, the item's most valid result sorts it as malicious,
 * low reputation or clean. The item is then registered on the task, a message, notification or
 * activity is shown, the on-install-finished action is broadcast, and scan statistics are
 * recorded. A missing result only produces a scan-failed message.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import app.packages.PackageUtils;
import apps.AppHashHelper;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SqliteDataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.plugin.scanner.CleanAppInstalledNotification;
import com.dalvavio.smsec.plugin.scanner.LowRepAppFoundNotification;
import com.dalvavio.smsec.plugin.scanner.MaliciousAppInstalledActivity;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.ThreatFoundNotification;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import persist.command.OnInstallScanCommand;

import org.apache.commons.collections4.CollectionUtils;

final class OnInstallScanHandler extends ScanHandler implements UncountedScanHandler {

    public OnInstallScanHandler(final Context context) {
        super(context);
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // The command is sent on every end message, even one for a scan that did not finish, as
        // long as the task has an item; a null first item is skipped.
        if (msg.arg1 == 1 && CollectionUtils.isNotEmpty(this.getScanTask().getItemsToScan())) {
            // Hand the first scanned app over to the on-install command
            final ScanItem item = this.getScanTask().getItemsToScan().get(0);
            if (item != null) {
                OnInstallScanCommand.getInstance().sendInBackground(getContext(), item.getItemIdentifier());
            }
        }

        if (msg.arg1 == 1) {
            // The statistics below are recorded for any finished scan, even when the item list is
            // empty.
            if (this.getScanTask().getScanEnd() == ScanTask.ScanEnd.finished) {
                if (CollectionUtils.isNotEmpty(this.getScanTask().getItemsToScan())) {
                    final ScanItem item = this.getScanTask().getItemsToScan().get(0);
                    if (item.getMostValidResult() != null) {
                        // Malicious is tested before low reputation, so a result that matches both
                        // takes the threat path.
                        if (item.getMostValidResult().handleAsMalicious()) {
                            // Malicious -> Messages are handled in MaliciousAppInstalledActivity
                            this.getScanTask().registerThreat(item);
                            this.handleThreatApp(item);
                        } else if (item.getMostValidResult().handleAsLowRep()) {
                            QuarantineItem quarantineItem = QuarantineItem.toQuarantineItem(item);
                            // A low-reputation system package gets no message, no registration and
                            // no notification or screen, but the finished broadcast below is still
                            // sent. For other packages, the message uses the same no-threats text
                            // as a clean app.
                            if (!PackageUtils.isSystemPackage(this.getContext(), quarantineItem.getIdentifier())) {
                                // Show this only if the app is not a system app
                                this.showMessage(String.format(this.getContext().getString(ScannerResourceIds.appScannedFormat), item.getShortName(), item.getItemIdentifier()) + " " + this.getContext().getString(ScannerResourceIds.noThreatsFound));
                                this.getScanTask().registerAsUnknown(item);
                                this.handleLowRepApp(item);
                            }
                        } else {
                            this.showMessage(String.format(this.getContext().getString(ScannerResourceIds.appScannedFormat), item.getShortName(), item.getItemIdentifier()) + " " + this.getContext().getString(ScannerResourceIds.noThreatsFound));
                            this.getScanTask().registerAsClean(item);
                            this.showCleanAppNotification(item);
                        }
                        // Sent for every item that has a result, whichever branch ran, including
                        // skipped system packages.
                        ReceiverUtils.sendProtectedBroadcast(this.getContext(), new Intent("com.dalvavio.smsec.msg.onInstallScanFinished"));
                    } else {
                        this.showMessage(String.format(this.getContext().getString(ScannerResourceIds.scanFailedFormat), item.getItemIdentifier()));
                    }
                }

                // Record the statistics, once: the base handler leaves this uncounted handler out
                ScanStatistics.recordScan(this.getContext(), ScanStatistics.ScanType.ON_INSTALL);
                // The last argument is threats minus PUAs; for example, 3 threats of which 1 is a
                // PUA pass 2.
                ScanStatistics.recordScanResult(this.getContext(),
                        this.getScanTask().getCleanApps().size(),
                        this.getScanTask().getNonTrustedNonSystemAppsCount(this.getContext()),
                        this.getScanTask().getPUAs().size(),
                        this.getScanTask().getThreatList().size() - this.getScanTask().getPUAs().size());
            }
        }
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.ON_INSTALL_SCAN;
    }

    private void showCleanAppNotification(final ScanItem item) {
        // When the preference is unset, the default boolean from resources decides.
        boolean showNotifications = SmSecPreferences.getInstance(this.getContext()).getBoolean(Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION, this.getContext().getResources().getBoolean(Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION.getDefValueResId()));
        if (showNotifications) {
            // The label is looked up by the item identifier and converted with toString, so a null
            // label would throw here.
            final CharSequence applabel = AppHashHelper.getAppLabel(this.getContext(), item.getItemIdentifier());
            final DalvavioNotification cleanAppInstalledNotification = new CleanAppInstalledNotification(this.getContext(), applabel.toString(), item.getItemIdentifier());
            // The clean-app notification gets its own channel id; the low-reputation and threat
            // notifications below set no channel here.
            cleanAppInstalledNotification.setNotificationChannelId("clean-apps-notification-channel");
            NotificationHelper.postNotificationAsync(this.getContext(), cleanAppInstalledNotification);
        }
    }

    private void handleLowRepApp(final ScanItem item) {
        final CharSequence applabel = AppHashHelper.getAppLabel(this.getContext(), item.getItemIdentifier());
        // With protect-only-trusted off, a low-reputation app is handled like a clean one and may
        // get the clean-app notification.
        if (SmSecPreferences.getInstance(this.getContext()).getBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
            // Check if the app is flagged as trusted by the user
            final SqliteDataStore dataStore = DataStore.getInstance(this.getContext());
            // Apps the user allow-listed get nothing. Others get a notification and the
            // malicious-app screen, where NEW_TASK lets the screen start from a non-activity
            // context.
            if (!dataStore.isInAllowList(item.getItemIdentifier())) {
                final DalvavioNotification lowRepAppFoundNotification = new LowRepAppFoundNotification(this.getContext(), applabel.toString(), item.getItemIdentifier());
                NotificationHelper.postNotificationAsync(this.getContext(), lowRepAppFoundNotification);
                this.getContext().startActivity(new Intent(this.getContext(), MaliciousAppInstalledActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                        .setAction(Intent.ACTION_MAIN));
            }
        } else {
            // Show a notification
            this.showCleanAppNotification(item);
        }

    }

    private void handleThreatApp(final ScanItem item) {
        final CharSequence applabel = AppHashHelper.getAppLabel(this.getContext(), item.getItemIdentifier());
        // Only malicious results reach here, so this reduces to: a PUA needs the scan-PUA
        // preference, and any other malicious result always qualifies. Allow-listed apps are
        // skipped in both cases.
        if (((item.getMostValidResult().handleAsPUA() && SmSecPreferences.getInstance(this.getContext()).getBoolean(Preferences.PREF_SCANNER_SCAN_PUA)) || (item.getMostValidResult().handleAsMalicious() && !item.getMostValidResult().handleAsPUA())) &&
                !DataStore.getInstance(this.getContext()).isInAllowList(item.getItemIdentifier())) {
            final DalvavioNotification threatFoundNotification = new ThreatFoundNotification(this.getContext(), applabel.toString(), item.getItemIdentifier());
            NotificationHelper.postNotificationAsync(this.getContext(), threatFoundNotification);
            // Unlike the low-reputation screen, this intent sets no action.
            this.getContext().startActivity(new Intent(this.getContext(), MaliciousAppInstalledActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item));
        }
    }
}
