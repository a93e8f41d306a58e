package app.protection;

import com.dalvavio.smsec.R;

/**
 * Compile-time constants, inlined by referencing classes, so recompile them after any change.
 */
public final class QuadResIds {

    /**
     * Text colour of the fingerprint message once a finger is recognised.
     */
    public static final int fingerprintRecognizedColor = 2131099788;

    /**
     * Text colour of a fingerprint error message.
     */
    public static final int fingerprintErrorColor = 2131099814;

    /**
     * Third resource id.
     */
    public static final int resIdThird = 2131099817;

    /**
     * Fourth resource id.
     */
    public static final int resIdFourth = 2131099818;

    /**
     * Indicator colours of a setting that is on and one that is off.
     */
    public static final int indicator_active = resIdFourth;
    public static final int indicator_inactive = resIdThird;

    /**
     * Backgrounds of a locked and an unlocked app in the list of the locked apps.
     */
    public static final int protectedRowColor = R.color.ap_protected_row;
    public static final int unprotectedRowColor = R.color.ap_unprotected_row;
}
