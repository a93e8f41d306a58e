package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks the sender and the password of an SMS command: the sender must be one of the trusted
 * numbers (pref PHONE_NUMBERS, ";"-separated) and the password must hash to the stored SMS_PIN.
 */
public final class CommandValidator {

    private CommandValidator() {
    }

    /**
     * True if the number is one of the trusted numbers, compared as phone numbers.
     */
    public static boolean isAllowedNumber(DataStore dataStore, String number) {
        if (number == null || number.length() == 0) {
            return false;
        }
        final String numbers = SmSecPreferences.getInstance(StoreContext.of(dataStore))
                .getString(SmSecPreferences.Preferences.PHONE_NUMBERS, "");
        for (String trusted : numbers.split(";")) {
            if (trusted.trim().length() > 0 && PhoneNumberUtils.compare(trusted.trim(), number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if a password is stored and the given one hashes to it.
     */
    public static boolean isValidPassword(Context context, DataStore dataStore, String password) {
        final String stored = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.SMS_PIN, "");
        return password != null && stored.length() > 0 && stored.equals(hash(context, password));
    }

    /**
     * SHA-256 of the device id and the password, as hex; the form SMS_PIN is stored in.
     */
    public static String hash(Context context, String password) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(SmSecPreferences.getInstance(context).getUniqueDeviceId());
            final byte[] hashed = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder(hashed.length * 2);
            for (byte b : hashed) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the application context the data store holds.
     */
    private abstract static class StoreContext extends DataStore {
        private StoreContext(Context context) {
            super(context);
        }

        static Context of(DataStore dataStore) {
            return getContext();
        }
    }
}
