/*
 * Keeps an app's keys behind a master key, the sKey. EncryptionKey objects are serialized,
 * encrypted with the sKey and put in a key store service, while PasswordKey objects under 'KPMK_'
 * names are encrypted with the corporate data key instead. The sKey is written to the preferences
 * only in wrapped form: once with an AES key held under an alias in the Android key store
 * (PREF_DALVAVIO_SKEY plus PREF_DALVAVIO_SKEY_IV), and once with a key derived from a password or
 * the default secret (PREF_DALVAVIO_SKEY_PWD). initialize recovers or creates the sKey.
 * getDataEncryptionKey then loads the corporate key from the store or from an encrypted file in
 * the app's keyring directory, and creates one on first use. With a LegacyKeyStore, each insert
 * and delete rewrites the whole store into an encrypted file that importLegacyKeys reads back; all
 * state is static and shared, so many entry points synchronize on the class.
 */
package com.dalvavio.jbase;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.security.IKeystoreService;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.dalvavio.jbase.JBPreferences.Preferences;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.TraceLog;

/**
 * Stores encryption keys, password keys and the sKey in the key store service and the shared preferences.
 */
public final class JBKeyStore {
    /**
     * Transformation the sKey and the data key are switched to before use. JBKey.getKey() yields a
     * Cipher whose getAlgorithm() is compared with this string, and setCipherInstance is called
     * when they differ.
     */
    private final static String CIPHER = "AES/CBC/PKCS5Padding";

    /**
     * Alias of the AES wrapper key in the Android key store. getCipherForMode creates it on demand
     * and recreateWrapperKey deletes and replaces it; a PREF_DALVAVIO_SKEY value can only be
     * unwrapped by the key that was stored under this alias when it was written.
     */
    private static final String WRAPPER_KEY_ALIAS = "JBaseSKeyWrapperKEK";

    // default secret, used when no password is given
    private static final String SCRAMBLED_KEY_STRING = "<DEFAULT_KEY_SECRET>";

    // fixed salt, used when no stored salt is available
    private static final String FALLBACK_SALT = "<FALLBACK_SALT>";

    /**
     * Salt cache for getSaltBytes, keyed by Preferences.getKey(). Once read or created, a salt
     * stays here for the life of the process, so later changes to its preference aren't seen.
     */
    private static Map<String, byte[]> saltMap = new HashMap<>();
    /**
     * Starts true and flips to false the first time get(name, uid) throws NoSuchMethodError. From
     * then on fetchCorpKey and fetchBytes call only the one-argument get.
     */
    private static boolean supportsLibcustomServices = true;
    /**
     * The sKey. It is assigned only in restoreSecretKey and unwrapSecretKey; initialize is the
     * usual way to reach them.
     */
    private static JBKey secretKey = null;
    /**
     * IvParameterSpec built once by getCipherIv and reused for the rest of the process; callers
     * only receive copies of its bytes.
     */
    private static IvParameterSpec cipherIv = null;
    /**
     * Application context, taken from the first call that passes a non-null Context (initialize,
     * getDataEncryptionKey, getSaltBytes and others). Using getApplicationContext() avoids holding
     * an Activity; methods that read preferences pass this field to JBPreferences.getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context = null;

    /**
     * Store that entries are read from and written to. It is assigned once, in the static block;
     * getKeystoreService only supplies the system service that migrateKeys copies entries from.
     */
    private static IKeystoreService keystoreService;

    private static EncryptionKey legacyKey = null;
    /**
     * Cached data encryption key that getDataEncryptionKey returns and that putData and loadObject
     * use; once set, it is reused instead of being fetched again.
     */
    private static EncryptionKey corporateKey = null;

    /**
     * Android key store that holds the wrapper key, or null if loading failed; getWrapperKeyEntry
     * tries to load it again while it is null.
     */
    private static KeyStore androidKeyStore = null;
    /**
     * Gate for showLockScreenWarning. It is cleared while that method calls putData, so a nested
     * call to the warning returns early.
     */
    private static boolean toastMessageShown = true;
    /**
     * Four cached Cipher instances indexed by JCE mode minus one, so ENCRYPT_MODE (1) uses slot 0
     * and WRAP_MODE (3) uses slot 2. getCipherForMode initializes the cached instance again on
     * every call.
     */
    private static Cipher[] cipherCache = null;
    /**
     * Time in milliseconds of the last notice shown by notifyAuthRequired. A value of 0 means the
     * next notice is shown at once.
     */
    private static long lastAuthRequired = 0;

    static {
        keystoreService = new LegacyKeyStore();
        try {
            // Loading with a null parameter opens the AndroidKeyStore provider. If that fails, the
            // field stays null and getWrapperKeyEntry tries the load again later.
            androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            androidKeyStore.load(null);
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            // we want to continue without any keystore then
            androidKeyStore = null;
        }
        if (keystoreService instanceof LegacyKeyStore) {
            initialize(context, null);
        }
        toastMessageShown = true;
        // Sized 4 to cover JCE modes 1 to 4, the only modes getCipherForMode accepts.
        cipherCache = new Cipher[4];
        lastAuthRequired = 0;
    }

    // checks if keyName matches the pattern "{...}".
    public static boolean isBraced(String name) {
        // The whole name must start with '{' and end with '}', with anything in between. '{abc}'
        // and '{}' match; 'abc}' and '{abc' don't. listKeys keeps names that match.
        return name.matches("^\\{(.*)\\}$");
    }

    public static boolean usesLegacyKeyStore() {
        // getDataEncryptionKey, initialize, importLegacyKeys and persistLegacyKeys use the same
        // instanceof check to decide whether the keyring file has to be read or written.
        return keystoreService instanceof LegacyKeyStore;
    }

    public static boolean hasSecretKey() {
        // True once an sKey is in memory. It says nothing about whether its wrapped copies exist
        // in the preferences.
        return secretKey != null;
    }

    /**
     * check if secure lock screen is enabled
     *
     * @param ctx a Context object.
     * @return true if the lock screen is secure.
     */
    public static boolean isLockScreenSecure(Context ctx) {
        // A missing KeyguardManager counts as not secure.
        KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);

