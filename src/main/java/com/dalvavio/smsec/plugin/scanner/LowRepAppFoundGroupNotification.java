/*
 * Builds the summary notification that bundles the low-reputation app notifications into one
 * group. Its ticker and title come from the plural helpers of LowRepAppFoundNotification, called
 * with the list size. build() expands it into an inbox-style list of app names, with a summary
 * line that counts the quarantine items.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;

import java.util.List;

import compat.ColorResolver;

class LowRepAppFoundGroupNotification extends DalvavioGroupNotification {
    /**
     * Must hold only LowRepAppFoundNotification instances, because build() casts each of the first
     * three entries to that type.
     */
    private final List<DalvavioNotification> mList;

    public LowRepAppFoundGroupNotification(final Context context, final List<DalvavioNotification> list) {
        super(
                LowRepAppFoundNotification.getTickerText(context, list.size()),
                LowRepAppFoundNotification.getNotificationTitle(context, list.size()),
                LowRepAppFoundNotification.getTickerText(context, list.size()));

        addClass(ScanActivity.class);
        this.mList = list;
    }

    @NonNull
    @Override
    public Notification build(@NonNull final Context context) {
        final NotificationCompat.Builder notification = getBuilder(context);

        // Marks this notification as the group summary, so the system shows it in place of the
        // grouped children.
        notification.setGroupSummary(true);

        // Lists up to three app names, then a line for the remaining count
        final NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
        for (int i = 0; i < Math.min(3, mList.size()); ++i) {
            bigTextStyle.addLine(
                    ((LowRepAppFoundNotification)mList.get(i)).getAppName()
            );
        }
        // Example: 5 apps give three name lines, then one plural line with moreAppsCount 5 - 3 =
        // 2.
        if (mList.size() > 3) {
            final Resources res = context.getResources();
            int moreAppsCount = mList.size() - 3;
            bigTextStyle.addLine(res.getQuantityString(PluralIds.moreAppsPlural, moreAppsCount, moreAppsCount));
        }
        // The summary count is read from QuarantineManager, not from mList, so it can differ from
        // the number of lines above.
        final int count = QuarantineManager.getInstance().getItemCount(context);
        bigTextStyle.setSummaryText(context.getResources().getQuantityString(PluralIds.lowRepCountPlural, count, count));

        notification.setStyle(bigTextStyle);

        return notification.build();
    }

    @Override
    protected int getBackgroundColor(@NonNull final Context context) {
        return ColorResolver.resolve(context, ColorIds.colorNeutral);
    }

    @NonNull
    @Override
    public String getGroup() {
        return LowRepAppFoundNotification.LOW_REP_APP_FOUND_NOTIFICATION_GROUP;
    }

    @Override
    public int getNotificationId() {
        return -11359883;
    }
}
