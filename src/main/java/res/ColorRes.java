package res;

import com.dalvavio.smsec.R;

/** Resource ids (color) under the names the code reads; they point at the R fields. */
public final class ColorRes {
    public static final int notification_small_icon = R.color.notification_small_icon;

    private ColorRes() {
    }
}
