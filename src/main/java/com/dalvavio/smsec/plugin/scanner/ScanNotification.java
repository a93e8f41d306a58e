/*
 * Base for scan result notifications whose tap opens ScanNotificationActivity. Each subclass
 * decides through shouldResultBeShown whether the result view is requested. The tap intent also
 * carries the number of scanned items in the SCANNED extra.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

public abstract class ScanNotification extends DalvavioNotification {

    static final String EXTRA_SHOW_RESULT = "SHOW_RESULT";
    static final String EXTRA_TOTAL_SCANNED = "SCANNED";

    private static final long serialVersionUID = 1L;
    private final int mScannedItemsCount;

    ScanNotification(String ticker, String contentTitle, String contentText, int scannedItemsCount) {
        super(ticker, contentTitle, contentText, "com.dalvavio.smsec.plugin.scanner.ScanNotificationActivity");

        mScannedItemsCount = scannedItemsCount;
    }

    @NonNull
    @Override
    protected Intent createTargetIntent(@NonNull Context context, @NonNull String targetClass) {
        // Extends the base target intent instead of replacing it, so its destination is kept and
        // only the two extras are added.
        final Intent result = super.createTargetIntent(context, targetClass);

        result.putExtra(EXTRA_SHOW_RESULT, shouldResultBeShown());
        result.putExtra(EXTRA_TOTAL_SCANNED, mScannedItemsCount);

        return result;
    }

    protected abstract boolean shouldResultBeShown();
}
