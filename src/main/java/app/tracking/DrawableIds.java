/*
 * Drawable resource ids: two fixed int literals and one taken from R.
 */
package app.tracking;

import com.dalvavio.smsec.R;

public final class DrawableIds {
    public static final int drawableIconId = 2131230907;
    public static final int drawableBannerId = 2131231047;

    public static final int banner_notification = R.drawable.ns_banner_notification;
}
