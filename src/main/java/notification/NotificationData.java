package notification;

import logging.TraceLog;

/**
 * The NotificationData contains the data for the notifications.
 */

public final class NotificationData {

    /**
     * Kept but never read: it has no getter and logData leaves it out.
     */
    private final int minAndroidVersion;
    private final int code;
    private final String name;
    private final long notifyTime;

    /**
     * Sets the data of the notification.
     * @param pCode
     *            int
     * @param pName
     *            String
     * @param pNotifyTime
     *            long
     * @param pMinAndroidVersion
     *            int
     */
    NotificationData(int pCode, String pName,
                     long pNotifyTime, int pMinAndroidVersion) {
        super();
        code = pCode;
        name = pName;
        notifyTime = pNotifyTime;
        minAndroidVersion = pMinAndroidVersion;
        // Must run after all fields are set, or the log shows defaults. Example output:
        // "NOTIFICATION_DATA;3;abc;1000".
        logData();
    }

    private void logData() {
        StringBuilder sb = new StringBuilder();
        sb.append("NOTIFICATION_DATA;");
        sb.append(getCode());
        sb.append(";");
        sb.append(getName());
        sb.append(";");
        sb.append(getNotifyTime());
        TraceLog.logVerbose(sb.toString());
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
