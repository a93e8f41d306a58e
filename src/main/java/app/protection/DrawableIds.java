package app.protection;

import com.dalvavio.smsec.R;

/**
 * Drawables of the app protection.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int NOTIFICATION_ICON = R.drawable.p6_notification_icon;
    public static final int dialog_icon = R.drawable.p6_dialog_icon;
    public static final int fingerprint = R.drawable.p6_fingerprint;
    public static final int fingerprintError = R.drawable.p6_fingerprint_error;
    public static final int fingerprintSuccess = R.drawable.p6_fingerprint_success;
    public static final int notificationIcon = R.drawable.p6_notification_icon;
}
