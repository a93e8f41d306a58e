/*
 * Keeps the SDK's settings in one private SharedPreferences file. Each value is serialized with
 * Java object streams, encrypted with the corporate key from EncryptionKeyManager and saved as a
 * NO_WRAP Base64 string. Typed setters go through putX to storeData, which encrypts and commits;
 * typed getters go through getX to readData, which decodes and decrypts, and fall back to a
 * default when the entry is missing or unreadable. The cipher IV comes from the instance id, which
 * getInstanceId caches unencrypted in the same file. Changing the keyring state also drives key
 * invalidation, shred tracking and the keyring sync handler.
 */
package com.dalvavio.smsdkex.communication;

import logging.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.EncryptionKeyManager;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.rest.KeyRingCommandHandler;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import org.json.JSONException;
import org.json.b_2;

/**
 * Every write in this class ends with commit(), which writes synchronously and returns only after
 * the write finishes; the lint rule that prefers apply() is silenced for that reason.
 */
@SuppressLint("ApplySharedPref")
public class SdkPreferences {

    private static final String TAG = "SdkPreferences";

    private static final String SHARED_PREFS_FILE = "com.dalvavio.smsdkex.Policy";

    private static final String SSW_FAVORITE_CORP_CATEGORIES = "ssw_fav_corp_categories";

    /**
     * Each key below names one entry whose value storeData writes encrypted and Base64 encoded, so
     * it must be read back through readData and not with a plain getString on the preferences.
     */
    private static final String SMC_ENROLLED = "smc_enrolled";
    private static final String SMC_MANAGED = "smc_managed";
    private static final String SMC_PROFILE_NAME = "smc_profile_name";
    private static final String SMC_ACTIVATION_CODE = "smc_activation_code";
    private static final String SMC_ACTIVATION_CN = "smc_activation_cn";
    private static final String SMC_ACTIVATION_EMAIL = "smc_activation_email";
    private static final String SMC_ACTIVATION_O = "smc_activation_o";
    private static final String SMC_ACTIVATION_SERVER = "smc_activation_server";
    private static final String SMC_SERVER_VERSION = "smc_server_version";
    private static final String SMC_SYNC_URL = "smc_sync_url";
    private static final String SMC_REST_PROTOCOL = "smc_rest_protocol";
    private static final String SMC_USE_UNSECURE_SSL = "smc_use_unsecure_ssl";
    private static final String SMC_CERTIFICATE_HASH = "smc_certificate_hash";
    private static final String SMC_SERVER_DEVICE_ID = "smc_server_device_id";
    private static final String SMC_DEVICE_ID = "smc_device_id";
    private static final String SMC_UNIQUE_APP_ID = "smc_unique_app_id";
    private static final String SMC_MAX_NO_SYNC_NUMBER = "smc_max_no_sync_number";
    private static final String SMC_MAX_NO_SYNC_MINUTES = "smc_max_no_sync_time";
    private static final String SMC_LAST_SYNC_TIME = "smc_last_sync_time";
    private static final String SMC_NO_SYNC_NUMBER = "smc_no_sync_number";
    private static final String SMC_STATUS_RESPONSE = "smc_status_response";
    private static final String SMC_CONTAINER_PROFILE = "smc_container_profile";
    private static final String SMC_CONTAINER_LOCK = "smc_container_lock";
    private static final String SMC_CONTAINER_LOCK_TIME = "smc_container_lock_time";
    private static final String APP_PASSWORD_ENABLED = "app_password_enabled";
    private static final String SYNC_BLOCKED = "sync_blocked";
    private static final String SGN_KEYRING_SYNC_BLOCKED = "sgn_keyring_sync_blocked";
    private static final String SGN_KEYRING_LAST_SYNC = "sgn_keyring_last_sync";
    private static final String SGN_KEYRING_USER_STATE = "sgn_keyring_user_state";
    private static final String SGN_KEYRING_SECRET = "sgn_keyring_secret";
    private static final String SGN_KEYRING_ENABLED = "sgn_keyring_enabled";
    private static final String SGN_KEYRING_USER = "sgn_keyring_user";
    private static final String SGN_KEYRING_DOMAIN = "sgn_keyring_domain";

