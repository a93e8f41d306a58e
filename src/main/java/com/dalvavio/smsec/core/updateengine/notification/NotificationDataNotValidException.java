package com.dalvavio.smsec.core.updateengine.notification;

/**
 * Checked exception for notification data that fails validation. The message names the problem.
 */
public final class NotificationDataNotValidException extends Exception {
    /**
     * Create an Exception if the data provided for notification not valid.
     * 
     * @param message string describing the problem with data.
     */
    public NotificationDataNotValidException(String message) {
        super(message);
    }
}
