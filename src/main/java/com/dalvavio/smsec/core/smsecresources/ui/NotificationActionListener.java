package com.dalvavio.smsec.core.smsecresources.ui;

public interface NotificationActionListener {

    /**
     * Shows a notification of the given type.
     */
    void showNotification(NotificationDisplay.NotificationId type, String password);

    /**
     * Hides a currently shown notification.
     */
    void hideNotification();
}
