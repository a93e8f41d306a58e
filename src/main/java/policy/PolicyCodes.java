package policy;

import com.dalvavio.smsec.R;

/**
 * Messages of the password policy checks: each error code is the string resource that tells it.
 */
public final class PolicyCodes {

    private PolicyCodes() {
    }

    public static final int ALPHA_LENGTH_10 = R.string.policy_alpha_length_10;
    public static final int ALPHA_LENGTH_4 = R.string.policy_alpha_length_4;
    public static final int ALPHA_LENGTH_6 = R.string.policy_alpha_length_6;
    public static final int ALPHA_LENGTH_8 = R.string.policy_alpha_length_8;
    public static final int ALPHA_MISMATCH = R.string.policy_alpha_mismatch;
    public static final int ALPHA_TOO_LONG = R.string.policy_alpha_too_long;
    public static final int PIN_LENGTH_4 = R.string.policy_pin_length_4;
    public static final int PIN_LENGTH_6 = R.string.policy_pin_length_6;
    public static final int PIN_MISMATCH = R.string.policy_pin_mismatch;
    public static final int PIN_TOO_LONG = R.string.policy_pin_too_long;
}
