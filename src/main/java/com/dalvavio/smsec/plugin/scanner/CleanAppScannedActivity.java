/*
 * Result dialog for apps scanned as clean. It reuses the parent dialog but adds no install button,
 * and it picks a one-app or many-app summary by item count.
 */
package com.dalvavio.smsec.plugin.scanner;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;

import java.util.List;

public class CleanAppScannedActivity extends ThreatViewedNotInstalledActivity {

    @Override
    protected void addInstallButton(final AlertDialog.Builder b) {
    }

    @Override
    protected String buildSummaryText(final List<ScanItem> scanItems, final String itemName) {
        // With zero or one item, the template is filled with itemName; two or more items, for
        // example 3, get a fixed text with no name in it.
        if (scanItems.size() <= 1) {
            return String.format(getString(ScannerResourceIds.cleanAppScannedSummary), itemName);
        } else {
            return getString(ScannerResourceIds.cleanAppsScannedSummary);
        }
    }

    @Override
    protected int getTitleResId(final List<ScanItem> scanItems) {
        return ScannerResourceIds.cleanAppScannedTitle;
    }
}
