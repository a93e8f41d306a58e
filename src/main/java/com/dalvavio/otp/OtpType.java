/*
 * Lists the time-based and counter-based OTP types, each tied to a string resource id. It converts
 * between each constant and its localized label in the same way OtpAlgorithm does.
 */
package com.dalvavio.otp;

import account.StringRes;

import java.util.ArrayList;

public enum OtpType {

    TOTP(StringRes.totp), HOTP(StringRes.hotp);

    public static String[] asStringArray(android.content.Context context) {
        ArrayList<String> labels = new ArrayList<>();
        for (OtpType t : OtpType.values()) {
            labels.add(context.getResources().getString(t.getStringId()));
        }
        return labels.toArray(new String[labels.size()]);
    }

    public static OtpType getByString(android.content.Context context, String spinnerOutput) {
        for (OtpType t : OtpType.values()) {
            String label = context.getResources().getString(t.getStringId());
            if (label.equals(spinnerOutput)) {
                return t;
            }
        }
        // null means the text matched none of the current labels.
        return null;
    }

    private final int mStringId;

    OtpType(int id) {
        mStringId = id;
    }

    public int getStringId() {
        return mStringId;
    }

}
