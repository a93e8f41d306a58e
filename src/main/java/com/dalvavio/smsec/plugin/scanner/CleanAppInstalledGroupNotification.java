/*
 * Builds the group summary notification for a list of clean app notifications and opens
 * ScanActivity. The title texts come from one plural resource chosen by the list size, and build
 * joins the app names of the clean app entries with commas. The group key and notification ID are
 * fixed, so each summary posted replaces the previous one.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import java.util.List;

import compat.ColorResolver;

class CleanAppInstalledGroupNotification extends DalvavioGroupNotification {

    private final List<DalvavioNotification> mList;

    /**
     * All three superclass texts are the same plural string, formatted with the list size; for
     * example, three entries use the count 3. The list is stored as a reference, so later changes
     * to it show up in build.
     */
    public CleanAppInstalledGroupNotification(final Context context, final List<DalvavioNotification> list) {
        super(context.getResources().getQuantityString(
                    PluralIds.cleanAppsPlural,
                    list.size(),
                    list.size()
                ),
                context.getResources().getQuantityString(
                        PluralIds.cleanAppsPlural,
                        list.size(),
                        list.size()
                ),
                context.getResources().getQuantityString(
                        PluralIds.cleanAppsPlural,
                        list.size(),
                        list.size()
                ));
        addClass(ScanActivity.class);
        this.mList = list;
        setNotificationChannelId("clean-apps-notification-channel");
    }

    @Override
    public Notification build(final Context context) {
        final NotificationCompat.Builder builder = super.getBuilder(context);
        builder.setGroupSummary(true);
        final StringBuilder summaryText = new StringBuilder();
        // Entries of any other notification type are skipped and add no name.
        for (final DalvavioNotification n : mList) {
            if (n instanceof CleanAppInstalledNotification) {
                summaryText.append(((CleanAppInstalledNotification) n).getAppName());
                summaryText.append(", ");
            }
        }
        // Removes the trailing comma and space: names A and B give "A, B, " and then "A, B". An
        // empty list leaves the text empty.
        if (summaryText.length() >= 2) {
            summaryText.delete(summaryText.length() - 2, summaryText.length());
        }
        builder.setContentText(summaryText.toString());
        return builder.build();
    }

    @Override
    public String getGroup() {
        return "CleanAppScannedNotification_GROUP";
    }

    @Override
    public int getNotificationId() {
        return 493466563;
    }

    @Override
    protected int getBackgroundColor(final Context context) {
        return ColorResolver.resolveColor(context, ColorIds.notificationBackground);
    }
}
