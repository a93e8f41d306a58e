package com.dalvavio.smsec.core.smsutils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Telephony helpers for the SMS based features (spam protection, loss and theft).
 */
public final class SmsUtils {

    private SmsUtils() {
    }

    /**
     * @return true if the device can place calls and send and receive SMS
     */
    public static boolean isTelephonyAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