    private static final String SSE_SECRET = "sse_secret";

    /**
     * Twenty-eight days in milliseconds: 86,400,000 ms per day × 28 = 2,419,200,000. The L suffix
     * keeps the product in long arithmetic.
     */
    public static final long MAX_KEYRING_SYNC_INTERVAL = 86400000L * 28;
    private static final String GRACE_PERIOD = "grace_period";
    private static final String LOCATION_UPDATE_TIME = "loc_update_time";
    private static final String LOCK_ON_DEVICE_LOCK = "lock_on_device_lock";
    private static final String HIDE_PASSWORD = "hide_password";

    private static final String LOG_ERROR_CIPHER_INIT = "initCipher failed.";

    /**
     * Appends only categories that are neither already stored nor added earlier in this call,
     * joined by "|". For example, stored "a|b" and input ["b","c","c"] gives "a|b|c". The result
     * is written as one encrypted string.
     */
    public static void addSSWFavCorpCategories(Context context, String[] sswFavCorpCategories) {
        String sswFavCorpCategory = getString(context, SSW_FAVORITE_CORP_CATEGORIES, "");
        String[] categories = getSSWFavCorpCategories(context);
        StringBuilder stringBuilder = new StringBuilder(sswFavCorpCategory);
        for (String category : sswFavCorpCategories) {
            // The builder is split again on each pass so duplicates inside the input array are
            // caught. An empty category is always skipped, because "" split on "|" yields [""],
            // which already contains it.
            if (!containsCategory(categories, category)
                    && !containsCategory(stringBuilder.toString().split("\\|"), category)) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("|");
                }
                stringBuilder.append(category);
            }
        }
        putString(context, SSW_FAVORITE_CORP_CATEGORIES, stringBuilder.toString());
    }

    /**
     * Wipes every entry, including the cached instance id, so the next getInstanceId fetches and
     * caches it again.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    public static void clearSSWFavCorpCategories(Context context) {
        remove(context, SSW_FAVORITE_CORP_CATEGORIES);
    }

    /**
     * Drops the stored keyring domain and user (putString with null removes them) and every
     * per-user auth flag. Those flags are keyed as the SGN_KEYRING_USER_STATE prefix plus "_" plus
     * an email, so a prefix match finds all of them.
     */
    private static void clearSgnKeyringAuth(Context context) {
        setSgnKeyringDomain(context, null);
        setSgnKeyringUser(context, null);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        Map<String, ?> map = sharedPreferences.getAll();
        List<String> keysToDelete = new ArrayList<>();
        for (String key : map.keySet()) {
            if (key.startsWith(SGN_KEYRING_USER_STATE)) {
                keysToDelete.add(key);
            }
        }
        // Matching keys are collected from the map first and removed afterwards, each with its own
        // commit, so no entry is removed while the key set is being walked.
        Iterator<String> iterator = keysToDelete.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            remove(context, key);
        }
    }

    public static void clearStatusResponseJson(Context context) {
        remove(context, SMC_STATUS_RESPONSE);
    }

    /**
     * Matching is exact and case-sensitive through equals; an empty array gives false.
     */
    public static boolean containsCategory(String[] categories, String category) {
        for (String category2 : categories) {
            if (category2.equals(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reverses encryptWithCorpEncKey: the bytes run through a cipher keyed with the corporate
     * JBKey and an IV derived from the instance id, then one serialized object is read. Without
     * input, without a key, or on any cipher, stream or class error, it returns null, which the
     * typed getters turn into their defaults.
     */
    public static Serializable decryptWithCorpEncKey(Context context, byte[] input) {
        if (input == null) {
            Logger.logError(TAG, "decryptWithCorpEncKey: Data is null");
            return null;
        }
        JBKey jbKey = EncryptionKeyManager.getEncryptionKey(context) == null ? null : EncryptionKeyManager.getEncryptionKey(context).getJBKey();
        if (jbKey == null) {
            Logger.logError(TAG, "decryptWithCorpEncKey: jbKey is null");
            return null;
        }

        // the IV is derived from the per-installation instance id
        byte[] IV = JBKey.getIvFromData(getInstanceId(context).getBytes(Charset.defaultCharset()));
        try {
            // Mode 2 is the value of Cipher.DECRYPT_MODE; the IV must match the one used when the
            // value was written, so a changed instance id makes earlier values unreadable.
            Cipher cipher = jbKey.getInitializedCipher(2, IV);
            if(cipher == null) {
                Logger.logError(TAG, "decryptWithCorpEncKey: key is null");
            }
            // The object stream reads through the cipher stream, so deserialization sees
            // plaintext.
            ObjectInputStream inputStream = new ObjectInputStream(new CipherInputStream(new ByteArrayInputStream(input), cipher));
            return (Serializable) inputStream.readObject();
        } catch (JBException e) {
            Logger.logWarning(TAG, LOG_ERROR_CIPHER_INIT, e);
        } catch (ArithmeticException | IOException | ClassNotFoundException e) {
            Logger.logException(TAG, "decryptWithCorpEncKey", e);
        }
        return null;
    }

    /**
     * Serializes the value into an ObjectOutputStream layered over a CipherOutputStream keyed with
     * the corporate JBKey and the instance-id IV. It returns an empty array when no key is
     * available and null when cipher setup or writing fails; storeData writes nothing in either
     * case.
     */
    public static byte[] encryptWithCorpEncKey(Context context, Serializable value) {
        EncryptionKey encryptionKey = EncryptionKeyManager.getEncryptionKey(context);
        JBKey jbKey = encryptionKey == null ? null : encryptionKey.getJBKey();
        if (jbKey == null) {
            Logger.logError(TAG, "encryptWithCorpEncKey: jbKey is null");
            return new byte[0];
        }
        byte[] IV = JBKey.getIvFromData(getInstanceId(context).getBytes(Charset.defaultCharset()));
        try {
            // Mode 1 is the value of Cipher.ENCRYPT_MODE.
            Cipher cipher = jbKey.getInitializedCipher(1, IV);
            if(cipher == null) {
                Logger.logError(TAG, "encryptWithCorpEncKey: KEY IS NULL!!!");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(new CipherOutputStream(baos, cipher));
            out.writeObject(value);
            // Closing flushes the object stream and makes CipherOutputStream run the cipher's
            // final step. This puts the last block, with any padding, into baos before toByteArray
            // reads it.
            out.close();
            return baos.toByteArray();
        } catch (JBException e) {
            Logger.logWarning(TAG, LOG_ERROR_CIPHER_INIT, e);
        } catch (ArithmeticException | IOException e) {
            Logger.logException(TAG, "decryptWithCorpEncKey", e);
        }
        return null;
    }

    /**
     * Checks only that a raw string is present under the key, without decoding or decrypting it.
     * The result is true even when the value can't currently be decrypted.
     */
    private static boolean exists(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null) != null;
    }

    /**
     * A value of another type under the key, such as a Long read here, raises ClassCastException
     * on the cast. That case is logged and yields defaultValue, as do a missing entry and a failed
     * decryption. getInt, getLong and getString follow the same pattern.
     */
    public static boolean getBoolean(Context context, String str, Boolean defaultValue) {
        Boolean valueOf;
        try {
            valueOf = (Boolean) readData(context, str);
        } catch (ClassCastException | IOException | ArithmeticException e) {
            Logger.logWarning(TAG, "", e);
            valueOf = null;
        }
        if (valueOf != null) {
            defaultValue = valueOf;
        }
        return defaultValue;
    }

    /**
     * The stored profile is expected to be Base64 (flag 2, NO_WRAP) of the config text, which is
     * decoded to a string before ContainerConfig parses it. With nothing stored, an empty string
     * is passed on.
     */
    public static ContainerConfig getContainerConfig(Context context) throws JSONException {
        return new ContainerConfig(context, new String(Base64.decode(getString(context, SMC_CONTAINER_PROFILE, ""), 2), Charset.defaultCharset()));
    }

    public static Long getContainerLockedTime(Context context) {
        return getLong(context, SMC_CONTAINER_LOCK_TIME, 0L);
    }

    public static String getDeviceId(Context context) {
        return getString(context, SMC_DEVICE_ID, null);
    }

    public static long getGracePeriod(Context context) {
        return getLong(context, GRACE_PERIOD, 0L);
    }

    /**
     * Returns the instance id that seeds the cipher IV. It is cached under the JBPreferences key
     * for PREF_SSW_INSTANCE_ID in this file as a plain string rather than through storeData,
     * because storeData's encryption itself calls getInstanceId.
     */
    public static String getInstanceId(Context context) {
        JBPreferences.Preferences preferences = JBPreferences.Preferences.PREF_SSW_INSTANCE_ID;
        String key = preferences.getKey();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        // "####" marks a not yet cached instance id
        String instanceId = sharedPreferences.getString(key, "####");
        if (instanceId.equals("####")) {
            // On the first call, or after clearPreferences, the value comes from JBPreferences and
            // is committed here so later calls read it straight from this file.
            instanceId = JBPreferences.e(context).h(preferences);
            SharedPreferences sharedPreferences2 = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
            sharedPreferences2.edit().putString(key, instanceId).commit();
        }
        return instanceId;
    }

    public static int getInt(Context context, String str, Integer defaultValue) {
        Integer valueOf;
        try {
            valueOf = (Integer) readData(context, str);
        } catch (ClassCastException | IOException | ArithmeticException e) {
            Logger.logWarning(TAG, "", e);
            valueOf = null;
        }
        if (valueOf != null) {
            defaultValue = valueOf;
        }
        return defaultValue;
    }

    public static long getLastKeyringSync(Context context) {
        return getLong(context, SGN_KEYRING_LAST_SYNC, 0L);
    }

    public static long getLastLocationUpdateTime(Context context) {
        return getLong(context, LOCATION_UPDATE_TIME, 0L);
    }

    public static long getLong(Context context, String str, Long defaultValue) {
        Long valueOf;
        try {
            valueOf = (Long) readData(context, str);
        } catch (ClassCastException | IOException | ArithmeticException e) {
            Logger.logWarning(TAG, "", e);
            valueOf = null;
        }
        if (valueOf != null) {
            defaultValue = valueOf;
        }
        return defaultValue;
    }

    public static String getSSESecret(Context context) {
        return getString(context, SSE_SECRET, "");
    }

    /**
     * Trims the stored string and splits it on a literal "|" (escaped because split takes a
     * regex). For example, "a|b " gives ["a","b"], and nothing stored gives an empty array.
     */
    public static String[] getSSWFavCorpCategories(Context context) {
        String sswFavCorpCategory = getString(context, SSW_FAVORITE_CORP_CATEGORIES, "");
        return (sswFavCorpCategory == null || sswFavCorpCategory.isEmpty()) ? new String[0] : sswFavCorpCategory.trim().split("\\|");
    }

    public static String getSgnKeyringDomain(Context context) {
        return getString(context, SGN_KEYRING_DOMAIN, "");
    }

    public static String getSgnKeyringSecret(Context context) {
        return getString(context, SGN_KEYRING_SECRET, "");
    }

    public static String getSgnKeyringUser(Context context) {
        return getString(context, SGN_KEYRING_USER, "");
    }

    public static String getSmcActivationCn(Context context) {
        return getString(context, SMC_ACTIVATION_CN, null);
    }

    public static String getSmcActivationCode(Context context) {
        return getString(context, SMC_ACTIVATION_CODE, "");
    }

    public static String getSmcActivationEmail(Context context) {
        return getString(context, SMC_ACTIVATION_EMAIL, null);
    }

    public static String getSmcActivationO(Context context) {
        return getString(context, SMC_ACTIVATION_O, null);
    }

    public static String getSmcActivationServer(Context context) {
        return getString(context, SMC_ACTIVATION_SERVER, null);
    }

    public static String getSmcCertificateHash(Context context) {
        return getString(context, SMC_CERTIFICATE_HASH, "");
    }

    public static String getSmcDeviceId(Context context) {
        return getString(context, SMC_SERVER_DEVICE_ID, null);
    }

    public static long getSmcLastSyncTime(Context context) {
        return getLong(context, SMC_LAST_SYNC_TIME, 0L);
    }

    public static long getSmcMaxNoSyncMinutes(Context context) {
        return getLong(context, SMC_MAX_NO_SYNC_MINUTES, 0L);
    }

    public static int getSmcMaxNoSyncNumber(Context context) {
        return getInt(context, SMC_MAX_NO_SYNC_NUMBER, 0);
    }

    public static int getSmcNoSyncNumber(Context context) {
        return getInt(context, SMC_NO_SYNC_NUMBER, 0);
    }

    public static String getSmcProfileName(Context context) {
        return getString(context, SMC_PROFILE_NAME, null);
    }

    public static String getSmcServerVersion(Context context) {
        return getString(context, SMC_SERVER_VERSION, "");
    }

    public static String getSmcSupportedRestProtocol(Context context) {
        return getString(context, SMC_REST_PROTOCOL, "");
    }

    public static String getSmcSyncUrl(Context context) {
        return getString(context, SMC_SYNC_URL, "");
    }

    public static boolean getSmcUnsecureSSL(Context context) {
        return getBoolean(context, SMC_USE_UNSECURE_SSL, Boolean.FALSE);
    }

    public static String getStatusResponseJson(Context context) throws JSONException {
        return getString(context, SMC_STATUS_RESPONSE, "");
    }

    /**
     * Unlike the numeric getters, this may return null when defaultValue is null and nothing is
     * stored or readable.
     */
    public static String getString(Context context, String str, String defaultValue) {
        String str2;
        try {
            str2 = (String) readData(context, str);
        } catch (ClassCastException | IOException | ArithmeticException e) {
            Logger.logWarning(TAG, "", e);
            str2 = null;
        }
        return str2 != null ? str2 : defaultValue;
    }

    public static String getUniqueAppId(Context context) {
        return getString(context, SMC_UNIQUE_APP_ID, null);
    }

    /**
     * Reads the stored count (0 when absent), adds one and stores it again as an Integer.
     */
    public static void incSmcNoSyncNumber(Context context) {
        setSmcNoSyncNumber(context, getSmcNoSyncNumber(context) + 1);
    }

    /**
     * Stores a time one millisecond older than the 28-day window, so isKeyRingSyncNeeded returns
     * true at once. With now = N, the stored value is N − 2,419,200,001, which is below any later
     * now − 2,419,200,000.
     */
    public static void invalidateLastKeyringSync(Context context) {
        putLong(context, SGN_KEYRING_LAST_SYNC, System.currentTimeMillis() - MAX_KEYRING_SYNC_INTERVAL - 1);
    }

    public static boolean isAppPasswordEnabled(Context context) {
        return getBoolean(context, APP_PASSWORD_ENABLED, Boolean.FALSE);
    }

    public static boolean isContainerLocked(Context context) {
        return getBoolean(context, SMC_CONTAINER_LOCK, Boolean.FALSE);
    }

    /**
     * True when the flag decrypts to true or when a raw entry exists at all. An entry that can't
     * be decrypted, for example with no key available, still counts as enrolled;
     * setEnrolled(false) removes the entry so both checks fail.
     */
    public static boolean isEnrolled(Context context) {
        return getBoolean(context, SMC_ENROLLED, Boolean.FALSE) || exists(context, SMC_ENROLLED);
    }

    public static boolean isHidePasswordEnabled(Context context) {
        return getBoolean(context, HIDE_PASSWORD, Boolean.FALSE);
    }

    /**
     * With no recorded sync the default 0 is used, so a sync is needed whenever the clock is past
     * 28 days after the epoch.
     */
    public static boolean isKeyRingSyncNeeded(Context context) {
        return getLastKeyringSync(context) < System.currentTimeMillis() - MAX_KEYRING_SYNC_INTERVAL;
    }

    public static boolean isLockOnDeviceLock(Context context) {
        return getBoolean(context, LOCK_ON_DEVICE_LOCK, Boolean.FALSE);
    }

    /**
     * Same rule as isEnrolled: either a decrypted true or any stored entry under the key counts as
     * managed.
     */
    public static boolean isManaged(Context context) {
        return getBoolean(context, SMC_MANAGED, Boolean.FALSE) || exists(context, SMC_MANAGED);
    }

    public static boolean isSSWFavCorpCategory(Context context, String category) {
        return containsCategory(getSSWFavCorpCategories(context), category);
    }

    public static boolean isSgnKeyringEnabled(Context context) {
        return getBoolean(context, SGN_KEYRING_ENABLED, Boolean.FALSE);
    }

    /**
     * Reads the keyring flag and, if the old SYNC_BLOCKED flag is true while the keyring flag is
     * not, copies it into the keyring flag.
     */
    public static boolean isSgnKeyringSyncBlocked(Context context) {
        boolean blocked = getBoolean(context, SGN_KEYRING_SYNC_BLOCKED, Boolean.FALSE);

        // carry the legacy sync_blocked flag over to the keyring flag
        if (getBoolean(context, SYNC_BLOCKED, false) && !blocked) {
            putBoolean(context, SGN_KEYRING_SYNC_BLOCKED, true);
            blocked = true;
        }

        // The old flag is removed on every call, so the migration happens at most once and later
        // reads depend only on the keyring flag.
        remove(context, SYNC_BLOCKED);

        return blocked;
    }

    /**
     * Looks up the per-email flag written by setSgnKeyringUserAuthState; a null or empty email
     * gives false without a lookup.
     */
    public static boolean isSgnKeyringUserAuthenticated(Context context, String str) {
        return str != null && !str.isEmpty() && (getBoolean(context, SGN_KEYRING_USER_STATE + "_" + str, Boolean.FALSE));
    }

    /**
     * A null value removes the key instead of storing anything, so a later read returns the
     * caller's default. putInt, putLong and putString behave the same way.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        if (value == null) {
            remove(context, key);
        } else {
            storeData(context, key, value);
        }
    }

    public static void putInt(Context context, String key, Integer value) {
        if (value == null) {
            remove(context, key);
        } else {
            storeData(context, key, value);
        }
    }

    public static void putLong(Context context, String key, Long value) {
        if (value == null) {
            remove(context, key);
        } else {
            storeData(context, key, value);
        }
    }

    public static void putString(Context context, String key, String value) {
        if (value == null) {
            remove(context, key);
        } else {
            storeData(context, key, value);
        }
    }

    /**
     * Fetches the raw string, decodes it from NO_WRAP Base64 and decrypts it into the stored
     * object. It returns null when the key is absent, the text is not valid Base64, or decryption
     * fails. Synchronized on the class together with storeData, so one read and one write don't
     * interleave.
     */
    public static synchronized Serializable readData(Context context, String key) throws IOException {
        String str;
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        try {
            str = preferences.getString(key, null);
        } catch (ClassCastException e) {
            Logger.logWarning(TAG, "readData: " + e.getMessage(), e);
            // A non-string entry under this key can't be decoded here, so it is deleted, and the
            // caller gets null and its default.
            preferences.edit().remove(key).commit();
            str = null;
        }
        if (str != null) {
            try {
                byte[] data = Base64.decode(str, 2);

                return decryptWithCorpEncKey(context, data);
            } catch (ArithmeticException | IllegalArgumentException e) {
                Logger.logWarning(TAG, "", e);
            }
        }
        return null;
    }

    /**
     * Deletes the entry and commits right away; a missing key is a no-op.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * Rebuilds the list without every entry equal to the key; when nothing is left, the entry is
     * deleted rather than stored as an empty string. A null or empty key changes nothing.
     */
    public static void removeSSWFavCorpCategory(Context context, String key) {
        if (key != null && !key.isEmpty()) {
            String[] categories = getSSWFavCorpCategories(context);
            StringBuilder sb = new StringBuilder();
            for (String category : categories) {
                if (!category.equals(key)) {
                    if (sb.length() != 0) {
                        sb.append("|");
                    }
                    sb.append(category);
                }
            }
            String str = sb.toString();
            if (!str.isEmpty()) {
                putString(context, SSW_FAVORITE_CORP_CATEGORIES, str);
            } else {
                remove(context, SSW_FAVORITE_CORP_CATEGORIES);
            }
        }
    }

    public static void setAppPasswordEnabled(Context context, boolean enable) {
        putBoolean(context, APP_PASSWORD_ENABLED, enable);
    }

    /**
     * The string is stored as given; getContainerConfig Base64-decodes it, so callers must pass
     * NO_WRAP Base64 text.
     */
    public static void setContainerConfig(Context context, String data) {
        putString(context, SMC_CONTAINER_PROFILE, data);
    }

    public static void setContainerLocked(Context context, boolean value) {
        putBoolean(context, SMC_CONTAINER_LOCK, value);
    }

    public static void setContainerLockedTime(Context context, Long millis) {
        putLong(context, SMC_CONTAINER_LOCK_TIME, millis);
    }

    public static void setDeviceId(Context context, String id) {
        putString(context, SMC_DEVICE_ID, id);
    }

    /**
     * Disabling removes the entry instead of storing false, because isEnrolled also treats a mere
     * existing entry as enrolled.
     */
    public static void setEnrolled(Context context, boolean isEnrolled) {
        if (isEnrolled) {
            putBoolean(context, SMC_ENROLLED, Boolean.TRUE);
        } else {
            remove(context, SMC_ENROLLED);
        }
    }

    public static void setGracePeriod(Context context, long period) {
        putLong(context, GRACE_PERIOD, period);
    }

    public static void setHidePasswordEnabled(Context context, boolean enable) {
        putBoolean(context, HIDE_PASSWORD, enable);
    }

    public static void setLastLocationUpdateTime(Context context, long timestamp) {
        putLong(context, LOCATION_UPDATE_TIME, timestamp);
    }

    public static void setLockOnDeviceLock(Context context, boolean lockOnDeviceLock) {
        putBoolean(context, LOCK_ON_DEVICE_LOCK, lockOnDeviceLock);
    }

    public static void setManaged(Context context, boolean isManaged) {
        if (isManaged) {
            putBoolean(context, SMC_MANAGED, Boolean.TRUE);
        } else {
            remove(context, SMC_MANAGED);
        }
    }

    public static void setMaxNoSyncMinutes(Context context, long minutes) {
        putLong(context, SMC_MAX_NO_SYNC_MINUTES, minutes);
    }

    public static void setSSESecret(Context context, String value) {
        putString(context, SSE_SECRET, value);
    }

    public static void setSgnKeyringDomain(Context context, String domain) {
        putString(context, SGN_KEYRING_DOMAIN, domain);
    }

    /**
     * Stores the new flag. When disabling, it invalidates and resets the encryption keys and
     * tracks a keyring shred if the feature was on before. It then clears stored keyring auth and
     * marks keyring sync as blocked.
     */
    public static void setSgnKeyringEnabled(Context context, boolean enabled) {
        // The previous state defaults to true, so disabling when no flag was ever stored still
        // counts as a change and is tracked.
        boolean was = getBoolean(context, SGN_KEYRING_ENABLED, Boolean.TRUE);
        putBoolean(context, SGN_KEYRING_ENABLED, enabled);
        if (!enabled) {
            EncryptionKeyManager.invalidateKeys(true);
            EncryptionKeyManager.resetKeys();


            if (was) {
                SdkRestConfig.getInstance(context).getTracking().trackKeyringShred(context, "SMC");
            }

            clearSgnKeyringAuth(context);
        }
        // Blocking happens last, after auth is cleared, and only when disabling; enabling leaves
        // the block flag as it was.
        if (!enabled) {
            setSgnKeyringSyncBlocked(context, true);
        }
    }

    public static void setSgnKeyringSecret(Context context, String secret) {
        putString(context, SGN_KEYRING_SECRET, secret);
    }

    /**
     * Also drops the old SYNC_BLOCKED flag so isSgnKeyringSyncBlocked can't copy it back.
     * Unblocking clears the keyring handler's last sync time.
     */
    public static void setSgnKeyringSyncBlocked(Context context, boolean blocked) {
        putBoolean(context, SGN_KEYRING_SYNC_BLOCKED, blocked);
        remove(context, SYNC_BLOCKED);
        if (!blocked) {
            KeyRingCommandHandler.clearLastSyncTime();
        }
    }

    public static void setSgnKeyringUser(Context context, String user) {
        putString(context, SGN_KEYRING_USER, user);
    }

    /**
     * Writes the per-user flag under prefix + "_" + email; a null or empty email stores nothing.
     */
    public static void setSgnKeyringUserAuthState(Context context, String email, boolean authenticated) {
        if (email != null && !email.isEmpty()) {
            putBoolean(context, SGN_KEYRING_USER_STATE + "_" + email, authenticated);
        }
    }

    public static void setSmcActivationCn(Context context, String id) {
        putString(context, SMC_ACTIVATION_CN, id);
    }

    public static void setSmcActivationCode(Context context, String code) {
        putString(context, SMC_ACTIVATION_CODE, code);
    }

    public static void setSmcActivationEmail(Context context, String id) {
        putString(context, SMC_ACTIVATION_EMAIL, id);
    }

    public static void setSmcActivationO(Context context, String id) {
        putString(context, SMC_ACTIVATION_O, id);
    }

    public static void setSmcActivationServer(Context context, String id) {
        putString(context, SMC_ACTIVATION_SERVER, id);
    }

    public static void setSmcCertificateHash(Context context, String certificateHash) {
        putString(context, SMC_CERTIFICATE_HASH, certificateHash);
    }

    public static void setSmcDeviceId(Context context, String id) {
        putString(context, SMC_SERVER_DEVICE_ID, id);
    }

    public static void setSmcLastSyncTime(Context context, long time) {
        putLong(context, SMC_LAST_SYNC_TIME, time);
    }

    public static void setSmcMaxNoSyncNumber(Context context, int callsAllowed) {
        putInt(context, SMC_MAX_NO_SYNC_NUMBER, callsAllowed);
    }

    public static void setSmcNoSyncNumber(Context context, int callsMade) {
        putInt(context, SMC_NO_SYNC_NUMBER, callsMade);
    }

    public static void setSmcProfileName(Context context, String profile) {
        putString(context, SMC_PROFILE_NAME, profile);
    }

    public static void setSmcServerVersion(Context context, String version) {
        putString(context, SMC_SERVER_VERSION, version);
    }

    public static void setSmcSupportedRestProtocol(Context context, String protocolVersion) {
        putString(context, SMC_REST_PROTOCOL, protocolVersion);
    }

    public static void setSmcSyncUrl(Context context, String id) {
        putString(context, SMC_SYNC_URL, id);
    }

    public static void setSmcUnsecureSSL(Context context, Boolean useUnsecureSSL) {
        putBoolean(context, SMC_USE_UNSECURE_SSL, useUnsecureSSL);
    }

    /**
     * Stores the toString() text of the given object, which getStatusResponseJson later returns as
     * is.
     */
    public static void setStatusResponseJson(Context context, b_2 json) {
        putString(context, SMC_STATUS_RESPONSE, json.toString());
    }

    public static void setUniqueAppId(Context context, String appId) {
        putString(context, SMC_UNIQUE_APP_ID, appId);
    }

    /**
     * Encrypts the value, Base64 encodes it without line wraps and commits it under the key.
     */
    public static synchronized void storeData(Context context, String key, Serializable value) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        byte[] data = encryptWithCorpEncKey(context, value);
        // When encryption gives null or an empty array, nothing is written and any earlier value
        // under the key stays in place.
        if(data != null && data.length > 0) {
            String encoded = Base64.encodeToString(data, 2);
            editor.putString(key, encoded).commit();
        }
    }

    /**
     * Records now as the last keyring sync, which makes isKeyRingSyncNeeded false for the next 28
     * days.
     */
    public static void touchLastKeyringSync(Context context) {
        putLong(context, SGN_KEYRING_LAST_SYNC, System.currentTimeMillis());
    }


}
