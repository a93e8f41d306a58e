package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class Colors {

    public static final int fingerprintHint = R.color.kp_fingerprint_hint;
    public static final int fingerprintError = R.color.kp_fingerprint_error;
    public static final int fingerprintSuccess = R.color.ap_fingerprint_recognized;
    public static final int modifiedBackground = R.color.kp_modified_background;
    public static final int defaultBackground = R.color.kp_default_background;
    public static final int text_normal = R.color.kp_text_normal;

    private Colors() {
    }
}
