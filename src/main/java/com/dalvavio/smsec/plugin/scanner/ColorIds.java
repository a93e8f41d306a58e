package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * Colour resource ids used by the scanner plugin.
 */
public final class ColorIds {
    public static final int colorCleanNotification = R.color.color_safe;
    public static final int colorCleanTheme = R.color.color_safe;
    public static final int colorNeutral = R.color.status_default;
    public static final int colorNotificationBackground = R.color.notification_background;
    public static final int colorOnTheme = R.color.white;
    public static final int colorThreatTheme = R.color.color_danger;
    public static final int colorWarningTheme = R.color.color_warning;
    public static final int defaultColor = R.color.status_default;
    public static final int notificationBackground = R.color.notification_background;
    public static final int puaColor = R.color.status_warning;
    public static final int suspiciousColor = R.color.quarantine_suspicious_item;
    public static final int threatColor = R.color.quarantine_threat_item;
}
