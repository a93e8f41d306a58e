package com.dalvavio.smsec.core.format;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

/**
 * Formats phone numbers for display in the user's country format.
 */
public final class PhoneNumberFormatter {

    private PhoneNumberFormatter() {
    }

    /**
     * The formatted number, or the number as given when it cannot be formatted.
     */
    public static String format(String number) {
        final String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }
}
