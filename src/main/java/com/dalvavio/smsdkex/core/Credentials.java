package com.dalvavio.smsdkex.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.dalvavio.jbase.KeyDerivation;
import com.dalvavio.jbase.RandomBytes;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Provides a storage for managing credentials.
 */
public final class Credentials {

    /**
     * Work factor of PBKDF2 password hash algorithm.
     */
    private static final int PBKDF2_ITERATIONS = 2000;

    /**
     * Android context.
     */
    private final Context mContext;

    /**
     * Hashed credentials
     */
    private byte[] mHash;

    /**
     * Salt for password hash
     */
    private byte[] mSalt;

    /**
     * Number of iterations for password hash.
     */
    private int mIterations;

    /**
     * Millisecond timestamp of credentials creation.
     */
    private final long mCreationTime;

    /**
     * Integer representation of the Android release that was used to create the credentials.
     */
    private int mCreationSdk;

    /**
     * Length of password
     */
    private int mPwdLength;

    /**
     * PIN required for new password
     */
    private boolean mPinRequired;

    /**
     * Removes the same seven keys as the static reset(Context). Afterwards load() throws because
     * the hash key is gone. In memory only the password length is cleared.
     */
    public void reset() {
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_HASH.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_SALT.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_ITERATIONS.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_CREATION_TIME.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_CREATION_SDK.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_LENGTH.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_PIN.getName());
        mPwdLength = 0;
    }

    /**
     * Static method to remove all credential information from preferences.
     *
     * @param context Android context.
     */
    public static void reset(Context context) {
        // Must list exactly the keys written by store(). A key left behind is read again by
        // load(), and one missing from store() is reported there as no credentials.
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_HASH.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_SALT.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_ITERATIONS.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_CREATION_TIME.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_CREATION_SDK.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_LENGTH.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_PIN.getName());
    }

    /**
     * Create a new credentials instance and initialize it with the relevant credential information.
     *
     * @param context Android context.
     * @param hash Hashed password.
     * @param pwdLength The length of the password.
     * @param salt Salt for the password hash.
     * @param iterations Number of iterations for hashing the password.
     * @param creationDate Millisecond timestamp of credentials creation.
     * @param creationSdk Integer representation of the Android release that was used to create the credentials.
     * @param pinRequired Whether a PIN is required.
     */
    private Credentials(final Context context, final byte[] hash, final int pwdLength,
                        final byte[] salt, final int iterations, final long creationDate,
                        final int creationSdk, final boolean pinRequired) {
        mContext = context;
        mHash = hash;
        mSalt = salt;
        mIterations = iterations;
        mCreationTime = creationDate;
        mCreationSdk = creationSdk;
        mPwdLength = pwdLength;
        mPinRequired = pinRequired;
    }

    /**
     * Overwrites any stored credentials: store() runs before the instance is returned. A null pwd
     * hashes as "~null" and then throws NullPointerException at pwd.length(), so nothing is
     * stored.
     */
    public static Credentials create(final Context context, final String pwd, final boolean pinRequired) {
        // generate salt
        final byte[] salt = generateSalt();
        // get hashed value
        final byte[] hash = KeyDerivation.deriveKey(pwdToByteArray(pwd), salt, PBKDF2_ITERATIONS);
        // Counts UTF-16 chars of the raw password without the tilde, so "abcd" stores 4. An empty
        // password stores 0, which load() then reports as no credentials.
        int pwdLength = pwd.length();
        return new Credentials(context, hash, pwdLength, salt, PBKDF2_ITERATIONS, System.currentTimeMillis(),
                Build.VERSION.SDK_INT, pinRequired).store();
    }

    /**
     * Use a static method to obtain a Salt.
     *
     * @return prepared Salt
     */
    @SuppressLint("TrulyRandom")
    private static byte[] generateSalt() {
        // 16 random bytes per credential, which serialize to 24 Base64 chars. A new salt is also
        // drawn on every rehash in verify().
        final byte[] salt = new byte[16];
        RandomBytes.fill(salt);
        return salt;
    }

    /**
     * Load serialized values into {@link Credentials} to prepare password examination.
     *
     * @param context Android context
     * @return loaded {@link Credentials}
     * @throws IOException if no credentials are stored or the stored data is invalid
     */
    public static Credentials load(final Context context) throws IOException {
        final String base64hash = SdkPreferences.getString(context,
                PolicyPreference.CREDENTIAL_HASH.getName(), null);
        final String base64salt = SdkPreferences.getString(context,
                PolicyPreference.CREDENTIAL_SALT.getName(), null);
        final int iterations = SdkPreferences.getInt(context,
                PolicyPreference.CREDENTIAL_ITERATIONS.getName(), 0);
        final long creationDate = SdkPreferences.getLong(context,
                PolicyPreference.CREDENTIAL_CREATION_TIME.getName(), (long) 0);
        final int sdk = SdkPreferences.getInt(context,
                PolicyPreference.CREDENTIAL_CREATION_SDK.getName(), 0);
        final int pwdLength = SdkPreferences.getInt(context,
                PolicyPreference.CREDENTIAL_LENGTH.getName(), 0);
        final boolean pinRequired = SdkPreferences.getBoolean(context,
                PolicyPreference.CREDENTIAL_PIN.getName(), false);

        // Any missing value or zero value counts as absent. A partly removed record is therefore
        // rejected as a whole, not loaded with defaults.
        if (base64hash == null || base64salt == null || iterations == 0 ||
                creationDate == 0 || sdk == 0 || pwdLength == 0) {
            throw new IOException("No credentials found.");
        }

        try {
            // Android's Base64.decode throws IllegalArgumentException on malformed input. The
            // catch below maps that to IOException, as documented.
            final byte[] hash = Base64.decode(base64hash, Base64.DEFAULT);
            final byte[] salt = Base64.decode(base64salt, Base64.DEFAULT);
            return new Credentials(context, hash, pwdLength, salt, iterations, creationDate, sdk, pinRequired);
        } catch (final IllegalArgumentException e) {
            throw new IOException("Bad credential data found.");
        }
    }

    /**
     * Convert a password into a slightly modified byte array.
     * A tilde is put in front of the password chars.
     *
     * @param pwd password
     * @return modified byte array
     */
    private static byte[] pwdToByteArray(final String pwd) {
        // The prefix and charset must stay identical in create() and verify(). Changing either
        // makes every stored hash fail to match.
        final String prePend = "~";
        return (prePend + pwd).getBytes(Charset.defaultCharset());
    }

    /**
     * Store the serialized {@link Credentials}.
     *
     * @return this Object as a serialized {@link Credentials}
     */
    private Credentials store() {
        // create serialized values
        final String base64hash = Base64.encodeToString(mHash, Base64.DEFAULT);
        // Base64.DEFAULT inserts line breaks, and load() decodes with the same flag, which accepts
        // them.
        final String base64salt = Base64.encodeToString(mSalt, Base64.DEFAULT);

        // store to SharedPrefs
        SdkPreferences.putString(mContext, PolicyPreference.CREDENTIAL_HASH.getName(), base64hash);
        SdkPreferences.putString(mContext, PolicyPreference.CREDENTIAL_SALT.getName(), base64salt);
        SdkPreferences.putInt(mContext, PolicyPreference.CREDENTIAL_ITERATIONS.getName(), mIterations);
        SdkPreferences.putLong(mContext, PolicyPreference.CREDENTIAL_CREATION_TIME.getName(), mCreationTime);
        SdkPreferences.putInt(mContext, PolicyPreference.CREDENTIAL_CREATION_SDK.getName(), mCreationSdk);
        SdkPreferences.putInt(mContext, PolicyPreference.CREDENTIAL_LENGTH.getName(), mPwdLength);
        SdkPreferences.putBoolean(mContext, PolicyPreference.CREDENTIAL_PIN.getName(), mPinRequired);
        return this;
    }

    long getCreationTime() {
        return mCreationTime;
    }

    public int getPasswordLength() {
        return mPwdLength;
    }

    public boolean isPinRequired() {
        return mPinRequired;
    }

    /**
     * Verify the given password against the stored credentials.
     *
     * @param pwd password string
     * @return <code>true</code> if password was correct, <code>false</code> if not
     */
    public boolean verify(final String pwd) {
        // Uses the stored salt and iteration count, not the current constant, so records made with
        // fewer iterations still verify.
        final byte[] otherHash = KeyDerivation.deriveKey(pwdToByteArray(pwd), mSalt, mIterations);
        final boolean result = Arrays.equals(otherHash, mHash);

        // A rehash is possible only here, because it needs the plain password, so it is done only
        // after a match. Creation time and password length are kept, since mCreationTime is final.
        if (result && (mCreationSdk < Build.VERSION_CODES.KITKAT || mIterations < PBKDF2_ITERATIONS)) {
            // re-hash credentials created on old Android releases or with too few iterations
            mSalt = generateSalt();
            mIterations = PBKDF2_ITERATIONS;
            mCreationSdk = Build.VERSION.SDK_INT;
            mHash = KeyDerivation.deriveKey(pwdToByteArray(pwd), mSalt, mIterations);
            store();
        }
        return result;
    }
}
