/*
 * Reports the result of scanning a single viewed, shared or to-be-installed file, taken as the
 * first item of the scan task. When arg1 is 1 and the scan finished, the item's most valid result
 * picks the threat, low-reputation or clean path. The threat and clean paths register the item and
 * mark the view activity done; the low-reputation path does so unless the package is a system
 * package. Result screens receive the three mode flags and the item as extras. A missing result
 * only marks the view activity done, with a toast in install-after-scan mode, and statistics are
 * recorded in every finished case.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import app.packages.PackageUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SqliteDataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.plugin.scanner.CleanAppScannedActivity;
import com.dalvavio.smsec.plugin.scanner.LowRepAppFoundNotification;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.ThreatFoundNotification;
import com.dalvavio.smsec.plugin.scanner.ThreatViewedNotInstalledActivity;
import com.dalvavio.smsec.plugin.scanner.ViewActivity;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import file.utils.FileTools;

public class OnViewScanHandler2 extends ScanHandler implements UncountedScanHandler {

    /**
     * Set for share scans; together with installAfterScan it decides whether a clean or ignored
     * result opens the clean-result screen.
     */
    private final boolean onShareScan;

    /**
     * Only forwarded as an intent extra to the result screens; it never changes which path runs.
     */
    private final boolean fromContentProvider;

    /**
     * Also makes a missing result show a scan-failed toast.
     */
    private final boolean installAfterScan;

    /**
     * The parameter order is installAfterScan, onShareScan, fromContentProvider, which differs
     * from the field order, so callers passing literal booleans must match it.
     */
    public OnViewScanHandler2(final Context context, final boolean installAfterScan, final boolean onShareScan, final boolean fromContentProvider) {
        super(context);
        this.installAfterScan = installAfterScan;
        this.onShareScan = onShareScan;
        this.fromContentProvider = fromContentProvider;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // Messages with any other arg1, and end messages for scans that did not finish, do nothing
        // beyond the base handling.
        if (msg.arg1 == 1) {
            if (this.getScanTask().getScanEnd() == ScanTask.ScanEnd.finished) {
                // Expects at least one item in the task; only the first one is examined.
                final ScanItem item = this.getScanTask().getItemsToScan().get(0);
                if (item.getMostValidResult() != null) {
                    // Malicious is tested first, so a result that is both malicious and low
                    // reputation takes the threat path.
                    if (item.getMostValidResult().handleAsMalicious()) {
                        // Malicious -> Messages are handled in ThreatViewedNotInstalledActivity
                        this.getScanTask().registerThreat(item);
                        this.handleThreatResult(item);
                    } else if (item.getMostValidResult().handleAsLowRep()) {
                        // The quarantine item is only used to get the identifier for the
                        // system-package check.
                        QuarantineItem quarantineItem = QuarantineItem.toQuarantineItem(item);
                        // Low-reputation system packages are not registered and get no screen or
                        // notification.
                        if (!PackageUtils.isSystemPackage(this.getContext(), quarantineItem.getIdentifier())) {
                            this.getScanTask().registerAsUnknown(item);
                            this.handleLowRepResult(item);
                        }
                    } else {
                        // The scanned message only appears for APK files; other clean files go
                        // straight to registration and the optional screen.
                        if (FileTools.isApkFile(item.getItemIdentifier())) {
                            this.showMessage(String.format(this.getContext().getString(ScannerResourceIds.appScannedFormat), item.getShortName(), item.getItemIdentifier()) + " " + this.getContext().getString(ScannerResourceIds.noThreatsFound));
                        }
                        // file is clean
                        this.getScanTask().registerAsClean(item);
                        this.showCleanScannedActivity(this.getContext(), item);
                    }
                } else {
                    // Without a result the item is not registered, but statistics are still
                    // recorded below with the task's current counts.
                    if (this.installAfterScan) {
                        final String message = String.format(this.getContext().getString(ScannerResourceIds.scanFailedFormat), item.getItemIdentifier());
                        // The toast is shown only in install-after-scan mode; other modes get no
                        // feedback here.
                        Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                    ViewActivity.markDone();
                    ViewActivity.markDone();
                }

                // The last argument is threats minus PUAs; for example, 2 threats with 1 PUA give
                // 1.
                ScanStatistics.recordScanResult(this.getContext(),
                        this.getScanTask().getCleanApps().size(),
                        this.getScanTask().getNonTrustedNonSystemAppsCount(this.getContext()),
                        this.getScanTask().getPUAs().size(),
                        this.getScanTask().getThreatList().size() - this.getScanTask().getPUAs().size());
            }
        }
    }

    private void showCleanScannedActivity(final Context context, final ScanItem item) {
        ViewActivity.markDone();
        ViewActivity.markDone();
        // A clean result opens the screen only in share or install-after-scan mode; in plain view
        // mode it only marks the view activity done.
        if (this.onShareScan || this.installAfterScan) {
            this.getContext().startActivity(new Intent(this.getContext(), CleanAppScannedActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .putExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", this.installAfterScan)
                    .putExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", this.onShareScan)
                    .putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", this.fromContentProvider)
                    .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                    .setAction(Intent.ACTION_MAIN));
        }
    }

    private void handleLowRepResult(final ScanItem item) {
        // Marking done comes before any check, so it happens on every path of this method,
        // including the toast and no-screen ones.
        ViewActivity.markDone();
        ViewActivity.markDone();

        // With protect-only-trusted off, a low-reputation item is shown on the clean-result screen
        // like a clean file, again only in share or install-after-scan mode.
        if (SmSecPreferences.getInstance(this.getContext()).getBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
            // Check if the app is flagged as trusted by the user
            final SqliteDataStore dataStore = DataStore.getInstance(this.getContext());
            if (!dataStore.isInAllowList(item.getItemIdentifier())) {
                // Not trusted -> notify and start ThreatViewedNotInstalledActivity
                final LowRepAppFoundNotification lowRepAppFoundNotification = new LowRepAppFoundNotification(this.getContext(), item.getShortName(), item.getItemIdentifier());
                NotificationHelper.postNotificationAsync(this.getContext(), lowRepAppFoundNotification);
                this.getContext().startActivity(new Intent(this.getContext(), ThreatViewedNotInstalledActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", this.installAfterScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", this.onShareScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", this.fromContentProvider)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                        .setAction(Intent.ACTION_MAIN));
            } else {
                // Items the user allow-listed get only this toast naming the identifier.
                final String message = String.format(this.getContext().getString(ScannerResourceIds.trustedAppFormat), item.getItemIdentifier());
                Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG).show();
            }
        } else {
            // set result on screen
            if (this.onShareScan || this.installAfterScan) {
                // Same screen and extras as for a clean result.
                this.getContext().startActivity(new Intent(this.getContext(), CleanAppScannedActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", this.installAfterScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", this.onShareScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", this.fromContentProvider)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                        .setAction(Intent.ACTION_MAIN));
            }
        }
    }

    private void handleThreatResult(final ScanItem item) {
        ViewActivity.markDone();
        ViewActivity.markDone();

        // The caller only passes malicious results, so this reads as: non-PUA threats always
        // qualify, and PUAs qualify only with PUA scanning enabled.
        if ((item.getMostValidResult().handleAsPUA() && SmSecPreferences.getInstance(this.getContext()).getBoolean(Preferences.PREF_SCANNER_SCAN_PUA)) || (item.getMostValidResult().handleAsMalicious() && !item.getMostValidResult().handleAsPUA())) {
            // Unlike the on-install case, an allow-listed threat still gets feedback, a
            // trusted-app toast.
            if (!DataStore.getInstance(this.getContext()).isInAllowList(item.getItemIdentifier())) {
                // Show a notification
                final ThreatFoundNotification threatFoundNotification = new ThreatFoundNotification(this.getContext(), item.getShortName(), item.getItemIdentifier());
                NotificationHelper.postNotificationAsync(this.getContext(), threatFoundNotification);
                // Set result on screen
                this.getContext().startActivity(new Intent(this.getContext(), ThreatViewedNotInstalledActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", this.installAfterScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", this.onShareScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", this.fromContentProvider)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                        .setAction(Intent.ACTION_MAIN));
            } else {
                final String message = String.format(this.getContext().getString(ScannerResourceIds.trustedAppFormat), item.getItemIdentifier());
                Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG).show();
            }
        } else if (item.getMostValidResult().handleAsPUA() && !SmSecPreferences.getInstance(this.getContext()).getBoolean(Preferences.PREF_SCANNER_SCAN_PUA)) {
            // set result on screen
            if (this.onShareScan || this.installAfterScan) {
                // A PUA with PUA scanning disabled is presented on the clean-result screen in
                // share or install-after-scan mode, yet it stays registered as a threat on the
                // task.
                this.getContext().startActivity(new Intent(this.getContext(), CleanAppScannedActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", this.installAfterScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", this.onShareScan)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", this.fromContentProvider)
                        .putExtra("com.dalvavio.smsec.plugin.scanner.SCANITEM", item)
                        .setAction(Intent.ACTION_MAIN));
            }
        }
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.ON_VIEW_SCAN;
    }
}
