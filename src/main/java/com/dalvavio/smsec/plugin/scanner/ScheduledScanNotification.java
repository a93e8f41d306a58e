/*
 * Notification for a scheduled scan's outcome. The constructor picks plural title, text and
 * subtext by detection count, and the overrides fix its id, tag and group and always allow the
 * result to be shown.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;

import compat.ColorResolver;

public class ScheduledScanNotification extends ScanNotification {

    private static final long serialVersionUID = 1L;

    public static final String SCHEDULED_SCAN_GRP = "SCHEDULED_SCAN_GROUP";

    /**
     * Constant id returned together with the constant tag, the same for every instance.
     */
    private final int mScheduledScanId = 2112301327;

    /**
     * Construct a new notification.
     * @param pContext the android context
     */
    public ScheduledScanNotification(Context pContext, int pNumDetected, int scanType) {
        // The count chooses the plural form of all three strings, and only the text also receives
        // it as a format argument; e.g. 3 detections select the plural forms, with 3 inserted into
        // the text.
        super(pContext.getResources().getQuantityString(PluralIds.pluralScheduledTitle, pNumDetected),
                pContext.getResources().getQuantityString(PluralIds.pluralScheduledText, pNumDetected, pNumDetected),
                pContext.getResources().getQuantityString(PluralIds.pluralScheduledSubtext, pNumDetected),
                scanType);
    }

    @Override
    protected boolean shouldResultBeShown()
    {
        return true;
    }

    @Override
    protected int getBackgroundColor(Context context) {
        return ColorResolver.resolve(context, ColorIds.colorNotificationBackground);
    }

    @Override
    public int getNotificationId() {
        return this.mScheduledScanId;
    }

    @Override
    public String getNotificationTag()
    {
        return "SCHEDULED_SCAN_TAG";
    }

    @Override
	public String getGroup() {
    	return SCHEDULED_SCAN_GRP;
	}

}
