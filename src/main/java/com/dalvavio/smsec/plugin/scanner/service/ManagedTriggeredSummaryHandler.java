/*
 * Reports MANAGED_TRIGGERED_SCAN and uses the managed-items plural for the total line, but keeps
 * the base class's scheduled-finished broadcast and its empty completion hook.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;

import com.dalvavio.smsec.plugin.scanner.PluralIds;

final class ManagedTriggeredSummaryHandler extends TriggeredScanHandler {

    public ManagedTriggeredSummaryHandler(Context context) {
        super(context);
    }

    @Override
    protected String buildTotalCountSummary() {
        return this.getContext().getResources().getQuantityString(PluralIds.managedTotalItems, this.getScanTask().getTotalCount(), this.getScanTask().getTotalCount());
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.MANAGED_TRIGGERED_SCAN;
    }
}
