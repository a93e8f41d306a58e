package com.dalvavio.smsec.core.resources.notification;

/**
 * The summary notification of a group of notifications (see {@link DalvavioNotification#getGroup()}).
 */
public abstract class DalvavioGroupNotification extends DalvavioNotification {

    private static final long serialVersionUID = 1L;

    public DalvavioGroupNotification(String tickerText, String contentTitle, String contentText) {
        super(tickerText, contentTitle, contentText);
    }
}
