package app.protection;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dalvavio.jbase.Pkcs5Kdf;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import crypto.SaltProvider;
import encoding.HexEncoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Class to hold and verify the password for the app protection.
 */
public class AppPassword {
    /**
     * Generates hash code for given password string with the stored salt string.
     *
     * @param context  Context as environment.
     * @param password The password string.
     * @return The generated hash code of password and salt string encoded with Base64.
     */
    private static String hashPassword(final Context context, final String password) {
        // 32 bytes in Base64 without padding gives 43 characters, which is the length of the
        // stored hash.
        final byte[] derivedKeyBuffer = new byte[32];
        final String salt = SaltProvider.getSalt(context);
        // Every stored hash depends on this salt, so a different salt makes all of them fail to
        // match.
        Pkcs5Kdf.deriveFromPassword(salt, password.getBytes(StandardCharsets.UTF_8), derivedKeyBuffer);
        return new String(Base64.encode(derivedKeyBuffer, 0, 32, Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Tests, if the password matches the stored hash.
     *
     * @param context  Context.
     * @param password Password to be checked.
     */
    private static boolean matchesPassword(Context context, String password) {
        final String hash = hashPassword(context, password);
        // The comparison is against PREF_APP_PROTECTION_PASSWORD_NEW, not the legacy preference.
        return hash != null && hash.equals(SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD_NEW));
    }

    /**
     * Tests, if the pattern matches the stored hash.
     *
     * @param context Context.
     * @param pattern The pattern to be checked.
     */
    private static boolean matchesPattern(Context context, List<PatternView.Cell> pattern) {
        return matchesPassword(context, PatternUtils.patternToString(pattern));
    }

    /**
     * @param context Context.
     * @return The current password. To be used only for transforming.
     */
    private static String storedPassword(final Context context) {
        // Holds either the marker "hasPassword" or a legacy value: a hex hash for a PIN, or the
        // raw pattern string.
        return SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD);
    }

    /**
     * @param context Context.
     * @return <code>true</code> if there is an app protection password set.
     */
    public static boolean hasPassword(Context context) {
        // True for both the marker and a legacy value.
        return !TextUtils.isEmpty(storedPassword(context));
    }

    /**
     * Verify the provided password with the stored password
     *
     * @param password password to be verified
     * @return true if the password matches, false if it does not match
     */
    public static boolean verifyPassword(final Context context, final String password) {

        final SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        final String pwdType = preferences.getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD);

        // There are three states. The marker means compare with the new hash; a matching legacy
        // hex hash is migrated; anything else is rejected.
        if (pwdType.equals("hasPassword")) {
            //hash of compare password
            return matchesPassword(context, password);
        } else if (HexEncoder.encode(context, password).equals(pwdType)) {
            //hex encoded hash for transform: pwd == pwdtype, then update pwdType
            if (storeHashedPassword(context, password)) {
                // The marker is written only if the new hash was stored; otherwise the legacy
                // value stays and migration is retried on the next success. Either way the result
                // is true.
                SmSecPreferences.getInstance(context).putString(
                        SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD,
                        "hasPassword");
            }
            return true;
        }
        //no match => wrong password
        return false;
    }

    /**
     * Check the given pattern with the pattern stored as password.
     *
     * @param pattern the pattern to be verified.
     * @param context Context.
     * @return <code>true</code> if the pattern is correct.
     */
    public static boolean verifyPatternPassword(List<PatternView.Cell> pattern, final Context context) {
        final SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        final String pwdType = preferences.getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD);

        if (pwdType.equals("hasPassword")) {
            //hash of compare password
            return matchesPattern(context, pattern);
        } else if (TextUtils.equals(PatternUtils.patternToString(pattern), storedPassword(context))) {
            //stored pattern for transform: pattern == stored password, then update pwdType
            storeHashedPassword(context, PatternUtils.patternToString(pattern));
            // The marker is set only if the freshly stored hash verifies, so a failed store keeps
            // the legacy path.
            if (matchesPattern(context, pattern)) {
                SmSecPreferences.getInstance(context).putString(
                        SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD,
                        "hasPassword");
            }
            return true;
        }
        return false;
    }

    /**
     * Store a given pattern.
     *
     * @param pattern new pattern to be stored.
     * @param context Context.
     */
    public static void setPatternPassword(List<PatternView.Cell> pattern, final Context context) {
        // The auth type is written before the hash, even if storing the hash fails.
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_AUTHTYPE, 2);
        setPassword(context, PatternUtils.patternToString(pattern));
    }

    /**
     * Store a given pin.
     *
     * @param password new pin to be stored.
     * @param context  Context.
     */
    public static void setPassword(final Context context, final String password) {
        // The marker is set only after the hash was stored successfully.
        if (storeHashedPassword(context, password)) {
            SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD,
                    "hasPassword");
        }
    }

    /**
     * Hashes and stores the user's password.
     *
     * @param password Password to be persisted.
     * @param context  Context.
     * @return <code>true</code>, if the password was stored successfully.
     */
    private static boolean storeHashedPassword(Context context, String password) {
        final String hash = hashPassword(context, password);
        // Returns the preference store's success flag, which decides whether callers set the
        // marker.
        return SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD_NEW, hash);
    }
}
