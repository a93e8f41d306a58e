/*
 * Adapts the triggered scan flow for managed scans. The summary uses the managed-items plural, no
 * scheduled-finished broadcast is sent, and the completion hook does nothing. Because it reports
 * MANAGED_TRIGGERED_SCAN, the base class treats the scan as not user-initiated.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;

import com.dalvavio.smsec.plugin.scanner.PluralIds;

final class ManagedTriggeredScanHandler extends TriggeredScanHandler {

    public ManagedTriggeredScanHandler(Context context) {
        super(context);
    }

    @Override
    protected String buildTotalCountSummary() {
        // The total count is passed twice: once to pick the plural form and once as the format
        // argument.
        return this.getContext().getResources().getQuantityString(PluralIds.managedTotalItems, this.getScanTask().getTotalCount(), this.getScanTask().getTotalCount());
    }

    @Override
    protected void sendScheduledFinishedBroadcast(Context context) {
        // No broadcast necessary in managed case
    }

    @Override
    protected void onScanCompleted() {
        // Do nothing in this case
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.MANAGED_TRIGGERED_SCAN;
    }

}
