package otpmodule;

import com.dalvavio.smsec.R;

/**
 * Menus of the authenticator's account list.
 */
public final class OtpMenus {

    private OtpMenus() {
    }

    public static final int actionMenu = R.menu.otp_action_menu;
}
