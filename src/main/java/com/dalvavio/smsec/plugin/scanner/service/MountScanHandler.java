/*
 * Handles a triggered scan of one mounted storage path. It keeps the path, builds its total
 * summary from the mountScanSummary plural, and overrides the scheduled-finished broadcast hook
 * with an empty body.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;

import com.dalvavio.smsec.plugin.scanner.PluralIds;

/**
 * Scan handler for scans of a mounted storage
 */
public final class MountScanHandler extends TriggeredScanHandler {

    /**
     * The mounted path given at construction; it is only read back through getPath.
     */
    private final String path;


    public MountScanHandler(Context context, String path) {
        super(context);
        this.path = path;
        setCancelled(true);
    }

    @Override
    public ScanHandlerType getScanHandlerType() {
        return ScanHandlerType.ON_MOUNT_SCAN;
    }


    @Override
    protected String buildTotalCountSummary() {
        return getContext().getResources().getQuantityString(PluralIds.mountScanSummary, getScanTask().getTotalCount(), getScanTask().getTotalCount());
    }

    @Override
    protected void sendScheduledFinishedBroadcast(Context c) {

    }

    public String getPath() {
        return path;
    }
}
