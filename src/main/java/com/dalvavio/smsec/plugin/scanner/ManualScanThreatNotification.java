/*
 * Notification for a manual scan that found threats. Its title is a plural form of the threat
 * count and it uses the threat colour. It shares the manual scan group with the clean variant and
 * asks for the result screen when tapped.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;

import androidx.annotation.NonNull;

import compat.ColorResolver;

public class ManualScanThreatNotification extends ScanNotification {

    private static final long serialVersionUID = 1L;
    private final int mManualScanId;

    public ManualScanThreatNotification(final Context context, int threatsFound, int scannedItemsCount) {
        super(
                context.getString(ScannerResourceIds.manualScanNotificationText),
                context.getResources().getQuantityString(PluralIds.threatCountPlural, threatsFound, threatsFound),
                context.getString(ScannerResourceIds.manualScanNotificationText),
                scannedItemsCount);
        mManualScanId = 666243126;
    }

    @Override
    public int getNotificationId() {
        return mManualScanId;
    }


    @NonNull
    @Override
    public String getNotificationTag() {
        // Only this tag distinguishes it from the clean variant, whose id is the same.
        return "MANUAL_SCAN_THREAT_TAG";
    }

    @NonNull
    @Override
    public String getGroup() {
        return ManualScanCleanNotification.MANUAL_SCAN_GROUP;
    }

    @Override
    protected int getBackgroundColor(@NonNull final Context context) {
        return ColorResolver.resolve(context, ColorIds.colorThreatTheme);
    }

    @Override
    protected boolean shouldResultBeShown() {
        return true;
    }
}
