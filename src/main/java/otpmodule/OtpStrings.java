package otpmodule;

import com.dalvavio.smsec.R;

/**
 * Strings of the authenticator's account actions.
 */
public final class OtpStrings {

    private OtpStrings() {
    }

    public static final int deleteConfirmation = R.string.otp_delete_confirmation;
    public static final int otpDeleted = R.string.otp_deleted;
}
