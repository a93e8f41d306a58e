/*
 * Tracks every posted app notification in a static map keyed by notification id and keeps grouping
 * in the tray in step with that map. postNotificationAsync posts on a new thread. Once more than
 * one non-summary notification shares a group, it posts a group summary and cancels the children
 * from the tray while keeping them in the map. Each posted notification carries a delete intent
 * aimed back at this receiver, so swiping it away removes its entry, and swiping a summary away
 * drops its whole group.
 */
package com.dalvavio.smsec.core.smsecresources.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.alertmanager.notifications.AlertGroupNotification;
import com.dalvavio.smsec.core.alertmanager.notifications.AlertNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import logging.TraceLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper extends BroadcastReceiver {

    private static final String ACTION_NOTIFICATION_DELETED = "com.dalvavio.smsec.action.notification.deleted";

    private static final String NOTIFICATION_DELETED_ID = "notification_deleted_id";

    /**
     * Holds posted notifications, both group summaries and children hidden behind a summary. The
     * group counts below come from this map, not from the tray.
     */
    private static final ConcurrentHashMap<Integer, DalvavioNotification> notifications = new ConcurrentHashMap<>();

    public static void removeNotification(final Context context, final DalvavioNotification dalvavioNotification) {
        if (dalvavioNotification != null) {
            NotificationManager notificationManager;
            // An AlertNotification is tracked through its AlertGroupNotification's own list. The
            // alert is removed from that list, the summary is cancelled, and the summary is
            // reposted only if the list still has members.
            if (dalvavioNotification instanceof AlertNotification) {
                notificationManager = getNotificationManager(context);
                notificationManager.cancel(dalvavioNotification.getNotificationTag(), dalvavioNotification.getNotificationId());
                notifications.remove(dalvavioNotification.getNotificationId());

                AlertGroupNotification dalvavioGroupNotification = findGroupNotification(dalvavioNotification.getGroup());
                if (dalvavioGroupNotification != null && (dalvavioGroupNotification).getNotificationList() != null) {
                    (dalvavioGroupNotification).getNotificationList().remove(dalvavioNotification);
                    notificationManager.cancel(dalvavioGroupNotification.getNotificationTag(), dalvavioGroupNotification.getNotificationId());
                    notifications.remove(dalvavioGroupNotification.getNotificationId());

                    if ((dalvavioGroupNotification).getNotificationList().size() > 0) {
                        postNotification(context, dalvavioGroupNotification);
                    }
                }
            } else {
                notificationManager = getNotificationManager(context);
                notificationManager.cancel(dalvavioNotification.getNotificationTag(), dalvavioNotification.getNotificationId());
                notifications.remove(dalvavioNotification.getNotificationId());

                // For other types the remaining group members decide. Three members minus one
                // leaves 2, so a rebuilt summary is posted. Two minus one leaves 1, so the summary
                // is cancelled and the survivor is reposted alone on a new thread.
                if (getUngroupedNotifications(dalvavioNotification.getGroup()).size() > 1) {
                    postGroupNotification(context, dalvavioNotification.getGroupNotification(context, getUngroupedNotifications(dalvavioNotification.getGroup())));
                } else {
                    // A summary built from an empty list is used only to get its tag and id for
                    // cancelling.
                    DalvavioNotification groupNotification = dalvavioNotification.getGroupNotification(context, new ArrayList<DalvavioNotification>());
                    notificationManager.cancel(groupNotification.getNotificationTag(), groupNotification.getNotificationId());
                    notifications.remove(groupNotification.getNotificationId());

                    if (getUngroupedNotifications(dalvavioNotification.getGroup()).size() > 0) {
                        postNotificationAsync(context, getUngroupedNotifications(dalvavioNotification.getGroup()).get(0));
                    }
                }
            }
        }
    }

    public static void cancelGroup(Context context, String group) {

        // ConcurrentHashMap enumeration is weakly consistent, so removing entries while walking it
        // does not throw.
        Enumeration<DalvavioNotification> notificationsEnumeration = notifications.elements();
        while (notificationsEnumeration.hasMoreElements()) {
            DalvavioNotification dalvavioNotification = notificationsEnumeration.nextElement();

            // Stored notifications without a group are skipped.
            if (dalvavioNotification.getGroup() != null && dalvavioNotification.getGroup().equals(group)) {
                NotificationManager notificationManager;

                notificationManager = getNotificationManager(context);

                notificationManager.cancel(dalvavioNotification.getNotificationTag(), dalvavioNotification.getNotificationId());

                notifications.remove(dalvavioNotification.getNotificationId());
            }
        }
    }

    /**
     * Uses the notification id as the request code, so each notification gets its own
     * PendingIntent. FLAG_CANCEL_CURRENT replaces an older one with the same id.
     */
    private static PendingIntent createDeleteIntent(final Context context, final int notificationId) {
        Intent deleteIntent = new Intent(context, NotificationHelper.class);
        deleteIntent.setAction(ACTION_NOTIFICATION_DELETED);
        deleteIntent.putExtra(NOTIFICATION_DELETED_ID, notificationId);
        return PendingIntent.getBroadcast(context, notificationId, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns the first AlertGroupNotification in the map with this group, or null for a null
     * group or no match. If several exist, map order decides which is returned.
     */
    private static AlertGroupNotification findGroupNotification(final String group) {
        if (group == null) {
            return null;
        }

        for (DalvavioNotification dalvavioNotification : notifications.values()) {
            if (group.equals(dalvavioNotification.getGroup()) && dalvavioNotification instanceof AlertGroupNotification) {
                return (AlertGroupNotification) dalvavioNotification;
            }
        }
        return null;
    }

    /**
     * Returns the live map itself, so changes made by callers affect this registry.
     */
    public static final ConcurrentHashMap<Integer, DalvavioNotification> getNotifications() {
        return notifications;
    }

    public static DalvavioNotification getNotification(int notificationId) {
        return notifications.get(notificationId);
    }

    private static final NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Collects every mapped notification in the group that is not a DalvavioGroupNotification. A
     * null group yields an empty list, so notifications without a group never trigger a summary.
     */
    private static List<DalvavioNotification> getUngroupedNotifications(String group) {
        List<DalvavioNotification> unGrouped = new ArrayList<>();

        if (group != null) {
            for (DalvavioNotification dalvavioNotification : notifications.values()) {
                if ((group.equals(dalvavioNotification.getGroup())) &&
                        !(dalvavioNotification instanceof DalvavioGroupNotification)) {
                    unGrouped.add(dalvavioNotification);
                }
            }
        }

        return unGrouped;
    }

    /**
     * Any failure while building or notifying is logged, and the notification then stays out of
     * the map because the put comes last.
     */
    private static void postNotification(Context context, DalvavioNotification dalvavioNotification) {
        if (dalvavioNotification != null) {

            try {
                Notification notification = dalvavioNotification.build(context, dalvavioNotification.getNotificationChannelId());
                notification.deleteIntent = createDeleteIntent(context, dalvavioNotification.getNotificationId());
                NotificationManager notificationManager = getNotificationManager(context);
                notificationManager.notify(dalvavioNotification.getNotificationTag(), dalvavioNotification.getNotificationId(), notification);
                notifications.put(dalvavioNotification.getNotificationId(), dalvavioNotification);
            } catch (Exception throwable) {
                TraceLog.logErrorWithThrowable("Error setting up notification.", throwable);
            }
        }
    }

    /**
     * The summary is notified by id alone, with no tag. Children are cancelled from the tray after
     * the summary is posted but stay in the map, so they still count as group members.
     */
    private static void postGroupNotification(Context context, DalvavioGroupNotification dalvavioGroupNotification) {
        if (dalvavioGroupNotification != null) {
            Notification groupNotification = dalvavioGroupNotification.build(context, dalvavioGroupNotification.getNotificationChannelId());
            groupNotification.deleteIntent = createDeleteIntent(context, dalvavioGroupNotification.getNotificationId());
            NotificationManager notificationManager = getNotificationManager(context);
            notificationManager.notify(dalvavioGroupNotification.getNotificationId(), groupNotification);
            notifications.put(dalvavioGroupNotification.getNotificationId(), dalvavioGroupNotification);

            // remove all children
            for (DalvavioNotification child : getUngroupedNotifications(dalvavioGroupNotification.getGroup())) {
                notificationManager.cancel(child.getNotificationTag(), child.getNotificationId());
            }
        }
    }

    /**
     * Each call starts its own thread. Posting the second member of a group raises the count to 2,
     * which posts a summary built from both members and hides them from the tray.
     */
    public static void postNotificationAsync(final Context context, final DalvavioNotification dalvavioNotification) {
        new Thread(() -> {
            postNotification(context, dalvavioNotification);

            if (getUngroupedNotifications(dalvavioNotification.getGroup()).size() > 1) {
                postGroupNotification(context, dalvavioNotification.getGroupNotification(context, getUngroupedNotifications(dalvavioNotification.getGroup())));
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (ACTION_NOTIFICATION_DELETED.equals(intent.getAction())) {
                // A missing id reads as -1 and skips the group step. When the deleted id is a
                // group summary, every non-summary member of its group is dropped from the map
                // before the summary itself is removed.
                int deletedNotificationId = intent.getIntExtra(NOTIFICATION_DELETED_ID, -1);
                if (deletedNotificationId != -1 && notifications.get(deletedNotificationId) instanceof DalvavioGroupNotification) {
                    // remove all notifications of the deleted group
                    for (DalvavioNotification notification : getUngroupedNotifications(notifications.get(deletedNotificationId).getGroup())) {
                        notifications.remove(notification.getNotificationId());
                    }
                }
                // remove the deleted
                notifications.remove(intent.getIntExtra(NOTIFICATION_DELETED_ID, -1));
            }
        }
    }
}
