package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.CommandValidator;

import java.io.Serializable;

/**
 * Holds the password to use by the wizards.
 * Checks for ok password length.
 */
public final class PasswordHolder implements Serializable {

    private static final long serialVersionUID = 1658446035694300015L;
    public static final int MAX_PWD_LEN = 32;
    public static final int MIN_PWD_LEN = 4;
    /**
     * Shown in place of an existing pin. storePassword never hashes this value.
     */
    public static final String PLACE_HOLDER_PWD = "****";
    /**
     * A single instance is shared by all wizard pages. Only its creation is synchronized.
     */
    private static PasswordHolder instance;
    // vars
    private String mPassword = null;
    /**
     * This is the hash as loaded from preferences, kept apart from the plain entered password.
     */
    private String mHashedPassword = null;
    private String mConfirmation = null;

    /**
     * Hidden constructor.
     */
    private PasswordHolder() {
    }

    /**
     * Get the only instance of the PasswordHolder.
     *
     * @return the only PasswordHolder
     */
    public synchronized static PasswordHolder getInstance() {

        if (instance == null) {
            instance = new PasswordHolder();
        }

        return instance;
    }

    /**
     * Sets the hashed pin as it is stored.
     *
     * @param pin the hashed pin
     */
    public void setHashedPassword(String pin) {
        mHashedPassword = pin;
    }

    /**
     * Saves given password in class variable, this variable is used
     * for other classes and not stored permanent.
     * After saving use storePassword to save it permanent.
     *
     * @param password the password to hold
     */
    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * Checks if a hashed password is set.
     *
     * @return 0 when password exists
     */
    public int hasPassword() {
        // Follows the 0-or-message-id convention: 0 means a hash is set, otherwise the returned id
        // is the message to show.
        return (mHashedPassword != null && mHashedPassword.length() > 0) ? 0 : AppResources.StringRes.lt_info_no_pwdExists;
    }

    public boolean hasLtPassword() {
        return (mHashedPassword != null && mHashedPassword.length() > 0);
    }

    public void setConfirmation(String confirmation) {
        mConfirmation = confirmation;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getConfirmation() {
        return mConfirmation;
    }

    public void clearEnteredPassword() {
        setPassword("");
        setConfirmation("");
    }

    /**
     * Saves the entered password permanently.
     * No password means no storage, because just by clearing
     * the field for password, we don't want to remove the
     * password automatically.
     * If the length of the password is not okay,
     * an empty string is stored as password and "password not set"
     * later on by hasPassword().
     */
    public void storePassword(Context cx) {

        // No password means no storage, because just by clearing
        // the field for password, we don't want to remove the
        // password automatically.
        if (mPassword != null && !mPassword.equals(PLACE_HOLDER_PWD)) {
            if (mPassword.length() < MIN_PWD_LEN || mPassword.length() > MAX_PWD_LEN) {
                String emptyHashedPin = "";
                SmSecPreferences.getInstance(cx).putString(SmSecPreferences.Preferences.SMS_PIN, emptyHashedPin);
            } else {
                // Only the hash is persisted. The plain password stays in memory until
                // clearEnteredPassword.
                String hashedPassword = CommandValidator.hash(cx, mPassword);
                SmSecPreferences.getInstance(cx).putString(SmSecPreferences.Preferences.SMS_PIN, hashedPassword);
            }
        }
    }

    /**
     * Loads and stores password from preferences.
     *
     * @param cx application context
     */
    public void loadPassword(Context cx) {

        // Defaults to "" when nothing is stored, so hasPassword and hasLtPassword then report no
        // password.
        String hashedPassword =
                SmSecPreferences.getInstance(cx).getString(SmSecPreferences.Preferences.SMS_PIN, "");

        setHashedPassword(hashedPassword);
    }


    /**
     * Returns 0 for 4 to 32 characters inclusive, else a message id. Null, "" or "abc" give the
     * short warning, and 33 characters give the long one.
     */
    int checkEnteredData() {

        int errorId = 0;

        if (mPassword == null || mPassword.length() == 0) {
            errorId = AppResources.StringRes.lt_warning_password_short;
        } else {
            if (mPassword.length() < MIN_PWD_LEN)
                errorId = AppResources.StringRes.lt_warning_password_short;
            else if (mPassword.length() > MAX_PWD_LEN) {
                errorId = AppResources.StringRes.lt_warning_long_password_short;
            }
        }

        return errorId;
    }

    /**
     * Returns 0 or a message id. Both null passes, and an empty password passes whatever the
     * confirmation holds. Exactly one null fails.
     */
    int checkPwdConformation() {

        int errorId = 0;

        if (mPassword == null && mConfirmation == null) {
            errorId = 0;
        } else if (mPassword == null && mConfirmation != null) {
            errorId = AppResources.StringRes.lt_warning_password_confirmation;
        } else if (mPassword != null && mConfirmation == null) {
            errorId = AppResources.StringRes.lt_warning_password_confirmation;
        } else {
            if (mPassword != null && mPassword.length() > 0 && !mPassword.equals(mConfirmation)) {
                errorId = AppResources.StringRes.lt_warning_password_confirmation;
            }
        }

        return errorId;
    }
}
