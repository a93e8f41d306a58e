package com.dalvavio.jbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The key store's own preferences: the wrapped sKey and its IV, the salts, the key secret and the switches
 * the password safe reads.
 */
public final class JBPreferences {

    private static final String PREFS_FILE = "jbase_preferences";

    /** The preferences, each under its key. */
    public enum Preferences {
        PREF_DALVAVIO_SKEY("dalvavio_skey"),
        PREF_DALVAVIO_SKEY_IV("dalvavio_skey_iv"),
        PREF_DALVAVIO_SKEY_PWD("dalvavio_skey_pwd"),
        PREF_DALVAVIO_SKEY_FNGR("dalvavio_skey_fngr"),
        APP_PWD_SALT("app_pwd_salt"),
        CORP_PWD_SALT("corp_pwd_salt"),
        KEY_SECRET("key_secret"),
        ENABLE_KEYRING("enable_keyring"),
        APP_PASSWORD_ENABLED("app_password_enabled"),
        PREF_SSW_INSTANCE_ID("ssw_instance_id");

        private final String key;

        Preferences(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static JBPreferences instance;

    private final SharedPreferences prefs;

    private JBPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static synchronized JBPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new JBPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The secret of this installation, made at random on first use and kept from then on.
     */
    public static synchronized String getKeySecret(Context context) {
        JBPreferences preferences = getInstance(context);
        String secret = preferences.getString(Preferences.KEY_SECRET);
        if (secret.isEmpty()) {
            byte[] bytes = new byte[32];
            UrandomSource.nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING);
            preferences.putString(Preferences.KEY_SECRET, secret);
        }
        return secret;
    }

    /** The stored value, or "" when there is none. */
    public String getString(Preferences preference) {
        return prefs.getString(preference.getKey(), "");
    }

    public void putString(Preferences preference, String value) {
        prefs.edit().putString(preference.getKey(), value).commit();
    }

    public boolean getBoolean(Preferences preference) {
        return prefs.getBoolean(preference.getKey(), false);
    }

    public boolean contains(Preferences preference) {
        return prefs.contains(preference.getKey());
    }

    public void remove(Preferences preference) {
        prefs.edit().remove(preference.getKey()).commit();
    }
}
