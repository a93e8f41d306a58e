package app.protection;

import com.dalvavio.smsec.R;

/**
 * Drawables of the app protection.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int NOTIFICATION_ICON = R.drawable.notification_small_icon;
    public static final int dialog_icon = R.drawable.dialog_icon;
    public static final int fingerprint = R.drawable.fingerprint;
    public static final int fingerprintError = R.drawable.fingerprint_error;
    public static final int fingerprintSuccess = R.drawable.fingerprint_success;
    public static final int notificationIcon = R.drawable.notification_small_icon;
}
