/*
 * Keeps one app-wide FIFO queue of messages and shows only its head, as a single system
 * notification under id 22 titled with the app name. Tapping that notification broadcasts an
 * action that the receiver registered in the constructor catches. The receiver calls
 * sendCurrentIntent, which fires the head's PendingIntent, drops the head and shows the next
 * entry. Registered listeners are told each time the head is shown or hidden, always while the
 * queue lock is held.
 */
package com.dalvavio.smsec.core.smsecresources.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.NotificationCompat;

import com.dalvavio.general.tools.ReceiverUtils;

import logging.TraceLog;
import resources.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NotificationDisplay {
    /**
     * Created lazily by the synchronized getInstance and then held in this static field, together
     * with its receiver.
     */
    private static NotificationDisplay instance = null;
    private final Set<NotificationActionListener> listeners = new HashSet<>();
    private final ArrayList<NotificationEntry> queue = new ArrayList<>();
    private final String appName;
    private final NotificationManager notificationManager;
    private final Context context;

    private NotificationDisplay(final Context context) {
        // Keeps the application context rather than the caller's, since this single instance
        // outlives any one caller.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        appName = context.getString(context.getApplicationInfo().labelRes);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvavio.mobilecontrol.notification");
        // Listens for the same action string the notification's content intent broadcasts, so a
        // tap on the notification ends up in sendCurrentIntent.
        ReceiverUtils.registerNotExportedReceiver(this.context, new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                TraceLog.logInfoWithTag("NOTIFICATION", "receiver called");
                sendCurrentIntent();
            }
        }, intentFilter);
    }

    /**
     * Callers hold the queue lock, and the queue must be non-empty because the text and listener
     * calls read entry 0. Request code 22 with FLAG_CANCEL_CURRENT replaces the previous tap
     * intent each time.
     */
    private void showNotification() {
        Intent notificationIntent = new Intent("com.dalvavio.mobilecontrol.notification");
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 22, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "ixm_general_notification_channel");
        notification.setSmallIcon(R.drawable.ic_notification).setWhen(System.currentTimeMillis());
        notification.setShowWhen(true);
        notification.setDefaults(7);
        notification.setContentText(queue.get(0).text);
        notification.setContentTitle(appName);
        notification.setContentIntent(contentIntent);
        notification.setAutoCancel(true);
        notificationManager.notify(22, notification.build());
        notifyListeners(true);
    }


    public synchronized static NotificationDisplay getInstance(final Context context) {
        if (instance == null) {
            instance = new NotificationDisplay(context);
        }
        return instance;
    }

    /**
     * The show case reads the queue head, so callers hold the queue lock and guarantee at least
     * one entry.
     */
    private void notifyListeners(final boolean show) {
        synchronized (listeners) {
            for (NotificationActionListener listener : listeners) {
                if (show) {
                    listener.showNotification(queue.get(0).id, queue.get(0).text);
                } else {
                    listener.hideNotification();
                }
            }
        }
    }

    public void enqueue(final NotificationId id, final String text, final PendingIntent pendingIntent) {
        synchronized (queue) {
            NotificationEntry entry = new NotificationEntry();
            entry.text = text;
            entry.pendingIntent = pendingIntent;
            entry.id = id;
            queue.add(entry);

            // Only the entry that brings the queue to size 1 is shown at once. Later entries wait
            // until the head is sent, removed or rotated away.
            if (queue.size() == 1) {
                showNotification();
            }
        }
    }

    /**
     * A new listener is told the current head right away, if there is one, instead of waiting for
     * the next change.
     */
    public void addListener(final NotificationActionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        synchronized (queue) {
            if (queue.size() > 0) {
                listener.showNotification(queue.get(0).id, queue.get(0).text);
            }
        }
    }

    public void rotateQueue() {
        synchronized (queue) {
            // Moves the head to the tail and marks it dismissed, but only while the next entry is
            // not yet dismissed. With [A,B,C], the first call gives [B,C,A] with A dismissed and
            // the second gives [C,A,B]. The third call finds A dismissed at index 1 and does
            // nothing.
            if (queue.size() > 1 && !queue.get(1).dismissed) {
                queue.get(0).dismissed = true;
                notificationManager.cancel(22);
                notifyListeners(false);

                NotificationEntry entry = queue.get(0);
                queue.remove(0);
                queue.add(entry);
                showNotification();
            }
        }
    }

    public void clearAll() {
        // Cancels both ids 11 and 22 before emptying the queue.
        notificationManager.cancel(11);
        notificationManager.cancel(22);
        synchronized (queue) {
            queue.clear();
        }
    }

    /**
     * Removes every entry with this id, not just the first. The visible notification changes only
     * if the head was among them: removing x from [A:x, B:y, C:x] leaves [B] and shows B, while
     * removing y from [A:x, B:y] changes nothing on screen.
     */
    public void removeNotification(final NotificationId id) {
        synchronized (queue) {
            if (!queue.isEmpty()) {
                Iterator<NotificationEntry> it = queue.iterator();
                int i = 0;
                int topRemoved = 0;
                while (it.hasNext()) {
                    NotificationEntry currentEntry = it.next();

                    if (currentEntry.id == id) {
                        it.remove();
                        if (i == 0) topRemoved = 1;
                    }
                    i++;
                }

                if (topRemoved != 0) {
                    notificationManager.cancel(22);
                    notifyListeners(false);
                    if (!queue.isEmpty()) {
                        showNotification();
                    }

                }
            }
        }

    }

    public void removeListener(final NotificationActionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void sendCurrentIntent() {
        // Cancels the shown notification even when the queue is empty.
        notificationManager.cancel(22);
        synchronized (queue) {
            if (!queue.isEmpty()) {
                try {
                    TraceLog.logInfoWithTag("NOTIFICATION", "Triggering Intent for action with text: " + queue.get(0).text);
                    queue.get(0).pendingIntent.send();
                } catch (Exception e) {
                    TraceLog.logErrorWithTagAndThrowable("NOTIFICATION", "Sending mPendingIntent failed. ", e);
                }

                queue.remove(0);
                notifyListeners(false);
                if (queue.size() > 0) {
                    showNotification();
                }
            }
        }
    }

    public enum NotificationId {
        NOT_UNKOWN,
        NOT_COMP_VIO,
        NOT_ENTER_EAS,
        NOT_SET_NEW_PWD,
        NOT_ACT_DEV_ADMIN,
        NOT_ENABLE_ENC,
        NOT_ALLOW_NO_MARKET_APPS,
        NOT_INSTALL_FTM,
        NOT_INSTALL_FROM_URL,
        NOT_REMOVE_FTM,
        NOT_SHOW_MESSAGE,
        NOT_EMAIL_CONFIG,
        NOT_PLUGIN_INIT,
        NOT_VALIDATE_EAS,
        NOT_SET_CONTAINER_PWD,
        NOT_CHANGE_AP_PASSWORD,
        NOT_ENTER_EAS_KNOX,
        NOT_DECOMMISSON,
        NOT_ACTIVATE_USAGE_ACCESS,
        NOT_REQUIREMENT_MISSING

    }

    private class NotificationEntry {
        String text;
        PendingIntent pendingIntent;
        NotificationId id;
        /**
         * Set only by rotateQueue, and read only there.
         */
        boolean dismissed = false;
    }
}
