/*
 * Unlocks a KeePass database at filePath, either from a typed password (optionally with a key
 * file) or from a PasswordKey stored under sourceFilePath and released by a fingerprint or by the
 * remembered app-password setting. onCreateDialog reads the fragment arguments, binds the views
 * and restores the key file and switch state from any stored key. From there it may log in at once
 * with a remembered key or start fingerprint authentication. Both login paths call
 * DatabaseLoader.load, report the password and key file bytes through the ResultReceiver, then
 * save, update or delete the stored key to match the three switches before dismissing. Fields such
 * as keyfileUri, cipher and fingerprintHelper are shared across these callbacks, and the view
 * fields are bound in onCreateDialog before any listener or onResume reads them.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.keepasseditor.Colors;
import com.dalvavio.keepasseditor.Drawables;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;

import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;
import de.slackspace.openkeepass.exception.KeePassHeaderUnreadableException;
import de.slackspace.openkeepass.exception.KeyFileUnreadableException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import database.DatabaseLoader;
import app.shared.utils.FingerprintAuthenticator;
import keyfile.KeyFileReader;
import app.listeners.ExtraRowToggleListener;
import app.listeners.OpenDocumentClickListener;
import logging.TraceLog;
import app.keepass.support.FileUtils;

import org.apache.commons.io.FilenameUtils;

public class PasswordEnterDialogFragment extends DialogFragment implements FingerprintAuthenticator.FingerprintListener {

    /**
     * Log tag passed to the TraceLog calls in this class.
     */
    private static final String TAG = "PasswordEnterDialogFrag";
    /**
     * Argument keys are written by createWithArguments and read back, one by one and only if
     * present, in onCreateDialog.
     */
    private static final String BUNDLE_ARGS_SOURCE_FILE_PATH = "sourceFilePath";
    private static final String BUNDLE_ARGS_USE_KEYSTORE = "BUNDLE_ARGS_USE_KEYSTORE";
    private static final String BUNDLE_ARGS_LISTENER = "listener";
    private static final String BUNDLE_ARGS_SHOW_ADD_TO_KEYRING = "BUNDLE_ARGS_SHOW_ADD_TO_KEYRING";
    private static final String BUNDLE_ARGS_SHOW_UNLINK = "BUNDLE_ARGS_SHOW_UNLINK";
    private static final String BUNDLE_ARGS_FILE_PATH = "filepath";

    /**
     * Plaintext that verifyCipher encrypts once after a fingerprint match; the ciphertext is
     * thrown away, and only whether encryption succeeds matters.
     */
    private static final String FP_MESSAGE = "keepass_fingerprint_message";
    /**
     * Alias of the AES key in AndroidKeyStore; createFingerprintKey generates under it and
     * initCipher looks it up by the same name.
     */
    private static final String KEY_NAME = "keepass_fingerprint_key";

    /**
     * These request codes tell onActivityResult whether it is returning from settings for the
     * app-password switch, from settings for the fingerprint switch, or from the key file picker.
     */
    private static final int REQUEST_CODE_SETTINGS = 6687;
    private static final int REQUEST_CODE_SETTINGS_FINGERPRINT = 6688;
    private static final int REQUEST_CODE_KEYFILE = 6689;

    /**
     * Replaced on every startFingerprintAuth after the old instance is cancelled; also cancelled
     * in onPause and after a successful stored-key login.
     */
    private FingerprintAuthenticator fingerprintHelper;
    /**
     * Wraps the cipher so the fingerprint match is bound to the keystore key; built in
     * startFingerprintAuth.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * AES/CBC/PKCS7 cipher in encrypt mode, set up by initCipher and exercised by verifyCipher
     * once the fingerprint succeeds.
     */
    private Cipher cipher;

    /**
     * Path handed to DatabaseLoader and shown as the file name in the dialog.
     */
    private String filePath;
    /**
     * Path under which the PasswordKey is stored, loaded and removed; it can differ from filePath.
     */
    private String sourceFilePath;
    /**
     * Fixed from the arguments; decides whether the switch confirmation dialogs allow enabling or
     * only offer settings.
     */
    private boolean useKeystore;
    /**
     * Controls the visibility of the app-password switch.
     */
    private boolean showAddToKeyring;
    /**
     * Controls whether the unlink button is shown and wired.
     */
    private boolean showUnlink;
    /**
     * Key file chosen in the picker or restored from a stored key; cleared whenever the key file
     * switch toggles, and read by both login paths.
     */
    private Uri keyfileUri;

    /**
     * Gets RESULT_OK with the password and key file bytes on login, RESULT_CANCELED with a null
     * bundle on cancel, and code 1 on unlink; it must be set before any of these.
     */
    private ResultReceiver resultReceiver;

    // Views
    private EditText passwordField;
    private Button okButton;
    private Button keyfileButton;
    private ImageView fingerprintIcon;
    private TextView fingerprintStatusText;
    private SwitchCompat appPasswordSwitch;
    private SwitchCompat fingerprintSwitch;
    private SwitchCompat keyfileSwitch;
    private TextView keyfilePathText;
    private View dialogView;

    /**
     * One shared instance so showFingerprintStatus can remove a pending reset before posting
     * another; it restores the hint text, colour and icon two seconds after an error.
     */
    Runnable resetStatusRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable fires later, when the fragment may already be detached and getResources
            // would fail.
            if (isAdded()) {
                fingerprintStatusText.setTextColor(
                        getResources().getColor(Colors.fingerprintHint, null));
                fingerprintStatusText.setText(fingerprintStatusText.getResources().getString(StringIds.fingerprintHint));
                fingerprintIcon.setImageResource(Drawables.fingerprint);
            }
        }
    };

    /**
     * Builds a PasswordKey and stores it through JBKeyStore; loadPasswordKey and removePasswordKey
     * later find it by the same databaseFilePath. A key-file-only entry is saved with a null
     * password.
     */
    private void savePasswordKey(String databaseFilePath, String password, boolean remembered, long creationDate, long modifyDate, String keyfilePath, boolean forKeyfileOnly) {
        PasswordKey pwkey = new PasswordKey(databaseFilePath, password, remembered, creationDate, modifyDate, keyfilePath, forKeyfileOnly);
        JBKeyStore.putPasswordKey(pwkey);
    }

    /**
     * Creates a new fragment with the given parameters as a bundle.
     *
     * @param filePath The file path of the database to login to.
     * @param listener The receiver of the dialog result.
     *
     * @return The dialog fragment.
     */
    protected static PasswordEnterDialogFragment createWithArguments(String filePath,
                                                                     String sourceFilePath, boolean useKeystore, boolean showAddToKeyring, boolean showUnlink,
                                                                     PasswordEnterDialogFragment fragment, ResultReceiver listener) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_ARGS_FILE_PATH, filePath);
        args.putString(BUNDLE_ARGS_SOURCE_FILE_PATH, sourceFilePath);
        args.putBoolean(BUNDLE_ARGS_USE_KEYSTORE, useKeystore);
        // The ResultReceiver is parcelable, so it travels inside the arguments and is restored
        // with them when the fragment is recreated.
        args.putParcelable(BUNDLE_ARGS_LISTENER, listener);
        args.putBoolean(BUNDLE_ARGS_SHOW_ADD_TO_KEYRING, showAddToKeyring);
        args.putBoolean(BUNDLE_ARGS_SHOW_UNLINK, showUnlink);
        // Configures the caller's instance instead of creating one, so subclasses can pass their
        // own type through this factory.
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the stored key for this path, or null; every caller treats null as nothing stored.
     */
    private PasswordKey loadPasswordKey(String databaseFilePath) {
        return JBKeyStore.getPasswordKeyByFile(databaseFilePath);
    }

    /**
     * Try to log in with the given password key
     * @param key The PasswordKey to try
     * @return True if the login succeeded, false if there was an error
     */
    private boolean loginWithKey(PasswordKey key, boolean showMessage) {
        String password = key.getPassword();

        try {
            // A key file picked in this dialog takes precedence; the stored key file path is used
            // only when none is selected yet.
            if (keyfileUri == null && key.getKeyfilePath() != null) {
                keyfileUri = Uri.parse(key.getKeyfilePath());
            }

            byte[] keyfileBytes = null;

            // Without an attached context the key file is skipped, and the login goes ahead with
            // the password alone.
            if (keyfileUri != null && getContext() != null) {
                try {
                    try (InputStream keyfileStream = getContext().getContentResolver().openInputStream(keyfileUri)) {
                        keyfileBytes = new KeyFileReader().readKey(keyfileStream);
                    }
                } catch (SecurityException | KeyFileUnreadableException ex) {
                    TraceLog.logWarnWithTagAndThrowable(TAG, "handlePasswordKeyLogin: ", ex);

                    Toast.makeText(getContext(), StringIds.keyfileUnreadable, Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            // An empty key file is treated the same as no key file, so the database is opened with
            // the password only.
            if (keyfileBytes != null && keyfileBytes.length > 0) {
                ByteArrayInputStream ka = new ByteArrayInputStream(keyfileBytes);
                DatabaseLoader.getInstance(filePath).load(getContext(), password, ka);
            } else {
                DatabaseLoader.getInstance(filePath).load(getContext(), password, null);
            }
            // The receiver reads the password under "resultValue" and the key file bytes under
            // "keyfile.bytearray"; the bytes are null when no key file was used.
            Bundle resultData = new Bundle();
            resultData.putString("resultValue", password);
            resultData.putByteArray("keyfile.bytearray", keyfileBytes);
            resultReceiver.send(Activity.RESULT_OK, resultData);

            // The current time becomes the modify date, while the creation date is carried over
            // from the stored key.
            Calendar cal = Calendar.getInstance();
            long date = cal.getTimeInMillis();

            // The remembered flag can only be raised here, never cleared. For example, a stored
            // key with remembered false and the switch on is saved with true. A stored key with
            // remembered true keeps true even if the switch is now off.
            if (!key.isRemembered() && appPasswordSwitch.isChecked()) {
                savePasswordKey(sourceFilePath, password, true, key.getCreationDate(), date, keyfileUri != null ? keyfileUri.toString() : null, false);
            } else {
                savePasswordKey(sourceFilePath, password, key.isRemembered(), key.getCreationDate(), date, keyfileUri != null ? keyfileUri.toString() : null, false);
            }

            if (loadPasswordKey(sourceFilePath) != null) {
                boolean isKeystoreChecked = fingerprintSwitch.isChecked();
                boolean isAppPasswordChecked = appPasswordSwitch.isChecked();
                // Since this is true whenever the app-password switch is on, the removal below
                // happens exactly when both the fingerprint and app-password switches are off.
                boolean isPasswordKeyRemembered = key.isRemembered() || isAppPasswordChecked;

                // This checks the remembered flag as saved above, together with the current
                // switch states.
                if (!isKeystoreChecked && (!isAppPasswordChecked || !isPasswordKeyRemembered)) {
                    removePasswordKey(sourceFilePath);
                }
            }
            // The login has already succeeded, so a fingerprint session still listening is stopped
            // before the dialog closes.
            if (fingerprintHelper != null) {
                fingerprintHelper.cancel();
            }

            dismiss();
            return true;
        } catch (KeePassHeaderUnreadableException kex) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "onClick: ", kex);
            Toast.makeText(getContext(), kex.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (KeePassDatabaseUnreadableException kdex) {
            TraceLog
                    .logWarnWithTagAndThrowable(TAG, "onClick:", kdex);
            Toast.makeText(getContext(), kdex.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (IOException ioex) {
            TraceLog
                    .logWarnWithTagAndThrowable(TAG, "onClick:", ioex);
            Toast.makeText(getContext(), ioex.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (UnsupportedOperationException uex) {
            TraceLog
                    .logWarnWithTagAndThrowable(TAG, "onClick:", uex);
            Toast.makeText(getContext(), uex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the
     * {@link #createFingerprintKey(java.security.KeyStore, javax.crypto.KeyGenerator)} method.
     *
     * @param keyStore The key store to init
     * @return {@code true} if initialization is successful
     */
    private boolean initCipher(KeyStore keyStore) {
        try {
            // AndroidKeyStore has to be loaded, with a null parameter, before getKey can find the
            // entry.
            keyStore.load(null);
            // AndroidKeyStore entries carry no per-entry password, hence the null.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Initialisation can succeed before any fingerprint match; the encryption itself, in
            // verifyCipher, needs the user to authenticate first.
            cipher.init(Cipher.ENCRYPT_MODE, key);

            return true;
        } catch (InvalidKeyException e) {
            if (!(e instanceof KeyPermanentlyInvalidatedException)) {
                throw new RuntimeException("Failed to init Cipher", e);
            }
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchPaddingException | NoSuchAlgorithmException e) {
            // Checked keystore and cipher setup failures are rethrown unchecked, and
            // startFingerprintAuth catches them in its catch-all.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    private void startFingerprintAuth(View dialogView) {
        // Only one listening session is kept, so any earlier helper is cancelled before a new one
        // is made.
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
        fingerprintHelper = new FingerprintAuthenticator(this, getContext());
        // The whole keystore setup is skipped when the helper reports no usable fingerprint; the
        // container then keeps its layout visibility.
        if (fingerprintHelper.isFingerprintAvailable()) {
            if (dialogView != null) {
                View fpUnavailable = dialogView.findViewById(ViewIds.fingerprintContainer);
                if (fpUnavailable != null) {
                    fpUnavailable.setVisibility(View.VISIBLE);
                }
            }
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                        "AndroidKeyStore");
                // A fresh key is generated under KEY_NAME on every call, before the cipher is
                // initialised with it.
                createFingerprintKey(keyStore, keyGenerator);
                if (initCipher(keyStore)) {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    fingerprintHelper.authenticate(cryptoObject);
                } else {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    showFingerprintStatus(getString(StringIds.fingerprintKeyInvalidated), false);
                }
            } catch (Exception ex) {
                showFingerprintStatus(getString(StringIds.fingerprintLoginFailed), false);
                TraceLog.logErrorWithTagAndThrowable(TAG, "", ex);
            }

        }
    }

    /**
     * Reads the preference fresh on each call, so a change made in settings is seen when
     * onActivityResult runs.
     */
    private boolean isAppPasswordEnabled() {
        boolean pwKeystoreEnabled =
                JBPreferences.getInstance(getContext()).getBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED);
        return pwKeystoreEnabled;
    }
    /**
     * Encrypts FP_MESSAGE once with the authenticated cipher; padding or block size errors are
     * logged and yield false, and the ciphertext is discarded.
     */
    private boolean verifyCipher() {
        try {
            cipher.doFinal(FP_MESSAGE.getBytes());
            return true;
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            TraceLog.logErrorWithTag(
                    TAG,
                    "Failed to encrypt the data with the generated key."
                            + e.getMessage());
            return false;
        }
    }

    /**
     * @return The keystore flag passed in the fragment arguments.
     */
    private boolean isUseKeystore() {
        return useKeystore;
    }
    /**
     * Public factory with the app-password switch hidden and the unlink button shown, using a new
     * fragment instance.
     */
    public static PasswordEnterDialogFragment createDialog(final String filePath,
                                                           final String sourceFilePath, boolean useKeystore, final ResultReceiver listener) {
        return createWithArguments(filePath, sourceFilePath, useKeystore, false, true, new PasswordEnterDialogFragment(), listener);
    }
    private void loginWithPassword(String password) {
        // Stays null unless the key file switch is on, a URI is chosen and a context is attached.
        byte[] keyfileBytes = null;

        try {
            // Unlike loginWithKey, key file read errors get no special case here; they fall
            // through to the catch blocks below.
            if (keyfileUri != null && keyfileSwitch.isChecked() && getContext() != null) {
                try (InputStream keyfileStream = getContext().getContentResolver().openInputStream(keyfileUri)) {
                    keyfileBytes = new KeyFileReader().readKey(keyfileStream);
                }
            }

            if (keyfileBytes != null && keyfileBytes.length > 0) {
                ByteArrayInputStream ka = new ByteArrayInputStream(keyfileBytes);
                DatabaseLoader.getInstance(filePath).load(getContext(), password, ka);
            } else {
                DatabaseLoader.getInstance(filePath).load(getContext(), password, null);
            }
            Bundle resultData = new Bundle();
            resultData.putString("resultValue", password);
            resultData.putByteArray("keyfile.bytearray", keyfileBytes);
            resultReceiver.send(Activity.RESULT_OK, resultData);

            Calendar cal = Calendar.getInstance();
            long date = cal.getTimeInMillis();

            // With fingerprint or app password on, the password is stored, remembered only when
            // the app-password switch is on, and both dates are now. Otherwise, with only the key
            // file switch on and a URI chosen, an entry with a null password and the key-file-only
            // flag is stored.
            if (fingerprintSwitch.isChecked() || appPasswordSwitch.isChecked()) {
                savePasswordKey(sourceFilePath, password, appPasswordSwitch.isChecked(), date, date, keyfileUri != null ? keyfileUri.toString() : null, false);
            } else if (keyfileSwitch.isChecked() && keyfileUri != null) {
                savePasswordKey(sourceFilePath, null, false, date, date, keyfileUri.toString(), true);
            }

            // With all three switches off, any entry saved in an earlier session is deleted, so it
            // cannot outlive the user's current choice.
            if (loadPasswordKey(sourceFilePath) != null) {
                boolean isKeystoreChecked = fingerprintSwitch.isChecked();
                boolean isAppPasswordChecked = appPasswordSwitch.isChecked();
                boolean isKeyfileChecked = keyfileSwitch.isChecked();

                if (!isKeystoreChecked && !isAppPasswordChecked && !isKeyfileChecked) {
                    removePasswordKey(sourceFilePath);
                }
            }

            dismiss();
        } catch (KeePassDatabaseUnreadableException kdex) {
            TraceLog
                    .logWarnWithTagAndThrowable(TAG, "onClick:", kdex);
            okButton.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    okButton.setEnabled(true);
                }
            }, 3000);
            String msg = kdex.getLocalizedMessage();
            if (msg != null && msg.toUpperCase().contains("MASTER KEY WRONG")) {
                msg = getString(StringIds.openDatabaseError, getString(StringIds.wrongMasterKey));
            } else {
                msg = getString(StringIds.openDatabaseError, kdex.getLocalizedMessage());
            }
            Toast.makeText(getContext(), msg,
                    Toast.LENGTH_LONG).show();
        } catch (IOException ioex) {
            TraceLog
                    .logWarnWithTagAndThrowable(TAG, "onClick:", ioex);
            okButton.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    okButton.setEnabled(true);
                }
            }, 3000);
            String msg = ioex.getLocalizedMessage();
            if (msg != null && msg.toUpperCase().contains("MASTER KEY WRONG")) {
                msg = getString(StringIds.openDatabaseError, getString(StringIds.wrongMasterKey));
            } else {
                msg = getString(StringIds.openDatabaseError, ioex.getLocalizedMessage());
            }
            Toast.makeText(getContext(), msg,
                    Toast.LENGTH_LONG).show();
        } catch (KeePassHeaderUnreadableException kex) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "onClick: ", kex);
            String msg = getString(StringIds.openDatabaseError, getString(StringIds.unreadableHeader));
            Toast.makeText(getContext(), msg,
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            TraceLog
                    .logWarnWithTagAndThrowable(TAG, "onClick: ", e);
            String msg = getString(StringIds.openDatabaseError, e.getLocalizedMessage());
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    private void removePasswordKey(String databaseFilePath) {
        JBKeyStore.deletePasswordKeyByFile(databaseFilePath);
    }
    /**
     * Error icon and colour are always applied. With fullErrorMessage true the hint comes back
     * after two seconds; with false the message stays until the next status change.
     */
    private void showFingerprintStatus(String result, boolean fullErrorMessage) {
        // Fingerprint callbacks can arrive when the fragment is detached or the views are not
        // bound, so nothing is touched then.
        if (isAdded() && fingerprintIcon != null && fingerprintStatusText != null) {
            fingerprintIcon.setImageResource(Drawables.fingerprintError);
            fingerprintStatusText.setText(result);
            fingerprintStatusText.setTextColor(
                    getResources().getColor(Colors.fingerprintError, null));

            // before we post a new reset runnable, remove any remaining events from the queue
            fingerprintStatusText.removeCallbacks(resetStatusRunnable);
            if (fullErrorMessage) {
                fingerprintStatusText.postDelayed(resetStatusRunnable, 2000);
            }
        }
    }

    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated with fingerprint.
     * 
     * @param keyStore The key store to use.
     * @param keyGenerator The Key generator to generate the key with.
     */
    public void createFingerprintKey(KeyStore keyStore, KeyGenerator keyGenerator) {
        try {
            keyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // Stores the generated key in AndroidKeyStore under KEY_NAME, where initCipher then
            // looks it up.
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException
                | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            // Wrapped unchecked so the catch-all in startFingerprintAuth handles it.
            throw new RuntimeException(exc);
        }
    }

    protected View.OnClickListener createKeyfileClickListener() {
        // Protected so subclasses can supply another listener; the result is handled under
        // REQUEST_CODE_KEYFILE in onActivityResult.
        return new OpenDocumentClickListener(this, REQUEST_CODE_KEYFILE);
    }

    // Callback methods for FingerprintAuthenticator.FingerprintListener
    @Override
    public void onFingerprintFailed() {
        // A finger that is not recognised shows an error that resets to the hint after two
        // seconds.
        showFingerprintStatus(getString(StringIds.fingerprintNotRecognized), true);
    }

    /**
     * Alternative to passing the receiver in the arguments; a receiver found in the arguments
     * replaces it when onCreateDialog runs.
     */
    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result) {
        // The cipher must encrypt successfully before the stored key for sourceFilePath is used;
        // loginWithKey then dismisses on success or toasts on failure. A missing stored key or a
        // failed cipher check shows a failure status that resets after two seconds.
        if (isAdded()) {
            if (verifyCipher()) {
                if (fingerprintIcon != null && fingerprintStatusText != null) {
                    fingerprintStatusText.setText(StringIds.fingerprintSuccess);
                    fingerprintStatusText.setTextColor(
                            getResources().getColor(Colors.fingerprintSuccess, null));

                    fingerprintIcon.setImageResource(Drawables.fingerprintSuccess);
                }
                PasswordKey passwordKey = loadPasswordKey(sourceFilePath);
                if (passwordKey != null) {
                    loginWithKey(passwordKey, true );
                } else {
                    showFingerprintStatus(getString(StringIds.fingerprintLoginFailed), true);
                }
            } else {
                showFingerprintStatus(getString(StringIds.fingerprintLoginFailed), true);
            }
        }
    }

    @Override
    public void onFingerprintError(int i, String s) {
        // If canceled, don't display anything.
        if (i == 5) { return; }
        // Falls back to the generic error text when the system supplies no message.
        CharSequence message;
        if (s != null) {
            message = s;
        } else {
            message = getString(StringIds.fingerprintError);
        }
        // On lockout, keep the message displayed.
        if (i == 7) {
            showFingerprintStatus(message.toString(), false);
        } else {
            // Any other error code shows the message and resets to the hint after two seconds.
            showFingerprintStatus(message.toString(), true);
        }

    }

    @Override
    public void onFingerprintHelp(int i, String s) {
        // Help hints use the error styling and reset after two seconds.
        showFingerprintStatus(s, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each value is read only when its key is present; otherwise the field keeps its default,
        // null or false, or a receiver set earlier through setResultReceiver.
        if (getArguments() != null) {
            if (getArguments().containsKey(BUNDLE_ARGS_FILE_PATH)) {
                filePath = getArguments().getString(BUNDLE_ARGS_FILE_PATH);
            }
            if (getArguments().containsKey(BUNDLE_ARGS_LISTENER)) {
                resultReceiver = getArguments().getParcelable(BUNDLE_ARGS_LISTENER);
            }
            if (getArguments().containsKey(BUNDLE_ARGS_SOURCE_FILE_PATH)) {
                sourceFilePath = getArguments().getString(BUNDLE_ARGS_SOURCE_FILE_PATH);
            }
            if (getArguments().containsKey(BUNDLE_ARGS_USE_KEYSTORE)) {
                useKeystore = getArguments().getBoolean(BUNDLE_ARGS_USE_KEYSTORE, false);
            }
            if (getArguments().containsKey(BUNDLE_ARGS_SHOW_ADD_TO_KEYRING)) {
                showAddToKeyring = getArguments().getBoolean(BUNDLE_ARGS_SHOW_ADD_TO_KEYRING, false);
            }
            if (getArguments().containsKey(BUNDLE_ARGS_SHOW_UNLINK)) {
                showUnlink = getArguments().getBoolean(BUNDLE_ARGS_SHOW_UNLINK, false);
            }
        }


        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        dialogView = getActivity().getLayoutInflater()
                .inflate(LayoutIds.passwordEnterDialog, null);

        TextView privacyPolicyLink = dialogView.findViewById(ViewIds.infoText);
        // Makes the links in the info text respond to taps.
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());

        TextView fileNameView = dialogView.findViewById(ViewIds.fileName);
        passwordField = dialogView.findViewById(ViewIds.passwordInput);
        okButton = dialogView.findViewById(ViewIds.okButton);
        keyfileButton = dialogView.findViewById(ViewIds.keyfileButton);
        Button unlinkButton = dialogView.findViewById(ViewIds.unlinkButton);
        fingerprintIcon = dialogView.findViewById(ViewIds.fingerprintIcon);
        fingerprintStatusText = dialogView.findViewById(ViewIds.fingerprintStatus);
        appPasswordSwitch = dialogView.findViewById(ViewIds.appPasswordSwitch);
        fingerprintSwitch = dialogView.findViewById(ViewIds.fingerprintSwitch);
        keyfileSwitch = dialogView.findViewById(ViewIds.keyfileSwitch);
        keyfilePathText = dialogView.findViewById(ViewIds.keyfileName);

        // Any toggle clears keyfileUri, so a new choice must be made; switching on clicks the key
        // file button to ask for one.
        keyfileSwitch.setOnCheckedChangeListener(new ExtraRowToggleListener(getContext(), keyfilePathText, keyfileUri, false, null,
                new ExtraRowToggleListener.ExtraRowToggleCallback() {
                    @Override
                    public void onToggled(boolean isChecked) {
                        keyfileUri = null;
                        // Show file picker if switch is enabled:
                        if (isChecked) {
                            keyfileButton.performClick();
                        }
                    }
                }));

        // Becomes true only when a remembered key logs in successfully below, which also hides the
        // fingerprint switch.
        boolean appPasswordMode = false;

        PasswordKey passwordKey = loadPasswordKey(sourceFilePath);
        if (passwordKey != null) {
            if (passwordKey.isRemembered()) {
                // Checked before the switch listener is attached further down, so no confirmation
                // dialog appears.
                appPasswordSwitch.setChecked(true);

                // Logs in during dialog creation with the remembered key; on failure the dialog
                // stays for manual entry.
                appPasswordMode = loginWithKey(passwordKey, false);
            }

            String keyfilePathPref = passwordKey.getKeyfilePath();
            if (keyfilePathPref != null) {
                // Checking the switch fires the toggle callback, which clears keyfileUri and
                // clicks the key file button. That button has no click listener yet, so no picker
                // opens, and the URI is set only after the callback so it is not cleared.
                keyfileSwitch.setChecked(true);
                keyfileUri = Uri.parse(keyfilePathPref);
                keyfilePathText.setText(FileUtils.getFileName(getContext(), keyfileUri));
            }
        }

        // Attached after the stored state has been restored, so the programmatic setChecked calls
        // above run no listener logic.
        appPasswordSwitch.setOnCheckedChangeListener(new AppPasswordToggleListener());
        fingerprintSwitch.setOnCheckedChangeListener(new KeystoreToggleListener());

        boolean fpAuthAvailable = false;

        if (appPasswordMode || !FileUtils.hasFingerprintPermission(getContext())) {
            fingerprintSwitch.setVisibility(View.GONE);
        } else {
            FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            // Fingerprint use needs the service, the hardware and at least one enrolled
            // fingerprint.
            fpAuthAvailable = fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();

            if (fpAuthAvailable) {
                fingerprintSwitch.setVisibility(View.VISIBLE);

                // Auto-start happens only for a stored key that is neither remembered nor
                // key-file-only, that is, one saved with the fingerprint switch on.
                if (passwordKey == null || passwordKey.isRemembered() || passwordKey.isSavedForKeyfileOnly()) {

                } else {
                    // The fingerprint switch listener is attached by now. It either unchecks the
                    // app-password switch or, when useKeystore is false, shows the settings
                    // dialog.
                    fingerprintSwitch.setChecked(true);

                    startFingerprintAuth(dialogView);
                }
            }
        }

        fileNameView.setText(FilenameUtils.getName(filePath));
        appPasswordSwitch.setVisibility(showAddToKeyring ? View.VISIBLE : View.GONE);
        // Unlink reports result code 1 with "unlink" and leaves dismissing to the receiver.
        if (showUnlink) {
            unlinkButton.setVisibility(View.VISIBLE);
            unlinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle resultData = new Bundle();
                    resultData.putString("resultValue", "unlink");
                    resultReceiver.send(1, resultData);
                }
            });
        }

        okButton.setOnClickListener(new SubmitClickListener());
        keyfileButton.setOnClickListener(createKeyfileClickListener());

        // The keyboard's Done key acts as OK only while OK is enabled, and the event is consumed
        // even during the three-second lockout.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (okButton.isEnabled()) {
                        okButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        Dialog d = builder.create();
        // The soft keyboard opens with the dialog so the password can be typed at once.
        if (d.getWindow() != null) {
            d.getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return d;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings, the app-password switch stays on only if the preference is now
        // enabled and useKeystore allows it; in that case fingerprint is switched off so only one
        // mode is selected.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (isAppPasswordEnabled() && isUseKeystore()) {
                appPasswordSwitch.setChecked(true);
                fingerprintSwitch.setChecked(false);
            } else {
                appPasswordSwitch.setChecked(false);
            }
        } else if (requestCode == REQUEST_CODE_SETTINGS_FINGERPRINT) {
            // Returning from fingerprint settings, the switch outcome depends only on the fixed
            // useKeystore argument; when it allows, app password is switched off in turn.
            if (isUseKeystore()) {
                fingerprintSwitch.setChecked(true);
                appPasswordSwitch.setChecked(false);
            } else {
                fingerprintSwitch.setChecked(false);
            }
        } else if (requestCode == REQUEST_CODE_KEYFILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    keyfileUri = data.getData();
                    if (keyfileUri != null) {
                        // A persistable read grant lets the URI stored in a PasswordKey be opened
                        // again in later sessions.
                        getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        if (keyfilePathText != null) {
                            if (keyfileUri != null) {
                                keyfilePathText.setText(FileUtils.getFileName(getContext(), keyfileUri));
                            }
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                keyfileSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The receiver is told about the cancel with a null bundle before the default cancel
        // handling runs.
        resultReceiver.send(Activity.RESULT_CANCELED, null);
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        // Fingerprint listening stops while the fragment is paused; onResume may start it again.
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The view guard and screenshot blocking run on every resume. The fingerprint start here
        // mirrors onCreateDialog, and because startFingerprintAuth cancels any earlier session, a
        // session started there is replaced here.
        super.onResume();

        if (dialogView != null) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                FileUtils.preventScreenshots(dialog.getWindow());
            }

            boolean fpAuthAvailable = false;

            if (FileUtils.hasFingerprintPermission(getContext())) {
                FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
                fpAuthAvailable = fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();

                if (fpAuthAvailable) {
                    fingerprintSwitch.setVisibility(View.VISIBLE);

                    PasswordKey passwordKey = loadPasswordKey(sourceFilePath);
                    if (passwordKey == null || passwordKey.isRemembered() || passwordKey.isSavedForKeyfileOnly()) {

                    } else {
                        fingerprintSwitch.setChecked(true);

                        startFingerprintAuth(dialogView);
                    }
                }
            }
        }
    }

    /**
     * Three outcomes: the key file switch on with no file gives a toast; a chosen key file or a
     * non-empty password logs in; otherwise OK is locked for three seconds with an empty-password
     * toast. For example, an empty password with a key file chosen still logs in.
     */
    class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String password = passwordField.getText().toString();
            boolean isValidPassword = !password.isEmpty();

            if (keyfileUri == null && keyfileSwitch.isChecked()) {
                Toast.makeText(v.getContext(), StringIds.noKeyfileSelected,
                        Toast.LENGTH_LONG).show();
            } else if ((keyfileUri != null && keyfileSwitch.isChecked()) || isValidPassword) {
                loginWithPassword(password);
            } else {
                okButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        okButton.setEnabled(true);
                    }
                }, 3000);
                String message = getString(StringIds.emptyPassword);
                Toast.makeText(v.getContext(), message,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only reacts to checking; unchecking does nothing here. When useKeystore is false, the
     * message gains an extra note, OK is disabled and only Settings leads on; confirming turns
     * fingerprint off, so the two modes exclude each other.
     */
    class AppPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                final boolean useKeystore = PasswordEnterDialogFragment.this.isUseKeystore();
                String message = getString(StringIds.addToKeyringMessage);

                if (!useKeystore) {
                    message = message + "\n\n" + getString(StringIds.appPasswordDisabledMessage);
                }

                Dialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(StringIds.addToKeyringTitle)          //set alert's title
                        .setMessage(message)   //set the message to display
                        .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                PasswordEnterDialogFragment.this.appPasswordSwitch.setChecked(true);
                                PasswordEnterDialogFragment.this.fingerprintSwitch.setChecked(false);
                            }
                        })
                        .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                PasswordEnterDialogFragment.this.appPasswordSwitch.setChecked(false);
                            }
                        })
                        .setNeutralButton(StringIds.settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // The settings activity is looked up by class name; if it is
                                // absent the click only logs, and the switch stays as it is.
                                Class settingsActivityClass = null;
                                try {
                                    settingsActivityClass = Class.forName("com.dalvavio.smenc.ui.SettingsActivity");
                                } catch (ClassNotFoundException ex) {
                                    TraceLog.logWarnWithTagAndThrowable(TAG, "onClick: ", ex);
                                }

                                if (settingsActivityClass != null) {
                                    final Intent intent = new Intent(getContext(), settingsActivityClass);
                                    PasswordEnterDialogFragment.this.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                                }
                            }
                        })
                        .create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {
                        // Dialog buttons exist only after the dialog is shown, so their state is
                        // set in this callback.
                        final AlertDialog alertDialog = (AlertDialog) dialog;
                        View positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                        View neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

                        if (!useKeystore) {
                            positiveButton.setEnabled(false);
                            neutralButton.setVisibility(View.VISIBLE);
                        } else {
                            positiveButton.setEnabled(true);
                            neutralButton.setVisibility(View.GONE);
                        }
                    }
                });

                // Back or an outside tap unchecks the switch. Choosing a button dismisses rather
                // than cancels, so after Settings the switch stays on until onActivityResult
                // decides.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        PasswordEnterDialogFragment.this.appPasswordSwitch.setChecked(false);
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * On checking, with useKeystore false, a dialog offers OK, which unchecks, or Settings,
     * returning under REQUEST_CODE_SETTINGS_FINGERPRINT. With useKeystore true, app password is
     * unchecked, which that switch's listener ignores. Checking alone starts no authentication;
     * the key is stored on the next password login.
     */
    class KeystoreToggleListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                final boolean useKeystore = PasswordEnterDialogFragment.this.isUseKeystore();

                if (!useKeystore) {
                    Dialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle(StringIds.fingerprintTitle)          //set alert's title
                            .setMessage(StringIds.appPasswordDisabledMessage)   //set the message to display
                            .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PasswordEnterDialogFragment.this.fingerprintSwitch.setChecked(false);
                                }
                            })
                            .setNeutralButton(StringIds.settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    Class settingsActivityClass = null;
                                    try {
                                        settingsActivityClass = Class.forName("com.dalvavio.smenc.ui.SettingsActivity");
                                    } catch (ClassNotFoundException ex) {
                                        TraceLog.logWarnWithTagAndThrowable(TAG, "onClick: ", ex);
                                    }

                                    if (settingsActivityClass != null) {
                                        final Intent intent = new Intent(getContext(), settingsActivityClass);
                                        PasswordEnterDialogFragment.this.startActivityForResult(intent, REQUEST_CODE_SETTINGS_FINGERPRINT);
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                } else {
                    appPasswordSwitch.setChecked(false);
                }

            }
        }
    }
}
