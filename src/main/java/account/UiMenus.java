package account;

import com.dalvavio.smsec.R;

/**
 * Menus of the authenticator.
 */
public final class UiMenus {

    private UiMenus() {
    }

    public static final int add_otp_menu = R.menu.add_otp_menu;
}