        return km != null && km.isDeviceSecure();
    }

    /**
     * Usable means the wrapper key entry exists and a CBC no-padding cipher accepts it for
     * WRAP_MODE; the initialized cipher is discarded. A UserNotAuthenticatedException is an
     * InvalidKeyException, so it yields false here, as does a missing entry.
     */
    public static boolean isWrapperKeyUsable() {
        try {
            KeyStore.SecretKeyEntry secretKeyEntry = getWrapperKeyEntry();

            if (secretKeyEntry != null) {
                // Same transformation as the wrapper ciphers that getCipherForMode builds.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

                cipher.init(Cipher.WRAP_MODE, secretKeyEntry.getSecretKey());

                return true;
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            TraceLog.logErrorWithTag("JBKeyStore", "isWrapperKeyAvailable: " + e.getMessage());
        }
        return false;
    }

    /**
     * Unlike isWrapperKeyUsable, this separates a key that only waits for user authentication
     * (false) from one the key store has dropped. A missing entry also counts as invalidated, so
     * true can mean either gone or unusable.
     */
    public static boolean isWrapperKeyInvalidated() {
        try {
            KeyStore.SecretKeyEntry secretKeyEntry = getWrapperKeyEntry();

            if (secretKeyEntry != null) {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

                // an exception means the key can't be used any more
                cipher.init(Cipher.WRAP_MODE, secretKeyEntry.getSecretKey());
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            return true;
        } catch (NoSuchPaddingException e) {
            return true;
        } catch (InvalidKeyException e) {
            // Any InvalidKeyException other than the authentication case also counts as
            // invalidated.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                return true;
            } else if (e instanceof UserNotAuthenticatedException) {
                TraceLog.logDebugWithTag("JBKeyStore", "user not authenticated, but key is valid.");
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Tries to read an EncryptionKey object or a KeyMetadata object from the sequence of bytes which are passed to it. A KeyMetadata object is
     * converted into an EncryptionKey object and written back to the key store.
     *
     * @param keyBlob the encrypted key data from the key store
     * @param isCorpKey true if the data belongs to the corporate key
     * @return the key object found in keyBlob, else null.
     */
    private static synchronized EncryptionKey readKeyFromBlob(final byte[] keyBlob, boolean isCorpKey) {
        // saveKey marks data that should be written back in the current format: raw data that
        // didn't decrypt, a converted KeyMetadata, or data that needed the second read.
        EncryptionKey retKey = null;
        boolean saveKey = false;

        if (keyBlob != null) {
            try {
                byte[] keyStoreKey = keyBlob;

                // key data is encrypted with sKey
                if (secretKey != null) {
                    // The sKey is switched to CIPHER before decrypting. A failure of
                    // setCipherInstance is only logged, and decryption is tried anyway.
                    if (secretKey.getKey() == null || !CIPHER.equals(secretKey.getKey().getAlgorithm())) {
                        try {
                            secretKey.setCipherInstance(CIPHER);
                        } catch (JBException ex) {
                            TraceLog.logDebugWithTagAndThrowable("JBASE", "setCipherInstance() failed", ex);
                        }
                    }

                    try {
                        // First try: the blob as saveEncryptionKey writes it, with the sKey and
                        // the IV from getCipherIv.
                        keyStoreKey = AesCipherUtils.decryptWithKey(keyBlob, 0, keyBlob.length, secretKey, getCipherIv());
                    } catch (JBException exJ) {
                        // the raw data is used then and the key is written back if it can be read
                        if (exJ.getCause() instanceof BadPaddingException || exJ.getMessage().contains("BadPadding")) {
                            // isCorpKey only changes the log text.
                            TraceLog.logDebugWithTag("JBASE", isCorpKey ? "bad padding in corpkey." : "bad padding.");
                        } else if (exJ.getCause() instanceof IllegalBlockSizeException || exJ.getMessage().contains("Block")) {
                            TraceLog.logDebugWithTag("JBASE", isCorpKey ? "illegal blocksize in corpkey." : "illegal blocksize.");
                        } else {
                            TraceLog.logDebugWithTag("JBASE", "decryption error: " + exJ.getMessage());
                        }
                        saveKey = true;
                    }
                }

                ObjectInputStream ois = null;
                Object resObj = null;
                int attempts = 0;

                // At most two reads. The ObjectInputStream constructor rejects bytes that lack a
                // serialization header with StreamCorruptedException. After the first such
                // failure, the blob is decrypted again with the IV of the default secret; if that
                // decryption fails too, the second read uses whatever keyStoreKey already holds.
                while (resObj == null && attempts < 2) {
                    try {
                        ois = new ObjectInputStream(new ByteArrayInputStream(keyStoreKey));
                        resObj = ois.readObject();
                    } catch (StreamCorruptedException sce) {
                        // for the second attempt decrypt the data with the IV of the default secret
                        if (0 == attempts && secretKey != null) {
                            try {
                                keyStoreKey = AesCipherUtils.decryptWithKey(keyBlob, 0, keyBlob.length, secretKey, JBKey.getIvFromData(SCRAMBLED_KEY_STRING.getBytes(JBKey.UTF8)));
                            } catch (JBException ex) {
                                // the second attempt uses the data as it is
                            }
                        }
                    }
                    // attempts ends at 1 when the first read worked and at 2 when the second read
                    // ran, whatever its outcome.
                    attempts++;
                }

                if (resObj instanceof EncryptionKey) {
                    retKey = (EncryptionKey) resObj;
                } else if (resObj instanceof KeyMetadata) {
                    KeyMetadata keyData = (KeyMetadata) resObj;

                    // A KeyMetadata entry becomes an EncryptionKey built from its key spec, name,
                    // GUID and attributes. It is then marked for write-back, so the next read
                    // finds an EncryptionKey.
                    AesKeyHolder keyHolder = keyData.getJBKey();

                    // restore EncryptionKey from key data
                    JBKey jbKey = new JBKey(keyHolder.getKeySpec());

                    retKey = new EncryptionKey(keyData.getKeyName(), keyData.getKeyGuid(), jbKey, keyData.getAttr());

                    // The corporate key's name is logged as 'corp key'.
                    TraceLog.logInfoWithTag("JBASE", "restored key of type " + exMetaClassName + ".\nwriting key '" + (corpKeyName.equals(retKey.getKeyName()) ? "corp key" : retKey.getKeyName()) + "' back to keystore (" + exKeyClassName + ").");

                    saveKey = true;
                }

                if (ois != null) {
                    ois.close();
                }

                // data that could only be read on the second attempt is written back
                if (retKey != null && attempts > 1) {
                    saveKey = true;
                }
            } catch (StreamCorruptedException sce) {
                // the key data can't be read
            } catch (OptionalDataException | ClassNotFoundException dnfEx) {
                TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", dnfEx);
            } catch (IOException ioEx) {
                TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", ioEx);
            }
        }

        // Write corrected data back to store
        if (retKey != null && saveKey) {
            // saveEncryptionKey encrypts again with the sKey and the current IV and stores the
            // result under the key's GUID, so the next read takes the first decryption path.
            saveEncryptionKey(retKey);
        }

        return retKey;
    }

    /**
     * Moves the entries of the system key store service to the current key store. Corporate keys and keys starting with "0x" are re-encrypted
     * with the current IV. Moved entries are deleted from the system key store service.
     */
    private static void migrateKeys() {
        // Reflection lookup of the system key store service. Null, or the same object as
        // keystoreService, means there is nothing to move.
        IKeystoreService oldKeyStore = getKeystoreService();

        if (oldKeyStore != null && keystoreService != null && oldKeyStore != keystoreService) {
            List<String> oldList = new ArrayList<>(3);

            try {
                // Lists every alias under an empty prefix with uid -1, as the other calls on the
                // store in this class do.
                String[] keyList = oldKeyStore.list("", -1);
                boolean useUid = true;
                byte[] keyData = null;

                for (String keyName : keyList) {
                    // useUid starts true and turns false on the first sign that the uid overload
                    // is missing: a NoSuchMethodError, or a ServiceSpecificException for a name
                    // not starting with 'USRPKEY_'. The exception class is matched by name through
                    // getClass().toString(). Once false, every later name uses get(name).
                    if (useUid) {
                        try {
                            keyData = oldKeyStore.get(keyName, -1);
                        } catch (NoSuchMethodError e) {
                            useUid = false;
                            keyData = null;
                        } catch (Exception ex) {
                            if (ex.getClass().toString().contains("ServiceSpecificException")) {
                                if (!keyName.startsWith("USRPKEY_")) {
                                    useUid = false;
                                }
                                keyData = null;
                            } else {
                                TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "Unexpected error.", ex);
                            }
                        }
                    }

                    if (!useUid) {
                        try {
                            keyData = oldKeyStore.get(keyName);
                        } catch (NoSuchMethodError e) {
                            TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "migration of encryption keys failed", e);
                            keyData = null;
                        }
                    }

                    // Entries are copied only once an sKey exists. For names starting with '0x'
                    // and for the corporate key, the data is decrypted with the default-secret IV.
                    // If readObject accepts the result, it is encrypted again with getCipherIv; if
                    // it doesn't, the original bytes are copied unchanged. If decryption fails,
                    // the entry is skipped.
                    if (keyData != null && secretKey != null) {
                        if (keyName.startsWith("0x") || keyName.equals(corpKeyName)) {
                            try {
                                byte[] plainData = AesCipherUtils.decryptWithKey(keyData, 0, keyData.length, secretKey, JBKey.getIvFromData(SCRAMBLED_KEY_STRING.getBytes(JBKey.UTF8)));

                                try {
                                    new ObjectInputStream(new ByteArrayInputStream(plainData)).readObject();
                                } catch (IOException | ClassNotFoundException ex) {
                                    plainData = null;
                                }

                                if (plainData != null) {
                                    keyData = AesCipherUtils.encryptWithKey(plainData, 0, plainData.length, secretKey, getCipherIv());
                                }

                            } catch (JBException e) {
                                keyData = null;
                            }
                        }

                        // Only names the current store accepted with result 1 are queued for
                        // deletion from the old service.
                        if (keyData != null && 1 == keystoreService.insert(keyName, keyData, -1, 1)) {
                            oldList.add(keyName);
                        }
                    }
                }

                // Deletion from the old service runs last, after every name was inserted and the
                // legacy file was written.
                if (countKeys(false) > 0) {
                    persistLegacyKeys(context);
                }

                for (String keyName : oldList) {
                    oldKeyStore.del(keyName, -1);
                }

            } catch (RemoteException | NoSuchMethodError | IllegalArgumentException e) {
                // If the failure comes before the deletion loop, entries already inserted stay in
                // both stores.
                TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "migration of encryption keys failed", e);
            }
        }
    }


    /**
     * Serializes the whole EncryptionKey, encrypts it with the sKey and the IV from getCipherIv,
     * and stores it under the key's GUID. Returns 7 for a null key, 5 when serialization fails,
     * and otherwise insertEntry's code, where 1 is what putData treats as success and 3 means
     * there is no store.
     */
    public static synchronized int saveEncryptionKey(EncryptionKey key) {
        if (null == key) {
            return 7;
        }

        int resultCode;

        try {
            // serialize EncryptionKeyData to byte stream
            final ByteArrayOutputStream arr = new ByteArrayOutputStream(1024);
            final ObjectOutputStream oos = new ObjectOutputStream(arr);
            oos.writeObject(key);
            oos.flush();
            byte[] value = arr.toByteArray();
            oos.close();

            if (secretKey != null) {
                try {
                    value = AesCipherUtils.encryptWithKey(value, 0, value.length, secretKey, getCipherIv());
                } catch (JBException ex) {
                    TraceLog.logWarnWithTagAndThrowable("JBKeyStore", "", ex);
                }
            }

            // write byte stream to key store
            resultCode = insertEntry(key.getKeyGuid(), value);
        } catch (IOException ioEx) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", ioEx);
            resultCode = 5;
        }

        return resultCode;
    }

    /**
     * Inserts under uid -1 with flags 1 and returns the store's code. 3 means there is no store; 5
     * means an interface or binder failure.
     */
    private static int insertEntry(String keyGuid, byte[] value) {
        if (null == keystoreService) {
            return 3;
        }

        try {
            int resultCode = keystoreService.insert(keyGuid, value, -1, 1);

            // keep the file of the legacy key store up to date
            persistLegacyKeys(null);

            return resultCode;
        } catch (NoSuchMethodError e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Interface error.", e);
        } catch (RemoteException e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Communication error.", e);
        }
        return 5;
    }

    /**
     * Stores any serializable value encrypted with the corporate data key from
     * getDataEncryptionKey, not with the sKey, so loadObject must read it back with that same key.
     * Returns true only when the store answered 1. Without a data key nothing is written and false
     * is returned.
     */
    private static synchronized boolean putData(String keyName, Object value) {
        TraceLog.logDebugWithTag("JBKeyStore", "putData: " + keyName);

        boolean bRet = false;
        try {
            ByteArrayOutputStream arr = new ByteArrayOutputStream(1024);
            ObjectOutputStream oos = new ObjectOutputStream(arr);
            oos.writeObject(value);
            oos.flush();
            byte[] valueBytes = arr.toByteArray();
            oos.close();

            // This may create and store the corporate key on first use and may show the lock
            // screen warning, which itself calls putData.
            EncryptionKey encryptionKey = JBKeyStore.getDataEncryptionKey(context);
            JBKey jBKey = (encryptionKey == null) ? null : encryptionKey.getJBKey();

            if (jBKey != null) {
                if (jBKey.getKey() == null || !CIPHER.equals(jBKey.getKey().getAlgorithm())) {
                    try {
                        jBKey.setCipherInstance(CIPHER);
                    } catch (JBException ex) {
                        TraceLog.logDebugWithTagAndThrowable("JBASE", "setCipherInstance() failed", ex);
                    }
                }

                try {
                    valueBytes = AesCipherUtils.encryptWithKey(valueBytes, 0, valueBytes.length, jBKey, getCipherIv());
                } catch (JBException e) {
                    TraceLog.logWarnWithTagAndThrowable("JBKeyStore", e.getMessage(), e);
                }

                int res = insertEntry(keyName, valueBytes);
                if (1 != res) {
                    TraceLog.logErrorWithTag("JBASE", "writing buffer failed with error " + res);
                }
                bRet = res == 1;
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", e);
        }

        return bRet;
    }

    /**
     * Stored as Base64 without padding, the form loadStoredIv decodes. A null IV leaves the
     * previous value in place.
     */
    private static synchronized void saveSecretKeyIv(byte[] iv) {
        if (iv != null) {
            JBPreferences.getInstance(context).putString(Preferences.PREF_DALVAVIO_SKEY_IV, Base64.encodeToString(iv, Base64.NO_PADDING));
        }
    }

    /**
     * write a serializable passwordKey object to system storage
     *
     * @param pwdKey PasswordKey object to be stored
     * @return true on success and false otherwise
     */
    public static synchronized boolean putPasswordKey(PasswordKey pwdKey) {
        // Password keys live under 'KPMK_' plus their GUID, the name that getPasswordKeyByGuid and
        // deletePasswordKeyByGuid build as well. pwdKey must not be null, since its file name is
        // read for the log first.
        TraceLog.logDebugWithTag("JBKeyStore", "putPasswordKey import pwdKey: " + pwdKey.getFileName());

        return putData("KPMK_" + pwdKey.getKeyGuid(), pwdKey);
    }

    /**
     * Stores the sKey in shared preferences, wrapped with the given key.
     * <p>
     * If the secretKey is not initialized, it is restored with the given key first.
     *
     * @param key a JBKey object.
     */
    private static void storeWrappedSecretKey(JBKey key) {
        // The result goes to PREF_DALVAVIO_SKEY_PWD, which restoreSecretKey reads first. The plain
        // key bytes are wiped right after wrapping.
        if (key == null) {
            return;
        }

        // restoreSecretKey can call back into this method, but only once it holds an sKey. By then
        // this check is false, so the two never loop.
        if (secretKey == null) {
            restoreSecretKey(key);
        }

        if (secretKey == null) {
            return;
        }

        String skey = null;

        try {
            byte[] ksBytes = secretKey.getKeySpec().getEncoded();
            // AesCipherUtils.wrapKey wraps the raw sKey bytes with the given key. Base64 without
            // padding matches the decode in restoreSecretKey.
            skey = android.util.Base64.encodeToString(AesCipherUtils.wrapKey(key, ksBytes), android.util.Base64.NO_PADDING);

            ByteUtils.wipe(ksBytes);

        } catch (JBException e) {
            // On failure nothing is written, so an existing PREF_DALVAVIO_SKEY_PWD stays as it
            // was.
            TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "can't store sKey. " + e.getMessage(), e);
            return;
        }

        // the encrypted sKey
        JBPreferences.getInstance(context).putString(Preferences.PREF_DALVAVIO_SKEY_PWD, skey);
    }

    /**
     * Derives a 256-bit AES key from the password and the APP_PWD_SALT salt and stores the sKey
     * wrapped with it; initSecretKeyFromPassword derives the same key to read it back. A null or
     * empty password stores nothing, which lets initialize pass its argument even when it is null.
     */
    private static void storePasswordWrappedKey(String password) {
        if (password == null || password.isEmpty()) {
            return;
        }

        JBKey passwordKey = JBKey.keyFromSecret(password, getSaltBytes(context, Preferences.APP_PWD_SALT),
                JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256);

        storeWrappedSecretKey(passwordKey);
    }

    /**
     * stores the sKey wrapped with the wrapper key of the Android key store, together with the IV
     *
     * @param cipher a cipher object for wrapping a key.
     */
    private static void saveWrappedKey(Cipher cipher) throws UserNotAuthenticatedException {
        // With no cipher given, a WRAP_MODE cipher is fetched. A null result means the key store
        // can't supply one, and nothing is stored.
        if (cipher == null) {
            cipher = getCipherForMode(Cipher.WRAP_MODE, null);

            if (cipher == null) {
                return;
            }
        }

        // A missing sKey is first sought in PREF_DALVAVIO_SKEY. When no stored form exists at all,
        // unwrapSecretKey may create a new sKey.
        if (secretKey == null) {
            Cipher unwrapperKEK = getCipherForMode(Cipher.UNWRAP_MODE, null);
            unwrapSecretKey(unwrapperKEK);
        }

        if (secretKey == null) {
            return;
        }

        // Kept so that a failed wrap below can put the previous wrapped sKey back.
        String oldValue = JBPreferences.getInstance(context).getString(Preferences.PREF_DALVAVIO_SKEY);

        try {
            // The wrap cipher uses CBC without padding. The 32-byte sKey is exactly two 16-byte
            // AES blocks, so no padding is needed.
            byte[] sBytes = cipher.wrap(secretKey.getKeySpec());

            String skey = Base64.encodeToString(sBytes, Base64.NO_PADDING);

            // the new encrypted sKey
            JBPreferences.getInstance(context).putString(Preferences.PREF_DALVAVIO_SKEY, skey);

            // Save the IV for later. Get the cipher parameters to determine IV.
            AlgorithmParameters params = cipher.getParameters();
            // The IV is read after wrapping. The cipher was initialized without one, so only its
            // parameters hold the IV the key store chose. PREF_DALVAVIO_SKEY and PREF_DALVAVIO_SKEY_IV
            // form a pair that unwrapSecretKey needs together.
            IvParameterSpec iv = params.getParameterSpec(IvParameterSpec.class);

            saveSecretKeyIv(iv.getIV());

        } catch (InvalidParameterSpecException | InvalidKeyException | IllegalBlockSizeException e) {
            // don't keep an IV without matching encrypted key
            JBPreferences.getInstance(context).remove(Preferences.PREF_DALVAVIO_SKEY_IV);

            // restore backup
            JBPreferences.getInstance(context).putString(Preferences.PREF_DALVAVIO_SKEY, oldValue);
        }
    }

    /**
     * Will delete the old android keystore entry and create a new one. Sets it as current cipher, so next calls to getCipherForMode will not fail.
     * Also stores sKey wrapped with it.
     *
     * @return false if something went wrong which hinders the new key from being stored or used.
     */
    public static boolean recreateWrapperKey() {
        // Without an sKey there would be nothing to wrap with a new key, so the old key is left in
        // place.
        if (secretKey == null) {
            return false;
        }

        try {
            if (androidKeyStore == null) {
                return false;
            }

            // Only an existing alias is replaced. The two preferences are removed with it because
            // a PREF_DALVAVIO_SKEY wrapped by the deleted key can't be unwrapped again.
            if (androidKeyStore.containsAlias(WRAPPER_KEY_ALIAS)) {
                androidKeyStore.deleteEntry(WRAPPER_KEY_ALIAS);
                JBPreferences.getInstance(context).remove(Preferences.PREF_DALVAVIO_SKEY);
                JBPreferences.getInstance(context).remove(Preferences.PREF_DALVAVIO_SKEY_IV);
            } else {
                return false;
            }

            // create a new wrapper cipher fresh from the store
            cipherCache[Cipher.WRAP_MODE - 1] = null;
            // The cleared slot 2 is WRAP_MODE's cache entry, so a new Cipher instance is taken.
            // With the alias gone, getCipherForMode generates a new wrapper key instead of calling
            // back into this method.
            Cipher cipher = getCipherForMode(Cipher.WRAP_MODE, null);

            if (cipher != null) {
                saveWrappedKey(cipher);
            } else {
                // Without a key store cipher, the sKey is still kept wrapped with the default
                // secret in PREF_DALVAVIO_SKEY_PWD.
                storePasswordWrappedKey(SCRAMBLED_KEY_STRING);
            }

        } catch (KeyStoreException e) {
            return false;
        } catch (InvalidKeyException e) {
            // The only InvalidKeyException that the calls above declare is
            // UserNotAuthenticatedException: the new key exists but can't be used until the user
            // authenticates.
            if (e instanceof UserNotAuthenticatedException) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the entries of the legacy key store, encrypted with the sKey, to a file.
     */
    private static synchronized void persistLegacyKeys(Context ctx) {
        // The context comes from the argument only when none is set yet; insertEntry and
        // deleteEntry pass null and rely on an earlier call.
        if (context == null) {
            context = ctx != null ? ctx.getApplicationContext() : null;

            if (context == null) {
                return;
            }
        }

        // Only the legacy store is written, to keyring/pkdata.bin in the app's private directory.
        // importLegacyKeys reads the same file with the same key and IV.
        if (keystoreService instanceof LegacyKeyStore) {
            File persistFile = new File(context.getDir("keyring", Context.MODE_PRIVATE), "pkdata.bin");

            // An empty store leaves the file in place, so importLegacyKeys can still fill the
            // store from disk.
            if (0 == countKeys(false)) {
                if (persistFile.exists()) {
                    TraceLog.logErrorWithTag("JBASE", "NOT Deleting file of size " + persistFile.length());
                }
            } else {
                // Writing needs the sKey, so initialize is tried once. Without an sKey, the file
                // stays as it was.
                if (secretKey == null) {
                    initialize(context, null);
                    if (secretKey == null) {
                        TraceLog.logErrorWithTag("JBASE", "Unexpected error.");
                        return;
                    }
                }

                try {
                    secretKey.initCipher(Cipher.ENCRYPT_MODE, getCipherIv());
                } catch (JBException e) {
                    TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", e);
                }

                // The whole store object is serialized through a CipherOutputStream. Closing the
                // streams in try-with-resources flushes the final padded block, and that is what
                // completes the file.
                try (ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new CipherOutputStream(new FileOutputStream(persistFile), secretKey.getKey())))) {

                    oos.writeObject(keystoreService);
                } catch (Exception ex) {
                    TraceLog.logErrorWithTagAndThrowable("JBASE", "Error while serializing key.", ex);
                }
            }
        }
    }

    /**
     * Counts the entries of the key store.
     *
     * @param remote if true the filtered list of {@link #listKeys(String)} is counted.
     * @return 0 if the call failed
     */
    public static int countKeys(boolean remote) {
        String[] keyList;

        // The remote count uses the filtered list of listKeys. getDataEncryptionKey and initialize
        // treat countKeys(true) == 0 as the signal to import the legacy file.
        if (remote) {
            keyList = listKeys("");
        } else {
            if (keystoreService instanceof LegacyKeyStore) {
                // The legacy store is counted straight from its map, without a list call.
                return ((LegacyKeyStore) keystoreService).mKeyMap.size();
            }
            try {
                keyList = keystoreService.list("", -1);
            } catch (RemoteException e) {
                return 0;
            }
        }

        return null != keyList ? keyList.length : 0;
    }

    /**
     * Rewrites the corporate key file encrypted with the sKey. The second argument goes to
     * initCipher the way getCipherIv's bytes do elsewhere, and every caller passes the value from
     * getCipherIv. Without an sKey or a cipher, nothing is written.
     */
    private static void writeCorpKeyFile(File persistFile, byte[] keyEncryptingKey) {
        try {
            if (secretKey == null) {
                return;
            }

            secretKey.initCipher(Cipher.ENCRYPT_MODE, keyEncryptingKey);

            Cipher encCipher = secretKey.getKey();
            if (encCipher == null) {
                return;
            }
            // A failed delete is only logged; FileOutputStream truncates the file when it opens it
            // anyway.
            if (persistFile.exists()) {
                if (!persistFile.delete()) {
                    TraceLog.logErrorWithTag("JBASE", "Unexpected error.");
                }
            }

            try (FileOutputStream fos = new FileOutputStream(persistFile);
                 BufferedOutputStream outBuffer = new BufferedOutputStream(fos);
                 ObjectOutputStream oos = new ObjectOutputStream(new CipherOutputStream(outBuffer, encCipher))) {
                // The static corporateKey is written, not a parameter, so callers set the field
                // first.
                oos.writeObject(corporateKey);
            } catch (Exception ex) {
                TraceLog.logErrorWithTagAndThrowable("JBASE", "Error writing key.", ex);
            } finally {
                TraceLog.logInfoWithTag("JBASE", "writing corp key back to file (" + secretKey.getClass().getCanonicalName() + ").");
            }
        } catch (Exception ex) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Error while serializing key.", ex);
        }
    }

    private static void showLockScreenWarning(Context ctx) {
        if (context == null) {
            context = ctx != null ? ctx.getApplicationContext() : null;

            if (context == null) {
                return;
            }
        }

        String contextName = context.getPackageName();

        // only these apps show the warning
        if (contextName.contains("smenc") || contextName.contains("smsec") || contextName.contains("sse")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // only once the EULA has been accepted
            boolean eulaAccepted = toastMessageShown
                    && (prefs.getBoolean("eulaaccepted", false)
                    || prefs.getBoolean("smsec_eula", false)
                    || contextName.contains("sse"));

            if (!eulaAccepted) {
                return;
            }

            // putData() may end up here again; the flag prevents a second warning meanwhile.
            toastMessageShown = false;
            putData("$test", "$test");
            toastMessageShown = true;

            try {
                // Toast needs a Looper on the calling thread, so one is prepared when the thread
                // has none.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                Toast.makeText(context, "Android key store is not available without configured lock screen!", Toast.LENGTH_SHORT).show();

            } catch (RuntimeException ex) {
                // A RuntimeException whose message mentions Looper.prepare is retried once after
                // preparing.
                if (ex.getMessage().contains("Looper.prepare")) {
                    Looper.prepare();

                    try {
                        Toast.makeText(context, "Android key store is not available without configured lock screen!", Toast.LENGTH_SHORT).show();
                    } catch (RuntimeException ex2) {
                        // toast exception. ignore that
                        TraceLog.logErrorWithTag("JBKeyStore", "error showing toast " + ex2.getMessage());
                    }
                } else {
                    // toast exception. ignore that
                    TraceLog.logErrorWithTag("JBKeyStore", "error showing toast " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Returns the store's code, 3 with no store and 5 on an interface or binder failure. The
     * corporate key's name returns 1 without touching the store.
     */
    public static int deleteEntry(String keyName) {
        if (corpKeyName.equals(keyName)) {  // never delete the corp key
            return 1;
        }

        if (null == keystoreService) {
            return 3;
        }

        try {
            int resultCode = keystoreService.del(keyName, -1);

            // keep the file of the legacy key store up to date
            persistLegacyKeys(null);

            return resultCode;
        } catch (NoSuchMethodError ex) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Interface error.", ex);
        } catch (RemoteException ex) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Communication error.", ex);
        }
        return 5;
    }

    /**
     * delete a PasswordKey from user store
     *
     * @param pwdKey to be deleted from system storage
     * @return the result code of the key store
     */
    public static int deletePasswordKey(PasswordKey pwdKey) {
        TraceLog.logDebugWithTag("JBKeyStore", "delPasswordKey() called with: key = [" + pwdKey + "]");

        String guid = pwdKey.getKeyGuid();

        return deletePasswordKeyByGuid(guid);
    }

    public static int deletePasswordKeyByFile(String filePath) {
        TraceLog.logDebugWithTag("JBKeyStore", "delPasswordKey() called with: fileName = [" + filePath + "]");

        String guid = PasswordKey.guidFromFileName(filePath);

        return deletePasswordKeyByGuid(guid);
    }

    /**
     * Accepts the GUID with or without its 'KPMK_' prefix: 'abc' and 'KPMK_abc' both delete
     * 'KPMK_abc'.
     */
    public static int deletePasswordKeyByGuid(String keyName) {
        TraceLog.logDebugWithTag("JBKeyStore", "delPasswordKeyByGuid() called with: guid = [" + keyName + "]");

        // the KPMK_ prefix is used to name the password keys
        String guid = keyName.startsWith("KPMK_") ? keyName : "KPMK_" + keyName;

        return deleteEntry(guid);
    }

    /**
     * Returns the store's own exist code, -1 for a null alias or a missing store, and 5 on an
     * interface or binder failure. getDataEncryptionKey compares the result with 7, and
     * importLegacyKeys adds an alias when it gets -1.
     */
    public static int keyExists(final String alias) {
        if (null == alias || null == keystoreService) {
            return -1;
        }

        try {
            return keystoreService.exist(alias, -1);
        } catch (NoSuchMethodError e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Interface error.", e);
        } catch (RemoteException e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Communication error.", e);
        }

        return 5;
    }

    /**
     * Reads the entry named keyName and passes it to readKeyFromBlob, which may write it back in
     * the current format. Returns null when nothing was read or the data couldn't be deserialized.
     */
    public static EncryptionKey fetchCorpKey(String keyName) {
        byte[] incomingKeyData = null;
        EncryptionKey fetchedKey = null;

        try {
            if (supportsLibcustomServices) {
                try {
                    // The uid overload is tried first. A NoSuchMethodError switches
                    // supportsLibcustomServices off for good, and the one-argument get is used
                    // instead. A ServiceSpecificException, matched by class name, is logged as the
                    // lock screen problem.
                    incomingKeyData = keystoreService.get(keyName, -1);

                } catch (NoSuchMethodError noUidEx) {
                    TraceLog.logDebug("API level is >= 23, but get() expects only one parameter!");
                    supportsLibcustomServices = false;
                    incomingKeyData = keystoreService.get(keyName);
                } catch (Exception ex) {
                    if (ex.getClass().toString().contains("ServiceSpecificException")) {
                        TraceLog.logErrorWithTagAndThrowable("JBKeyStore",
                                "Android key store is not available without configured lock screen!", ex);
                    } else {
                        TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "Unexpected error.", ex);
                    }
                }
            } else {
                try {
                    incomingKeyData = keystoreService.get(keyName);
                } catch (Exception ex) {
                    TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "Unexpected error.", ex);
                }
            }
            if (null != incomingKeyData) {
                fetchedKey = readKeyFromBlob(incomingKeyData, corpKeyName.equals(keyName));
            }
        } catch (NoSuchMethodError e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Interface error.", e);
        } catch (RemoteException e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Communication error.", e);
        }

        return fetchedKey;
    }

    /**
     * Same lookup as fetchCorpKey but returns raw bytes. Failures give an empty array rather than
     * null; loadObject can't deserialize that and returns null.
     */
    private static byte[] fetchBytes(String keyName) {
        try {
            if (supportsLibcustomServices) {
                try {
                    return keystoreService.get(keyName, -1);
                } catch (NoSuchMethodError noUidEx) {
                    TraceLog.logDebugWithThrowable("API level is >= 23, but get() expects only one parameter!", noUidEx);
                    // After this flag flips, control falls through to the one-argument get below.
                    supportsLibcustomServices = false;
                } catch (Exception ex) {
                    if (ex.getClass().toString().contains("ServiceSpecificException")) {
                        TraceLog.logErrorWithTagAndThrowable("JBKeyStore",
                                "Android key store is not available without configured lock screen!", ex);
                    } else {
                        TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "Unexpected error.", ex);
                    }
                    return new byte[]{};
                }
            }
            return keystoreService.get(keyName);
        } catch (NoSuchMethodError e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Interface error.", e);
        } catch (RemoteException e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Communication error.", e);
        }

        return new byte[]{};
    }

    //The name of the corporate key
    private static final String corpKeyName = "CorporateDocumentsKey";

    /**
     * Used only in log text.
     */
    private static final String exKeyClassName = EncryptionKey.class.getCanonicalName();
    private static final String exMetaClassName = KeyMetadata.class.getCanonicalName();

    /**
     * This function is used to get the key used for data encryption.
     * <p>
     * The corporate key is fetched from the key store or restored from the key file. If there is none, a new random AES key is created and
     * saved for future use.
     *
     * @return an AES key.
     */
    public static synchronized EncryptionKey getDataEncryptionKey(Context ctx) {
        if (context == null) {
            context = ctx != null ? ctx.getApplicationContext() : null;

            if (context == null) {
                return null;
            }
        }

        // ENABLE_KEYRING decides whether the corporate key is also kept in the key store; without
        // it, only the keyring file holds the key.
        boolean useHardwareKeyStIfSec = JBPreferences.getInstance(context).getBoolean(Preferences.ENABLE_KEYRING);

        if (secretKey == null) {
            // Without an sKey, a cached corporate key is still returned. The && chain runs left to
            // right: saveEncryptionKey runs only when keyExists gives 7. The warning follows only
            // when the save then returns 3, the code insertEntry gives with no store, and the lock
            // screen isn't secure.
            if (corporateKey != null) {
                if (useHardwareKeyStIfSec && 7 == keyExists(corpKeyName) && 3 == saveEncryptionKey(corporateKey)
                        && !isLockScreenSecure(context)) {
                    TraceLog.logErrorWithTag("JBKeyStore", "Android key store is not available without configured lock screen!");
                    showLockScreenWarning(context);
                }

                return corporateKey;
            }

            // no sKey. First let's see if we can fetch one.
            initialize(context, null);

            if (secretKey == null) {
                return null;
            }
        }

        // With the legacy store, an empty countKeys(true) triggers a forced import from
        // keyring/pkdata.bin.
        if (keystoreService instanceof LegacyKeyStore) {
            if (0 == countKeys(true)) {
                importLegacyKeys(context, true);
            }
        }

        if (corporateKey == null) {
            if (useHardwareKeyStIfSec) {
                // check if the corp key is saved in key store.
                corporateKey = fetchCorpKey(corpKeyName);
            }

            // If the key isn't in the store, or the key store isn't used, the keyring file
            // pckdata.bin is tried next; failing that, a new key is generated. This file is
            // separate from pkdata.bin, which holds the whole legacy store.
            if (null == corporateKey) {
                TraceLog.logDebugWithTag("JBASE", "Created new data encryption key.");

                // Serves as the file IV and for initializing a new key's cipher. It is a copy and
                // is wiped at the end.
                byte[] iv = getCipherIv();

                if (context != null) {
                    // getDir already creates the directory, so mkdirs usually returns false; its
                    // result is only logged.
                    File file = context.getDir("keyring", Context.MODE_PRIVATE);
                    boolean success = file.mkdirs();
                    TraceLog.logVerboseWithTag("calling mkdirs from JBKeyStore returned ", success ? "true" : "false");

                    File persistFile = new File(file, "pckdata.bin");

                    if (persistFile.exists()) {
                        try {
                            // First read: the file as writeCorpKeyFile writes it, with the sKey
                            // and getCipherIv.
                            secretKey.initCipher(Cipher.DECRYPT_MODE, iv);
                        } catch (JBException e) {
                            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", e);
                        }

                        ObjectInputStream ois = null;

                        try {
                            Object restored;
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(persistFile);
                                ois = new ObjectInputStream(new CipherInputStream(fis, secretKey.getKey()));
                                restored = ois.readObject();
                            } catch (StreamCorruptedException sce) {
                                // Second read, with a key derived from the key secret and
                                // CORP_PWD_SALT. A readable EncryptionKey is rewritten with the
                                // sKey at once, so the first read succeeds next time. A
                                // StreamCorruptedException here reaches the outer catch, which
                                // deletes the file.
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "closing stream failed.", e);
                                }
                                // the file may still be encrypted with the key derived from the corporate password
                                JBKey skey = JBKey.keyFromSecret(JBPreferences.getKeySecret(context),
                                        getSaltBytes(context, Preferences.CORP_PWD_SALT),
                                        JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256);

                                try {
                                    skey.initCipher(Cipher.DECRYPT_MODE, iv);
                                } catch (JBException e) {
                                    TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", e);
                                }
                                TraceLog.logDebugWithTag("JBKeyStore", "old persistant file was recrypted.");
                                ois = new ObjectInputStream(new CipherInputStream(new FileInputStream(persistFile), skey.getKey()));
                                restored = ois.readObject();
                                if (restored instanceof EncryptionKey) {
                                    corporateKey = (EncryptionKey) restored;

                                    writeCorpKeyFile(persistFile, iv);
                                }
                            } finally {
                                if (ois != null) {
                                    try {
                                        ois.close();
                                    } catch (IOException e) {
                                        TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "closing stream failed.", e);
                                    }
                                }
                            }

                            // A KeyMetadata is converted as in readKeyFromBlob and the file is
                            // rewritten. Any other object leaves corporateKey null, so a new key
                            // is generated below and replaces the file.
                            if (restored instanceof EncryptionKey) {
                                corporateKey = (EncryptionKey) restored;
                            } else if (restored instanceof KeyMetadata) {
                                KeyMetadata keyData = (KeyMetadata) restored;
                                AesKeyHolder keyHolder = keyData.getJBKey();
                                JBKey key = new JBKey(keyHolder.getKeySpec());
                                corporateKey = new EncryptionKey(keyData.getKeyName(), keyData.getKeyGuid(), key, keyData.getAttr());
                                writeCorpKeyFile(persistFile, iv);
                            } else {
                                TraceLog.logErrorWithTag("JBASE", "Unexpected error.");
                            }
                        } catch (FileNotFoundException fnfEx) {
                            TraceLog.logDebugWithTag("JBASE", "file not found, no stored key.");
                            corporateKey = null;
                        } catch (StreamCorruptedException sce) {
                            // A file that neither the sKey nor the derived key can read is
                            // deleted, and a new corporate key is generated below.
                            TraceLog.logDebugWithTag("JBKeyStore", "old keyfile was deleted = " + persistFile.delete());
                            corporateKey = null;
                        } catch (Exception ex) {
                            TraceLog.logDebugWithTagAndThrowable("JBASE", "Non-CriticalError while deserializing keys.", ex);
                            corporateKey = null;
                        }

                        // A key restored from the file is copied into the key store when keyExists
                        // reports 7. The warning follows only when that save returns 3 and the
                        // lock screen isn't secure.
                        if (useHardwareKeyStIfSec && corporateKey != null && 7 == keyExists(corpKeyName)
                                && 3 == saveEncryptionKey(corporateKey) && !isLockScreenSecure(context)) {
                            TraceLog.logErrorWithTag("JBKeyStore", "Android key store is not available without configured lock screen!");
                            showLockScreenWarning(context);
                        }
                    }

                    if (null == corporateKey) {
                        // generate a new key
                        byte[] keyData = new byte[32];
                        UrandomSource.nextBytes(keyData);

                        final String msg = "Creating new corporate key. Keystore is " + (useHardwareKeyStIfSec ? "on." : "off.");
                        TraceLog.logDebugWithTag("JBASE", msg);

                        // Name and GUID are both corpKeyName, so the key store entry is stored
                        // under that name.
                        corporateKey = new EncryptionKey(corpKeyName, corpKeyName, keyData, 272629760);
                        ByteUtils.wipe(keyData);

                        try {
                            corporateKey.getJBKey().initCipher(Cipher.ENCRYPT_MODE, iv);
                        } catch (JBException e) {
                            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", e);
                        }

                        // The new key is written to pckdata.bin at once, so later runs restore it
                        // instead of creating another.
                        writeCorpKeyFile(persistFile, iv);
                    }
                }

                if (corporateKey != null) {
                    // A restored key without a cipher gets one set up for encryption with the same
                    // IV.
                    if (corporateKey.getJBKey() != null && corporateKey.getJBKey().getKey() == null) {
                        try {
                            corporateKey.getJBKey().initCipher(Cipher.ENCRYPT_MODE, iv);
                        } catch (JBException e) {
                            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", e);
                        }
                    }
                }

                // IvParameterSpec.getIV returns a copy, so wiping it leaves cipherIv unchanged.
                ByteUtils.wipe(iv);

                // Unlike the checks above, this save runs without asking keyExists first, each
                // time a corporate key was found or created here and the key store is enabled.
                if (useHardwareKeyStIfSec && null != secretKey && 3 == saveEncryptionKey(corporateKey) && !isLockScreenSecure(context)) {
                    TraceLog.logErrorWithTag("JBKeyStore", "Android key store is not available without configured lock screen!");
                    showLockScreenWarning(context);
                }
            }
        } else if (useHardwareKeyStIfSec && 7 == keyExists(corporateKey.getKeyGuid()) && 3 == saveEncryptionKey(corporateKey)) {
            // A cached corporate key is saved again only when keyExists returns 7 for its GUID; a
            // result of 3 is logged without a toast.
            TraceLog.logErrorWithTag("JBKeyStore", "Android key store is not available without configured lock screen!");
        }

        return corporateKey;
    }

    /**
     * Reverse of putData: fetches the bytes, decrypts them with the corporate data key, and
     * returns the object only when its class is exactly objectClass. Returns null when nothing is
     * stored, no data key exists, or the data can't be read.
     */
    private static synchronized Object loadObject(String keyGuid, Class<?> objectClass) {
        byte[] incomingKeyData = fetchBytes(keyGuid);
        Object retObj = null;

        try {
            EncryptionKey encKey = getDataEncryptionKey(context);

            if (null == incomingKeyData || null == encKey) {
                return null;
            }

            JBKey jbKey = encKey.getJBKey();
            byte[] objectData = incomingKeyData;

            if (jbKey != null) {
                if (jbKey.getKey() == null || !CIPHER.equals(jbKey.getKey().getAlgorithm())) {
                    try {
                        jbKey.setCipherInstance(CIPHER);
                    } catch (JBException ex) {
                        TraceLog.logDebugWithTagAndThrowable("JBASE", "setCipherInstance() failed", ex);
                    }
                }

                try {
                    // If decryption fails, objectData stays as the raw bytes for the read below.
                    objectData = AesCipherUtils.decryptWithKey(incomingKeyData, 0, incomingKeyData.length, jbKey, getCipherIv());
                } catch (JBException exJ) {
                    // the raw data is used then
                    if (exJ.getCause() instanceof BadPaddingException || exJ.getMessage().contains("BadPadding")) {
                        TraceLog.logDebugWithTag("JBASE", "bad padding.");
                    } else if (exJ.getCause() instanceof IllegalBlockSizeException || exJ.getMessage().contains("Block")) {
                        TraceLog.logDebugWithTag("JBASE", "illegal blocksize.");
                    } else {
                        TraceLog.logDebugWithTag("JBASE", "decryption error: " + exJ.getMessage());
                    }
                }
            }

            ObjectInputStream ois = null;
            int attempts = 0;

            // Same two-read scheme as readKeyFromBlob, but the second decryption uses the data key
            // with the default-secret IV.
            while (retObj == null && attempts < 2) {
                try {
                    ois = new ObjectInputStream(new ByteArrayInputStream(objectData));
                    retObj = ois.readObject();
                } catch (StreamCorruptedException sce) {
                    // for the second attempt decrypt the data with the IV of the default secret
                    if (0 == attempts && secretKey != null) {
                        try {
                            objectData = AesCipherUtils.decryptWithKey(incomingKeyData, 0, incomingKeyData.length, jbKey, JBKey.getIvFromData(SCRAMBLED_KEY_STRING.getBytes(JBKey.UTF8)));
                        } catch (JBException ex) {
                            // the second attempt uses the data as it is
                        }
                    }
                }
                attempts++;
            }

            // getClass().equals demands the exact class, so a subclass of objectClass is rejected
            // and null is returned.
            if (retObj == null || !retObj.getClass().equals(objectClass)) {
                TraceLog.logErrorWithTag("JBASE", "unexpected class: found " + ((retObj != null) ? retObj.getClass().toString() : "null") + " but expected " + objectClass.toString() + ".");
                retObj = null;
            }

            if (ois != null) {
                ois.close();
            }

            // data that could only be read on the second attempt is written back
            if (null != retObj && attempts > 1) {
                // putData encrypts again with the data key and getCipherIv under the same name.
                putData(keyGuid, retObj);
            }

            return retObj;
        } catch (StreamCorruptedException sce) {
            return null;
        } catch (NullPointerException | OptionalDataException | ClassNotFoundException ex) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", ex);
        } catch (IOException ioEx) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", ioEx);
        }

        return retObj;
    }

    /**
     * The IV used for the key store data is derived from the key secret of the preferences.
     *
     * @return initialisation vector for the JBKey
     */
    private static synchronized byte[] getCipherIv() {
        // Derived once from JBPreferences.getKeySecret through JBKey.getIvFromData and then
        // cached. A later change of the key secret in the same process doesn't change the IV. The
        // context has to be set before the first call.
        if (null == cipherIv) {
            byte[] keyBytes = JBPreferences.getKeySecret(context).getBytes(JBKey.UTF8);
            cipherIv = new IvParameterSpec(JBKey.getIvFromData(keyBytes));
        }

        // getIV hands out a copy, so callers such as getDataEncryptionKey may wipe it.
        return cipherIv.getIV();
    }

    private static IKeystoreService getKeystoreService() {
        // looks up the system key store service by reflection
        IKeystoreService service = null;
        try {
            // ServiceManager is reached by reflection. Any lookup failure yields null, which
            // migrateKeys treats as nothing to migrate.
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method method = sm.getMethod("getService", String.class);

            Object binder = method.invoke(null, "android.security.keystore");

            service = IKeystoreService.Stub.asInterface((IBinder) binder);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchMethodError | IllegalAccessException | InvocationTargetException ignored) {
            // no service available
        }
        return service;
    }

    private static IvParameterSpec loadStoredIv() {
        synchronized (JBKeyStore.class) {
            // Reads the IV that saveWrappedKey stored with the wrapped sKey. getCipherForMode
            // needs it for UNWRAP_MODE and DECRYPT_MODE and returns null without it.
            String iv = JBPreferences.getInstance(context).getString(Preferences.PREF_DALVAVIO_SKEY_IV);

            if (iv != null && !iv.isEmpty()) {
                return new IvParameterSpec(Base64.decode(iv, Base64.NO_PADDING));
            }
        }

        return null;
    }

    /**
     * Keeps only the corporate key, names starting with '0x', and braced names, but filters only
     * when some other name is present. For example, ['CorporateDocumentsKey', 'KPMK_a'] gives
     * ['CorporateDocumentsKey'] and ['KPMK_a'] gives an empty array. A store failure also gives an
     * empty array.
     */
    public static String[] listKeys(String keyFilter) {
        String[] keyList = {};

        try {
            keyList = keystoreService.list(keyFilter, -1);

        } catch (RemoteException e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Communication error.", e);
        } catch (NoSuchMethodError e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Interface error.", e);
        } catch (Exception ex) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", ex);
        }

        if (null != keyList && keyList.length > 0) {
            List<String> tmp = new ArrayList<>(keyList.length);
            boolean okay = false;
            for (String keyName : keyList) {
                // keep only the corp key, "0x" keys and braced keys
                if (corpKeyName.equals(keyName) || keyName.startsWith("0x") || isBraced(keyName)) {
                    tmp.add(keyName);
                } else {
                    okay = true;
                }
            }

            // other entries were found, so return the filtered list
            if (okay) {
                keyList = tmp.toArray(new String[0]);
            }
        }

        return keyList;
    }

    /**
     * get a PasswordKey from user keystore
     *
     * @param fileName name referenced to the crypted file
     * @return PasswordKey object when it was found in system keystore
     */
    public static synchronized PasswordKey getPasswordKeyByFile(String fileName) {
        // The GUID of the full path is tried first. If nothing is stored under it and the path has
        // a separator, the GUID of the bare file name is tried: '/data/docs/a.enc', then 'a.enc'.
        PasswordKey pwdKey = getPasswordKeyByGuid(PasswordKey.guidFromFileName(fileName));

        if (pwdKey == null) {
            String separator = File.separator;
            if (fileName.contains(separator)) {
                String cryptFile = fileName.substring(fileName.lastIndexOf(separator) + 1);
                pwdKey = getPasswordKeyByGuid(PasswordKey.guidFromFileName(cryptFile));
            }
        }

        return pwdKey;
    }

    public static synchronized PasswordKey getPasswordKeyByGuid(String guid) {
        // The prefix is always added here, while deletePasswordKeyByGuid also accepts it already
        // present. The cast can't fail, because loadObject returns null for any other class.
        return (PasswordKey) loadObject("KPMK_" + guid, PasswordKey.class);
    }

    /**
     * get fix or an already stored salt for deriving keys
     *
     * @param ctx a Context object
     * @param key the preference the salt is stored in
     * @return salt to be used with Password-based key-derivation-Functions.
     */
    public static synchronized byte[] getSaltBytes(Context ctx, Preferences key) {

        if (context == null) {
            context = ctx != null ? ctx.getApplicationContext() : null;
        }

        // Cache first. A null key or a missing context gives the fixed fallback salt, which is
        // never cached.
        if (key == null || saltMap.get(key.getKey()) == null) {
            if (key == null || context == null) {
                // fixed salt
                return FALLBACK_SALT.getBytes(JBKey.UTF8);
            }

            String encodedSalt = JBPreferences.getInstance(context).getString(key);
            // Stored salts are Base64 without wrap or padding. A value that doesn't decode is
            // dropped and replaced by a new salt below.
            if (encodedSalt.length() > 0) {
                try {
                    saltMap.put(key.getKey(), Base64.decode(encodedSalt, Base64.NO_WRAP | Base64.NO_PADDING));
                } catch (IllegalArgumentException e) {
                    saltMap.remove(key.getKey());
                }
            }

            // A missing or zero-length salt gets 32 new bytes, which are cached and written to the
            // preference so later runs use the same salt.
            if (null == saltMap.get(key.getKey()) || saltMap.get(key.getKey()).length == 0) {
                // no stored salt, so create one and store it
                byte[] newSalt = new byte[32];
                UrandomSource.nextBytes(newSalt);

                saltMap.put(key.getKey(), newSalt);

                encodedSalt = Base64.encodeToString(saltMap.get(key.getKey()), Base64.NO_WRAP | Base64.NO_PADDING);
                JBPreferences.getInstance(context).putString(key, encodedSalt);
            }
        }

        // The array returned is the one held in saltMap, so changes to it carry over to later
        // calls.
        return saltMap.get(key.getKey());
    }

    /**
     * Recovers the sKey by unwrapping a stored copy with the given key. Does nothing when the key
     * is null or an sKey is already held.
     */
    private static void restoreSecretKey(JBKey key) {
        if (key == null || secretKey != null) {
            return;
        }

        String skey;

        // The password-wrapped copy is tried first. PREF_DALVAVIO_SKEY is unwrapped with the given
        // key only when no PREF_DALVAVIO_SKEY_PWD exists, which is how initialize handles a
        // PREF_DALVAVIO_SKEY stored without IV.
        if (JBPreferences.getInstance(context).contains(Preferences.PREF_DALVAVIO_SKEY_PWD)) {
            skey = JBPreferences.getInstance(context).getString(Preferences.PREF_DALVAVIO_SKEY_PWD);
        } else {
            skey = JBPreferences.getInstance(context).getString(Preferences.PREF_DALVAVIO_SKEY);
        }

        if (skey != null && !skey.isEmpty()) {
            byte[] skeyBytes = android.util.Base64.decode(skey, android.util.Base64.NO_PADDING);
            try {

                // The unwrapped bytes build a 256-bit AES JBKey and are wiped afterwards.
                byte[] sKeyBytes = AesCipherUtils.unwrapKey(key, skeyBytes);
                secretKey = new JBKey(sKeyBytes, JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256);
                ensureCbcCipher();

                ByteUtils.wipe(sKeyBytes);
            } catch (JBException e) {
                TraceLog.logDebugWithThrowable("failed to unwrapp sKey " + e.getMessage(), e);
            }
        }

        if (secretKey == null) {
            // All three stored forms are checked, so a wrong key can't replace an sKey that still
            // exists in one of them. In that case secretKey stays null.
            if (!JBPreferences.getInstance(context).contains(Preferences.PREF_DALVAVIO_SKEY)
                    && !JBPreferences.getInstance(context).contains(Preferences.PREF_DALVAVIO_SKEY_PWD)
                    && !JBPreferences.getInstance(context).contains(Preferences.PREF_DALVAVIO_SKEY_FNGR)) {
                // no sKey stored yet, so create a new one
                byte[] sKeyBytes = new byte[32];
                UrandomSource.nextBytes(sKeyBytes);

                secretKey = new JBKey(sKeyBytes, JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256);
                ensureCbcCipher();
            }

            // This block runs only when the unwrap above failed. An sKey created here is stored
            // wrapped with the given key, and also with the key store when the wrapper key is
            // usable.
            if (hasSecretKey()) {
                storeWrappedSecretKey(key);

                if (isWrapperKeyUsable()) {
                    try {
                        saveWrappedKey(getCipherForMode(Cipher.WRAP_MODE, null));
                    } catch (UserNotAuthenticatedException ignored) {
                        // the key is wrapped later
                    }
                }
            }
        }
    }

    /**
     * Derives the same key that storePasswordWrappedKey uses (APP_PWD_SALT, 256-bit AES) and tries
     * it on the stored copy. Does nothing for a null or empty password or when an sKey is already
     * held.
     */
    private static void initSecretKeyFromPassword(String password) {
        if (password == null || password.isEmpty() || secretKey != null) {
            return;
        }

        JBKey passwordKey = JBKey.keyFromSecret(password, getSaltBytes(context, Preferences.APP_PWD_SALT),
                JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256);

        restoreSecretKey(passwordKey);
    }

    /**
     * @param wrapperKek a Cipher object for unwrapping a key.
     */
    private static void unwrapSecretKey(Cipher wrapperKek) throws UserNotAuthenticatedException {
        if (secretKey != null) {
            return;
        }

        // A null cipher is fetched here. getCipherForMode returns null when no IV is stored, as on
        // a first run.
        if (wrapperKek == null) {
            wrapperKek = getCipherForMode(Cipher.UNWRAP_MODE, null);
        }

        String skey = JBPreferences.getInstance(context).getString(Preferences.PREF_DALVAVIO_SKEY);

        if (skey != null && !skey.isEmpty() && wrapperKek != null) {
            byte[] bKey = Base64.decode(skey, Base64.NO_PADDING);

            try {
                // Only a SecretKeySpec result is accepted; any other Key type leaves secretKey
                // null.
                Key key = wrapperKek.unwrap(bKey, "AES", Cipher.SECRET_KEY);
                if (key instanceof SecretKeySpec) {
                    secretKey = new JBKey((SecretKeySpec) key);
                    ensureCbcCipher();
                }

            } catch (NoSuchAlgorithmException e) {
                TraceLog.logDebugWithThrowable("failed to unwrapp sKey", e);
            } catch (InvalidKeyException e) {
                TraceLog.logDebugWithThrowable("failed to unwrapp sKey", e);
            }
        }

        // A new sKey is created only when the key store gave no cipher and no stored form exists,
        // as on a first run where no IV is stored yet. It is then wrapped with the key store when
        // usable, and with the default secret, so it can be recovered without the key store.
        if (wrapperKek == null && secretKey == null) {
            if (!JBPreferences.getInstance(context).contains(Preferences.PREF_DALVAVIO_SKEY)
                    && !JBPreferences.getInstance(context).contains(Preferences.PREF_DALVAVIO_SKEY_PWD)
                    && !JBPreferences.getInstance(context).contains(Preferences.PREF_DALVAVIO_SKEY_FNGR)) {
                // no sKey stored yet, so create a new one
                byte[] sKeyBytes = new byte[32];
                UrandomSource.nextBytes(sKeyBytes);

                secretKey = new JBKey(sKeyBytes, JBKey.CryptAlgorithm.JBAES, JBKey.KeySize.JBKeySize256);
                ensureCbcCipher();
            }

            if (hasSecretKey()) {
                if (isWrapperKeyUsable()) {
                    Cipher wrapCipher = getCipherForMode(Cipher.WRAP_MODE, null);
                    saveWrappedKey(wrapCipher);
                }

                storePasswordWrappedKey(SCRAMBLED_KEY_STRING);
            }
        }
    }

    /**
     * Loads the Android key store if the static block couldn't, then returns the wrapper key
     * entry, or null when the alias is missing or can't be read.
     */
    public static KeyStore.SecretKeyEntry getWrapperKeyEntry() {
        try {
            if (androidKeyStore == null) {
                try {
                    androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
                    androidKeyStore.load(null);
                } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
                    androidKeyStore = null;
                }
            }

            if (androidKeyStore != null && androidKeyStore.containsAlias(WRAPPER_KEY_ALIAS)) {
                return (KeyStore.SecretKeyEntry) androidKeyStore.getEntry(WRAPPER_KEY_ALIAS, null);
            }
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException e) {
            // no entry available
        }

        return null;
    }

    /**
     * Returns a cipher for the given mode, initialized with the wrapper key of the Android key store. The wrapper key is created if it doesn't
     * exist or is invalid. Secrets are not supported.
     *
     * @return an init'ed Cipher instance, ready for usage, or null.
     */
    private static Cipher getCipherForMode(int direction, String secretName) throws UserNotAuthenticatedException {
        // secretName is only logged; every cipher uses the single wrapper key.
        if (secretName != null && !secretName.isEmpty()) {
            TraceLog.logErrorWithTag("JBKeyStore", "secrets not currently supported.");
        }

        // Accepted modes are the JCE constants 1 to 4 (encrypt, decrypt, wrap, unwrap), which
        // index cipherCache.
        if (direction < 1 || direction > 4) {
            return null;
        }

        try {
            // A cached instance is reused but is always initialized again below with the current
            // wrapper key.
            Cipher resultCipher = cipherCache[direction - 1];
            if (resultCipher == null) {
                resultCipher = Cipher.getInstance("AES/CBC/NoPadding");
            }

            KeyStore.SecretKeyEntry secret = null;
            SecretKey key;

            // An invalidated key is handed to recreateWrapperKey. secret stays null either way, so
            // the generator branch below runs next.
            if (androidKeyStore != null && androidKeyStore.containsAlias(WRAPPER_KEY_ALIAS)) {
                if (!isWrapperKeyInvalidated()) {
                    secret = getWrapperKeyEntry();
                } else {
                    if (recreateWrapperKey()) {
                        TraceLog.logErrorWithTag("JBKeyStore", "last used key is invalid. Probably the system lock screen has been disabled or the password changed. created new key.");
                    } else {
                        TraceLog.logErrorWithTag("JBKeyStore", "last used key is invalid. Probably the system lock screen has been disabled or the password changed. could not create new key.");
                    }
                }
            }

            if (secret != null) {
                key = secret.getSecretKey();
            } else {
                final String kAlias = WRAPPER_KEY_ALIAS;

                // The wrapper key is 256-bit AES, CBC without padding, for encryption and
                // decryption. Because randomized encryption is required, the key store picks the
                // IV for each encrypt or wrap, which is why saveWrappedKey reads the IV back from
                // the cipher parameters.
                KeyGenParameterSpec paramSpec = new KeyGenParameterSpec.Builder(
                        kAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                )
                        .setKeySize(256)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(true)
                        .build();

                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

                generator.init(paramSpec);
                try {
                    key = generator.generateKey();
                } catch (Exception ex) {
                    TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "unexpected exception while generating key.", ex);
                    key = null;
                }
            }

            if (key == null) {
                return null;
            }

            // Unwrap and decrypt need the IV saved with the wrapped sKey; wrap and encrypt get a
            // fresh IV from the key store.
            if (Cipher.UNWRAP_MODE == direction || Cipher.DECRYPT_MODE == direction) {
                IvParameterSpec savedIv = loadStoredIv();

                if (savedIv == null) {
                    TraceLog.logWarnWithTag("JBKeyStore", "no stored IV, cipher not initialized yet.");
                    return null;
                }

                resultCipher.init(direction, key, savedIv);
            } else {
                resultCipher.init(direction, key);
            }
            // The cache entry is stored and lastAuthRequired reset only after a successful init,
            // so the next authentication failure shows a notice at once.
            cipherCache[direction - 1] = resultCipher;
            lastAuthRequired = 0;

            return resultCipher;
        } catch (UserNotAuthenticatedException e) {
            // Authentication failures are shown to the user and rethrown as
            // UserNotAuthenticatedException. A permanently invalidated key, or an
            // InvalidAlgorithmParameterException whose message mentions the lock screen, is turned
            // into one too, so callers handle all three the same way.
            notifyAuthRequired(context, e);
            throw e;
        } catch (KeyPermanentlyInvalidatedException e) {
            UserNotAuthenticatedException ue = new UserNotAuthenticatedException(e.getMessage(), e);
            notifyAuthRequired(context, ue);
            throw ue;
        } catch (InvalidAlgorithmParameterException e) {
            // assume problem with lock => nothing we can do
            if (e.getMessage().contains("lock screen")) {
                UserNotAuthenticatedException ue = new UserNotAuthenticatedException(e.getMessage(), e);
                notifyAuthRequired(context, ue);
                throw ue;
            }
            TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "failed to get key from store.", e);
        } catch (NoSuchAlgorithmException | KeyStoreException | ProviderException | NoSuchProviderException | NoSuchPaddingException
                | IllegalStateException | InvalidKeyException | UnsupportedOperationException e) {
            TraceLog.logErrorWithTagAndThrowable("JBKeyStore", "failed to get key from store.", e);
        }

        return null;
    }

    private static void notifyAuthRequired(Context ctx, Exception e) {
        if (context == null) {
            context = ctx != null ? ctx.getApplicationContext() : null;
        }

        // At most one notice every 600000 ms, which is ten minutes. Without a context,
        // lastAuthRequired becomes 1; since 1 + 600000 is far below any current time, the next
        // call tries again.
        if (lastAuthRequired + 600000 < System.currentTimeMillis()) {
            if (context == null) {
                lastAuthRequired = 1;
                return;
            }

            if (e != null) {
                if (e.getCause() == null) {
                    // no cause exception
                    TraceLog.logErrorWithTag("JBKeyStore", "user not authenticated. " + e.getMessage());
                } else {
                    if (e.getCause() instanceof InvalidAlgorithmParameterException) {
                        TraceLog.logErrorWithTag("JBKeyStore", "Android key store is not available without configured lock screen!" + e.getMessage() + " : " + e.getCause().getMessage());
                    }
                }
            } else {
                TraceLog.logErrorWithTag("JBKeyStore", "user not authenticated.");
            }

            // Toast needs a Looper on this thread, so one is prepared when missing.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                Looper.prepare();
            }

            // The message depends on the lock screen: without a secure lock screen
            // LOCK_SCREEN_MISSING is shown, otherwise USER_NOT_AUTHENTICATED.
            if (!isLockScreenSecure(context)) {
                Toast.makeText(context, UiMessages.LOCK_SCREEN_MISSING, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, UiMessages.USER_NOT_AUTHENTICATED, Toast.LENGTH_LONG).show();
            }

            lastAuthRequired = System.currentTimeMillis();
        }
    }

    /**
     * Initializes the sKey, either from the wrapper key of the Android key store or from the given password, and fetches the corporate key.
     *
     * @param ctx a Context object
     * @param passwordKey the password the sKey is wrapped with, may be null
     * @return true if the sKey is available or was stored anew.
     */
    public static synchronized boolean initialize(Context ctx, String passwordKey) {
        // Order: an existing sKey only gets its missing stored copies. Otherwise it is recovered
        // from a PREF_DALVAVIO_SKEY without IV or password copy, then by unwrapping with the key
        // store, then from the password copy. Returns true whenever an sKey is available at the
        // end.
        if (context == null) {
            context = ctx != null ? ctx.getApplicationContext() : null;

            if (context == null) {
                return false;
            }
        }

        // TraceLog gets the application context before any logging in the steps below.
        TraceLog.init(context);

        JBPreferences prefs = JBPreferences.getInstance(context);
        // hasChanged becomes the return value. Once true, it also skips the recovery steps that
        // only matter while the sKey is missing.
        boolean hasChanged = false;

        // An sKey already held only gets its missing stored forms: the password copy when a
        // password is given and none exists, and the key store copy when no IV is stored. The
        // missing-IV case, a stored password copy, or a secure lock screen with a cached wrap
        // cipher sets hasChanged.
        if (secretKey != null) {
            {
                if (!prefs.contains(Preferences.PREF_DALVAVIO_SKEY_PWD)
                        && passwordKey != null && !passwordKey.isEmpty()) {
                    storePasswordWrappedKey(passwordKey);
                    hasChanged = true;
                }
            }

            // if there's no IV stored, store IV and wrapped sKey
            if (!prefs.contains(Preferences.PREF_DALVAVIO_SKEY_IV)) {
                if (isWrapperKeyUsable()) {
                    try {
                        saveWrappedKey(getCipherForMode(Cipher.WRAP_MODE, null));
                    } catch (UserNotAuthenticatedException ignored) {
                        // the key is wrapped later
                    }
                }
                hasChanged = true;
            }

            if (isLockScreenSecure(context) && cipherCache[Cipher.WRAP_MODE - 1] != null) {
                hasChanged = true;
            }
        }

        if (!hasChanged && usesLegacyKeyStore()) {
            // A PREF_DALVAVIO_SKEY with neither IV nor password copy is unwrapped with the password
            // or the default secret. It is then wrapped again with the key store, entries are
            // migrated, and a password copy is stored.
            if (prefs.contains(Preferences.PREF_DALVAVIO_SKEY)
                    && !prefs.contains(Preferences.PREF_DALVAVIO_SKEY_IV)
                    && !prefs.contains(Preferences.PREF_DALVAVIO_SKEY_PWD)) {
                initSecretKeyFromPassword(passwordKey);

                if (secretKey == null) {
                    // then let's try the default secret
                    initSecretKeyFromPassword(SCRAMBLED_KEY_STRING);
                }

                if (secretKey != null) {
                    try {
                        // Wrap it
                        saveWrappedKey(getCipherForMode(Cipher.WRAP_MODE, null));

                        lastAuthRequired = 0;
                    } catch (UserNotAuthenticatedException e) {
                        notifyAuthRequired(context, e);
                    }

                    // Entries of the system key store service are moved only once the sKey exists,
                    // since migrateKeys encrypts some of them again with it.
                    migrateKeys();

                    // The password copy uses the given password, or the default secret when none
                    // was given.
                    storePasswordWrappedKey((passwordKey == null || passwordKey.isEmpty()) ? SCRAMBLED_KEY_STRING : passwordKey);
                }
            }

            // The usual start-up path: the sKey is unwrapped from PREF_DALVAVIO_SKEY with the key
            // store cipher. On a first run, unwrapSecretKey creates it instead.
            if (secretKey == null) {
                try {
                    // Unwrap it
                    unwrapSecretKey(getCipherForMode(Cipher.UNWRAP_MODE, null));

                    lastAuthRequired = 0;
                } catch (UserNotAuthenticatedException e) {
                    notifyAuthRequired(context, e);
                }
            }
        } else if (!hasChanged && usesLegacyKeyStore()) {
            if (!hasChanged && secretKey == null) {
                initSecretKeyFromPassword(passwordKey);

                if (secretKey == null) {
                    initSecretKeyFromPassword(SCRAMBLED_KEY_STRING);
                }
            }

            if (secretKey != null) {
                migrateKeys();
            }
        }

        // Last resort: the password copy, tried with the given password and then with the default
        // secret.
        if (!hasChanged && secretKey == null) {
            initSecretKeyFromPassword(passwordKey);

            if (secretKey == null) {
                initSecretKeyFromPassword(SCRAMBLED_KEY_STRING);
            }
        }

        // The corporate key is read from the store even without an sKey; readKeyFromBlob then
        // skips decryption.
        if (corporateKey == null) {
            corporateKey = fetchCorpKey(JBKeyStore.corpKeyName);
        }

        // With an sKey, its stored forms are refreshed on every call: the password copy when a
        // password is given, and the key store copy when the wrapper key is usable.
        if (secretKey != null) {
            ensureCbcCipher();

            storePasswordWrappedKey(passwordKey);

            if (isWrapperKeyUsable()) {
                try {
                    Cipher wrapperCipher = getCipherForMode(Cipher.WRAP_MODE, null);
                    saveWrappedKey(wrapperCipher);
                } catch (UserNotAuthenticatedException e) {
                    // the key is wrapped later
                }
            }
            hasChanged = true;

        }

        // A legacy store whose filtered list is empty is filled from keyring/pkdata.bin.
        if (keystoreService instanceof LegacyKeyStore) {
            if (hasSecretKey() && 0 == countKeys(true)) {
                // grab any keys found
                importLegacyKeys(context, true);
            }
        }

        return hasChanged;
    }

    /**
     * Import keys from the key file of the legacy key store
     *
     * @param ctx   a Context object
     * @param force import keys even if the key store isn't empty, and overwrite existing entries.
     */
    public static synchronized boolean importLegacyKeys(Context ctx, boolean force) {
        if (context == null) {
            context = ctx != null ? ctx.getApplicationContext() : null;

            if (context == null) {
                return false;
            }
        }

        // Other stores have no key file, so there is nothing to import and true is returned.
        if (keystoreService instanceof LegacyKeyStore) {
            if (secretKey == null) {
                initialize(context, null);

                if (secretKey == null) {
                    return false;
                }
            }
        } else {
            return true;
        }

        // Without force, a store that already has entries isn't touched.
        if (!force && 0 != countKeys(false)) {
            return false;
        }

        try {
            // Same key and IV that persistLegacyKeys encrypts with.
            secretKey.initCipher(Cipher.DECRYPT_MODE, getCipherIv());
        } catch (JBException e) {
            TraceLog.logErrorWithTagAndThrowable("JBASE", "Unexpected error.", e);
        }

        File persistFile = new File(context.getDir("keyring", Context.MODE_PRIVATE), "pkdata.bin");

        // A missing file isn't an error, so true is returned.
        if (!persistFile.exists()) {
            TraceLog.logInfoWithTag("JBASE", "no stored keys.");
            return true;
        }

        ObjectInputStream ois = null;
        FileInputStream fis = null;
        LegacyKeyStore fromOldStore;

        try {
            fis = new FileInputStream(persistFile);
            ois = new ObjectInputStream(new CipherInputStream(fis, secretKey.getKey()));
            fromOldStore = (LegacyKeyStore) ois.readObject();

            // Each alias of the saved store is copied with uid -1 and flags 1. Without force, only
            // aliases for which keyExists returns -1 are added.
            for (String alias : fromOldStore.saw("", -1)) {
                if (force || -1 == keyExists(alias)) {
                    keystoreService.insert(alias, fromOldStore.get(alias), -1, 1);
                }
            }

            // keep the file of the legacy key store up to date
            persistLegacyKeys(null);

        } catch (FileNotFoundException fnfEx) {
            TraceLog.logInfoWithTag("JBASE", "file not found, no stored keys.");
            return true;
        } catch (StreamCorruptedException sce) {
            // A file that doesn't decrypt to a serialized stream is deleted, so later imports find
            // no file, and false is returned.
            if (!persistFile.delete()) {
                TraceLog.logErrorWithTag("JBASE", "Unexpected error.");
            }
            return false;
        } catch (Exception ex) {
            // Other failures are logged only for forced imports.
            if (force) {
                TraceLog.logErrorWithTagAndThrowable("JBASE", "Error while deserializing keys.", ex);
            }
            return false;
        } finally {
            // Closing the ObjectInputStream also closes the CipherInputStream and the file under
            // it. fis is closed directly only when the object stream was never built.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    TraceLog.logErrorWithTagAndThrowable("JBASE", "Error closing stream.", e);
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    TraceLog.logErrorWithTagAndThrowable("JBASE", "Error closing stream.", e);
                }
            }
        }

        return true;
    }

    /**
     * Makes sure the sKey uses the AES/CBC/PKCS5Padding cipher.
     */
    private static void ensureCbcCipher() {
        // Every caller sets secretKey or checks it for null first. Nothing happens when the cipher
        // already uses CIPHER, and a failed setCipherInstance is only logged.
        if (secretKey.getKey() != null && CIPHER.equals(secretKey.getKey().getAlgorithm())) {
            return;
        }

        try {
            secretKey.setCipherInstance(CIPHER);
        } catch (JBException e) {
            TraceLog.logErrorWithThrowable("failed to init sKey.", e);
        }
    }
}
