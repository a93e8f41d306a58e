package account;

import com.dalvavio.smsec.R;

/**
 * Layouts of the authenticator.
 */
public final class UiLayouts {

    private UiLayouts() {
    }

    public static final int otpListItem = R.layout.otp_list_item;
    public static final int add_otp_manually = R.layout.add_otp_manually;
}
