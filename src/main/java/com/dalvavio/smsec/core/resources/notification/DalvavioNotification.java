/*
 * Holds the ticker, title, text, target activity name, channel id and visibility of one
 * notification as serializable data, and turns them into a Notification when build is called.
 * build(Context) runs getBuilder. getBuilder fills a NotificationCompat.Builder from the fields,
 * then asks overridable hooks for the group, icons, color and tap intent, so subclasses change the
 * result by overriding those hooks. The tap target is stored as a class name and resolved by
 * reflection at build time. Two instances are equal when the abstract getNotificationId returns
 * the same value, and a channel set through build(Context, String) stays on the instance.
 */
package com.dalvavio.smsec.core.resources.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import logging.TraceLog;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import res.ColorRes;

public abstract class DalvavioNotification implements Serializable {

    /**
     * Channel used while no id is set with setNotificationChannelId.
     */
    public static final String IXM_GENERAL_NOTIFICATION_CHANNEL_ID = "ixm_general_notification_channel";
    private static final long serialVersionUID = 1152479320481675098L;
    private final String mContentText;
    private final String mContentTitle;
    private final String mTickerText;
    /**
     * Null or blank makes getNotificationChannelId fall back to the general channel.
     */
    private String mNotificationChannelId;
    /**
     * Resolved with Class.forName in createTargetIntent on each build; a name that does not
     * resolve leaves the notification without a content intent.
     */
    private String mTargetClassName;
    /**
     * Changed only through setVisibility, which accepts just the three NotificationCompat
     * visibility constants.
     */
    private int mVisibility = NotificationCompat.VISIBILITY_PUBLIC;

    public DalvavioNotification(String tickerText, String contentTitle, String contentText) {
        mTickerText = tickerText;
        mContentText = contentText;
        mContentTitle = contentTitle;
    }

    /**
     * Here the second argument is the content text and the third is the title, the reverse of the
     * three-argument constructor.
     */
    public DalvavioNotification(String tickerText, String contentText, String contentTitle, String targetClassName) {
        this(tickerText, contentTitle, contentText);
        mTargetClassName = targetClassName;
    }

    /**
     * Stores the canonical name, which createTargetIntent later passes to Class.forName.
     */
    protected void addClass(Class<? extends Activity> targetActivity) {
        this.mTargetClassName = targetActivity.getCanonicalName();
    }

    protected void addClass(String targetClassName) {
        this.mTargetClassName = targetClassName;
    }

    /**
     * Returns null here, so a plain notification supplies no group notification for the given
     * list.
     */
    public DalvavioGroupNotification getGroupNotification(Context context, List<DalvavioNotification> notifications) {
        return null;
    }

    public Notification build(Context context) {
        return getBuilder(context).build();
    }

    /**
     * Posts to the channel of getNotificationChannelId().
     */
    protected NotificationCompat.Builder getBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getNotificationChannelId());
        builder.setTicker(mTickerText);
        builder.setContentTitle(mContentTitle);
        builder.setContentText(mContentText);
        // A null intent comes from a target name that failed to resolve, and the notification then
        // gets no content intent.
        Intent targetIntent = createTargetIntent(context, mTargetClassName);
        if (targetIntent != null) {
            builder.setContentIntent(createPendingIntent(context, targetIntent));
        }
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        if (getGroup() != null) {
            builder.setGroup(getGroup());
        }
        builder.setVisibility(mVisibility);
        builder.setSmallIcon(getSmallIcon(context));
        builder.setLargeIcon(getLargeIcon(context));
        // -1 is the "no color" marker returned by the default getBackgroundColor, so a subclass
        // color is applied only when it differs from -1.
        if (getBackgroundColor(context) != -1) {
            builder.setColor(getBackgroundColor(context));
        }
        // The timestamp is the build time, so rebuilding the same notification moves it.
        builder.setWhen(System.currentTimeMillis());
        return builder;
    }

    /**
     * Builds through build(Context), which the group notifications override to add their lines.
     */
    public Notification build(Context context, String notificationChannelId) {
        // The channel id is kept on the instance, so it also applies to later build(Context)
        // calls.
        setNotificationChannelId(notificationChannelId);
        return build(context);
    }

    protected int getSmallIcon(Context context) {
        return ColorRes.notification_small_icon;
    }

    protected Bitmap getLargeIcon(Context context) {
        return null;
    }

    protected int getBackgroundColor(Context context) {
        return -1;
    }

    protected PendingIntent createPendingIntent(Context context, Intent targetIntent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means notifications whose intents target the
        // same activity share one PendingIntent, which is updated in place; FLAG_IMMUTABLE keeps
        // the receiving side from altering the intent.
        return PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected Intent createTargetIntent(Context context, String targetClassName) {
        try {
            Class<?> clazz = Class.forName(targetClassName);
            // NEW_TASK allows starting from the notification's non-activity context, and together
            // with CLEAR_TASK it clears any existing task of the activity, so the target starts as
            // the root of an empty task.
            return new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).setClass(context, clazz);
        } catch (ClassNotFoundException e) {
            // The failure is only logged; returning null makes getBuilder skip the content intent.
            TraceLog.logErrorWithThrowable("DalvavioNotification", e);
        }
        return null;
    }

    public abstract int getNotificationId();

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DalvavioNotification)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Identity is the notification id alone, so different subclasses returning the same id
        // count as equal and collide in sets and maps, consistent with hashCode below.
        return getNotificationId() == ((DalvavioNotification) obj).getNotificationId();
    }

    @Override
    public int hashCode() {
        return getNotificationId();
    }

    public String getGroup() {
        return null;
    }

    public String getNotificationTag() {
        return null;
    }

    public String getNotificationChannelId() {
        // Example: a stored id of "   " is blank, so the general channel id is returned.
        return StringUtils.isNotBlank(mNotificationChannelId) ? mNotificationChannelId : IXM_GENERAL_NOTIFICATION_CHANNEL_ID;
    }

    public void setNotificationChannelId(String notificationChannelId) {
        mNotificationChannelId = notificationChannelId;
    }

    protected void setVisibility(int visibility) {
        // Any other value is ignored and the previous visibility stays.
        switch (visibility) {
            case NotificationCompat.VISIBILITY_PUBLIC:
            case NotificationCompat.VISIBILITY_PRIVATE:
            case NotificationCompat.VISIBILITY_SECRET:
                mVisibility = visibility;
            default:
                break;
        }
    }
}
