/*
 * Builds the summary notification that bundles several alert notifications into one group. The
 * constructor takes the list of child notifications and uses its size for the title and ticker.
 * build() turns the first few children's warning texts into inbox lines and adds a count of the
 * rest. Every element of the list must be an AlertNotification, since build() casts each entry it
 * shows. getGroup ties the summary to the same group key the children use.
 */
package com.dalvavio.smsec.core.alertmanager.notifications;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import resources.AppColors;
import resources.AppPlurals;

import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import java.util.ArrayList;
import java.util.List;

import alertmanager.AlertStatusProvider;

public class AlertGroupNotification extends DalvavioGroupNotification {

    private static final long serialVersionUID = -22951340447681071L;

    private final List<DalvavioNotification> mList;

    public AlertGroupNotification(Context context, List<DalvavioNotification> notificationList) {
        // The ticker string is used both as the ticker and as the content text.
        super(AlertNotification.getTickerText(context, notificationList.size()),
                AlertNotification.getNotificationTitle(context, notificationList.size()),
                AlertNotification.getTickerText(context, notificationList.size()));

        addClass("com.dalvavio.smsec.ui.DroidGuardMainActivity");
        mList = notificationList;
    }

    /**
     * Wraps a single alert in a one-element list so it can be posted as a group summary too.
     */
    public static AlertGroupNotification getInstance4SingleNotification(Context context, AlertStatusProvider alertStatusProvider) {
        List<DalvavioNotification> notificationList = new ArrayList<>();
        notificationList.add(new AlertNotification(context, alertStatusProvider));
        return new AlertGroupNotification(context, notificationList);
    }

    @Override
    protected int getBackgroundColor(Context context) {
        return ContextCompat.getColor(context, AppColors.NOTIFICATION_BACKGROUND);
    }

    @Override
    public Notification build(Context context) {
        int entriesToDisplay = 3;

        NotificationCompat.Builder builder = super.getBuilder(context);
        builder.setGroupSummary(true);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        // Shows at most three lines: with five alerts the first three appear, and a plural line
        // then reports the remaining two.
        for (int i = 0; i < Math.min(entriesToDisplay, mList.size()); i++) {
            String alertWarningText = ((AlertNotification) mList.get(i)).getAlertWarningText(context);
            inboxStyle.addLine(alertWarningText);
        }

        if (mList.size() > entriesToDisplay) {
            int moreEntries = mList.size() - entriesToDisplay;
            inboxStyle.addLine(context.getResources().getQuantityString(AppPlurals.ALERTS_MORE, moreEntries, moreEntries));
        }

        builder.setStyle(inboxStyle);
        return builder.build();
    }

    @Override
    public String getGroup() {
        return AlertNotification.ALERT_NOTIFICATION_GROUP;
    }

    @Override
    public int getNotificationId() {
        // Constant id shared by every group summary instance.
        return -111326105;
    }

    public List<DalvavioNotification> getNotificationList() {
        return mList;
    }
}
