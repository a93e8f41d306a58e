/*
 * Lists the three hash choices for OTP accounts, each tied to a string resource id, and converts
 * between the enum and its localized label. asStringArray builds the labels in declaration order
 * to fill a picker, and getByString maps a picked label back to its constant.
 */
package com.dalvavio.otp;

import account.StringRes;

import java.util.ArrayList;

public enum OtpAlgorithm {

    SHA1(StringRes.sha1), SHA256(StringRes.sha256), SHA512(StringRes.sha512);

    public static String[] asStringArray(android.content.Context context) {
        ArrayList<String> labels = new ArrayList<>();
        for (OtpAlgorithm a : OtpAlgorithm.values()) {
            labels.add(context.getResources().getString(a.getStringId()));
        }
        return labels.toArray(new String[labels.size()]);
    }

    public static OtpAlgorithm getByString(android.content.Context context, String spinnerOutput) {
        for (OtpAlgorithm a : OtpAlgorithm.values()) {
            String label = context.getResources().getString(a.getStringId());
            if (label.equals(spinnerOutput)) {
                return a;
            }
        }
        // Returns null when the text matches no label in the current resources, for example
        // hand-typed text.
        return null;
    }

    private final int mStringId;

    OtpAlgorithm(int stringId) {
        mStringId = stringId;
    }

    public int getStringId() {
        return mStringId;
    }

}
