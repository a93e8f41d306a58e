/*
 * Wraps one alert from an AlertStatusProvider as a notification whose body is the alert's message.
 * It supplies the static title and ticker helpers that AlertGroupNotification also calls, and it
 * shares that class's group key. When several alerts are bundled, it returns an
 * AlertGroupNotification as their group summary.
 */
package com.dalvavio.smsec.core.alertmanager.notifications;

import android.content.Context;

import androidx.core.content.ContextCompat;

import resources.AppColors;
import resources.AppStrings;

import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import java.util.List;

import alertmanager.AlertStatusProvider;

public final class AlertNotification extends DalvavioNotification {

    public static final String ALERT_NOTIFICATION_GROUP = "AlertNotification_GROUP";
    final static String ALERT_NOTIFICATION_TAG = "AlertNotification_TAG";
    private static final long serialVersionUID = 1729040612327767434L;
    private final AlertStatusProvider mAlertItem;

    public AlertNotification(Context context, AlertStatusProvider alertItem) {
        // Built for a single alert, hence the count of 1 for the title, the ticker and the
        // message.
        super(getTickerText(context, 1),
                getNotificationTitle(context, 1),
                alertItem.getMessage(context, 1));
        addClass("com.dalvavio.smsec.ui.DroidGuardMainActivity");
        mAlertItem = alertItem;
    }

    static String getNotificationTitle(Context context, int alertCount) {
        return context.getString(AppStrings.ALERT_TITLE);
    }

    static String getTickerText(Context context, int alertCount) {
        return context.getString(AppStrings.ALERT_TICKER_TEXT);
    }

    /**
     * Same single-alert message as the notification body; the group summary uses it for its inbox
     * lines.
     */
    public String getAlertWarningText(Context context) {
        return mAlertItem.getMessage(context, 1);
    }

    @Override
    protected int getBackgroundColor(Context context) {
        return ContextCompat.getColor(context, AppColors.NOTIFICATION_BACKGROUND);
    }

    @Override
    public String getGroup() {
        return ALERT_NOTIFICATION_GROUP;
    }

    @Override
    public int getNotificationId() {
        // The id comes from the alert's version, so two alerts with the same version share an id.
        return mAlertItem.getVersion();
    }

    @Override
    public DalvavioGroupNotification getGroupNotification(Context context, List<DalvavioNotification> notificationList) {
        // Summary that lists the given notifications together under the shared group key.
        return new AlertGroupNotification(context, notificationList);
    }

    @Override
    public String getNotificationTag() {
        return ALERT_NOTIFICATION_TAG;
    }
}
