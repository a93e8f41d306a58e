package otpmodule;

import com.dalvavio.smsec.R;

/**
 * Items of the authenticator's account action menu.
 */
public final class MenuIds {

    private MenuIds() {
    }

    public static final int share = R.id.otp_action_share;
    public static final int edit = R.id.otp_action_edit;
    public static final int delete = R.id.otp_action_delete;
}
