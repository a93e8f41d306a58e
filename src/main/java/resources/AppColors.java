package resources;

import com.dalvavio.smsec.R;

/** Resource ids (color) under the names the code reads; they point at the R fields. */
public final class AppColors {
    public static final int NOTIFICATION_BACKGROUND = R.color.notification_background;

    private AppColors() {
    }
}
