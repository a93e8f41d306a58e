/*
 * Notification for a manual scan that found no threats. It fixes its own id, tag and group, and
 * through the target intent of ScanNotification it asks for the result screen together with the
 * scanned item count.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;

import androidx.annotation.NonNull;

import compat.ColorResolver;

public class ManualScanCleanNotification extends ScanNotification {

    public static final String MANUAL_SCAN_GROUP = "MANUAL_SCAN_GROUP";
    private static final long serialVersionUID = 1L;
    private final int mManualScanId;

    public ManualScanCleanNotification(final Context context, int scannedItemsCount) {
        super(
                context.getString(ScannerResourceIds.manualScanNotificationText),
                context.getResources().getString(ScannerResourceIds.manualScanCleanTitle),
                context.getString(ScannerResourceIds.manualScanNotificationText),
                scannedItemsCount);
        // ManualScanThreatNotification uses this same id; only the tag tells the two apart.
        mManualScanId = 666243126;
    }

    @Override
    public int getNotificationId() {
        return mManualScanId;
    }


    @NonNull
    @Override
    public String getNotificationTag() {
        return "MANUAL_SCAN_TAG";
    }

    @NonNull
    @Override
    public String getGroup() {
        return MANUAL_SCAN_GROUP;
    }

    @Override
    protected int getBackgroundColor(@NonNull final Context context) {
        return ColorResolver.resolve(context, ColorIds.colorNeutral);
    }

    @Override
    protected boolean shouldResultBeShown() {
        // Always true; ScanNotification puts this value into the tap intent as the SHOW_RESULT
        // extra.
        return true;
    }
}
