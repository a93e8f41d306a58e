package account;

import com.dalvavio.smsec.R;

/**
 * Drawables of the authenticator.
 */
public final class UiDrawables {

    private UiDrawables() {
    }

    public static final int header_icon = R.drawable.db_otp;
}
