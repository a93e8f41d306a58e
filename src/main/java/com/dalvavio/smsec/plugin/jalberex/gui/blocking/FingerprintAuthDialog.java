/*
 * Guards a protected app, or one of its activities, behind a fingerprint prompt shown as a dialog
 * fragment. newInstance and the saved-state hooks carry the package and activity names, and
 * onCreateDialog builds the dialog and fills in the target's label and icon. The show listener
 * then wires the recovery and emergency links and the cancel button. Each onResume generates an
 * AndroidKeyStore AES key that needs user authentication, initializes a cipher with it and starts
 * listening; onPause stops listening. The sensor callbacks update the status text, and on success
 * an encryption with the authenticated cipher must pass before the package group is authorized and
 * the host activity is finished.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.LinkClickableSpan;
import com.dalvavio.smsec.core.resources.ui.TextLinkifier;

import app.install.PackageUtils;
import app.protect.AuthorizationCache;
import app.ui3.FinishBroadcasts;
import app.emergencycall.EmergencyDialerLauncher;
import app.shared.utils.FingerprintAuthenticator;
import logging.TraceLog;
import app.protection.DrawableIds;
import app.protection.LayoutIds;
import app.protection.QuadResIds;
import app.protection.RecoveryMail;
import app.protection.StringIds;
import app.protection.ViewIds;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Fingerprint authentication dialog
 */
public final class FingerprintAuthDialog extends DialogFragment implements FingerprintAuthenticator.FingerprintListener {

    private static final String LOG_TAG = "AP_FINGERPRINT";

    /**
     * createKey generates a key under this alias on every resume, and initCipher loads it back by
     * the same alias.
     */
    private static final String KEY_NAME = "smsec_fingerprint_key";
    /**
     * Initialized by initCipher and wrapped in cryptoObject; after the sensor accepts a finger,
     * verifyCipher uses this same instance to prove the authentication unlocked the key.
     */
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Assigned in onCreateDialog; the show listener reads its negative button, so it must exist
     * before the dialog is shown.
     */
    private AlertDialog alertDialog = null;
    private ImageView iconView;
    private TextView messageView;

    /**
     * Holds the status text's normal color, captured by showMessage before it switches to the
     * error color, so restoreMessageTask can switch back; it is zero until the first message.
     */
    private int textColor;
    /**
     * Replaced with a new instance on every resume; closeAuthorization cancels it and sets it to
     * null so later cancels are skipped.
     */
    private FingerprintAuthenticator fingerprintHelper = null;
    /**
     * Set by newInstance and kept across recreation through onSaveInstanceState and onCreate.
     */
    private String protectedAppPackage = null;
    /**
     * Null means the whole package is being unlocked; otherwise a class name resolved against
     * protectedAppPackage in populateAppInfo.
     */
    private String activityToAuthorize = null;

    /**
     * Posted two seconds after a temporary message to bring back the prompt text, normal color and
     * fingerprint icon; it does nothing once the activity is gone or its window is no longer
     * shown.
     */
    Runnable restoreMessageTask = new Runnable() {
        @Override
        public void run() {
            if ((null != getActivity()) && getActivity().getWindow().getDecorView().isShown()) {
                messageView.setTextColor(textColor);
                messageView.setText(messageView.getResources().getString(StringIds.fingerprintPrompt));
                iconView.setImageResource(DrawableIds.fingerprint);
            }
        }
    };

    /**
     * Handles a click on the recovery link by switching to the other unlock method that the
     * preferences select.
     */
    private static class AuthSuccessCallback implements LinkClickableSpan.ClickListener {

        private final DialogShowListener listener;

        AuthSuccessCallback(DialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLinkClicked() {
            if (!listener.dialog.getActivity().isFinishing()) {
                // An auth type of 2 opens the pattern activity with the same package and activity;
                // any other value falls through to the PIN dialog.
                int authType = SmSecPreferences.getInstance(listener.dialog.getActivity()).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_AUTHTYPE);
                if (authType == 2) {
                    Intent intent = new Intent(listener.dialog.getContext(), AuthorizeActivityPattern.class);
                    intent.putExtra("activity2authorize", listener.dialog.activityToAuthorize);
                    intent.putExtra("protectedapp", ProtectedApp.createJalbeRexEntry(listener.dialog.protectedAppPackage));
                    intent.setAction(Intent.ACTION_MAIN);
                    listener.dialog.getActivity().startActivity(intent);
                    // closeAuthorization finishes the current activity and suppresses the lock,
                    // leaving the pattern activity as the one that unlocks.
                    listener.dialog.closeAuthorization(null);
                } else {
                    // The PIN dialog is shown on this same activity, so only the sensor is stopped
                    // and this fragment dismissed; the activity is not finished.
                    AuthorizePinDialog.create(listener.dialog.protectedAppPackage, listener.dialog.activityToAuthorize).showPinEntry(listener.dialog.getActivity().getSupportFragmentManager());
                    if (listener.dialog.fingerprintHelper != null) {
                        listener.dialog.fingerprintHelper.cancel();
                    }
                    listener.dialog.dismiss();
                }
            }
        }
    }

    /**
     * Installed on the button in onShow, replacing the button's own handler, so cancel always
     * leaves the protected app instead of just closing the dialog.
     */
    private static class CancelClickListener implements View.OnClickListener {
        private final DialogShowListener listener;

        CancelClickListener(DialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.dialog.leaveProtectedApp(listener.contentView);
        }
    }

    /**
     * Undoes what onShow set up: removes link spans and click handling from both texts and puts
     * back their plain strings, then clears the authorized flag that onCreateDialog set.
     */
    private static class DismissListener implements DialogInterface.OnDismissListener {
        private final DialogShowListener listener;

        DismissListener(DialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The recovery text is reset only when a recovery password exists.
            if (RecoveryMail.hasRecoveryPassword(listener.dialog.getContext())) {
                TextView recoveryPasswordText = listener.contentView.findViewById(ViewIds.recoveryPassword);
                Spannable spannable = (Spannable) recoveryPasswordText.getText();
                LinkClickableSpan[] spans = spannable.getSpans(0, spannable.length() - 1, LinkClickableSpan.class);
                for (LinkClickableSpan linkClickableSpan : spans) {
                    spannable.removeSpan(linkClickableSpan);
                }
                recoveryPasswordText.setOnClickListener(null);
                recoveryPasswordText.setClickable(false);
                recoveryPasswordText.setText(StringIds.recoveryPasswordText);
            }
            TextView emergencyCallText = listener.contentView.findViewById(ViewIds.emergencyCall);
            // The emergency text is hidden when onShow skipped linkifying it, so only a visible
            // text has spans to strip.
            if (emergencyCallText.getVisibility() != View.GONE) {
                Spannable spannable = (Spannable) emergencyCallText.getText();
                LinkClickableSpan[] spans = spannable.getSpans(0, spannable.length() - 1, LinkClickableSpan.class);
                for (LinkClickableSpan linkClickableSpan : spans) {
                    spannable.removeSpan(linkClickableSpan);
                }
                emergencyCallText.setOnClickListener(null);
                emergencyCallText.setClickable(false);
                emergencyCallText.setText(StringIds.emergencyCall);
            }
            AuthorizeActivity.setAuthorized(false);
        }
    }

    /**
     * Carries the fragment and its inflated content view, which the link, cancel and dismiss
     * listeners all reach through it.
     */
    class DialogShowListener implements DialogInterface.OnShowListener {
        final FingerprintAuthDialog dialog;
        final View contentView;

        DialogShowListener(FingerprintAuthDialog dialog, View contentView) {
            this.dialog = dialog;
            this.contentView = contentView;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // onShow can run after the fragment is detached, when getString and getContext would
            // fail.
            if (!dialog.isAdded()) {
                return;
            }
            TextView recoveryPasswordText = contentView.findViewById(ViewIds.recoveryPassword);
            TextLinkifier.linkify(recoveryPasswordText, dialog.getString(StringIds.recoveryPasswordLink), new AuthSuccessCallback(this));

            TextView emergencyCallText = contentView.findViewById(ViewIds.emergencyCall);
            // The emergency link is offered only when the protected package is neither this app
            // nor one of the two system packages listed; otherwise the text is hidden.
            if (!dialog.protectedAppPackage.equals(dialog.getContext().getPackageName()) &&
                    !dialog.protectedAppPackage.equals("com.android.settings") &&
                    !dialog.protectedAppPackage.equals("com.android.packageinstaller")) {
                TextLinkifier.linkify(emergencyCallText, dialog.getString(StringIds.emergencyCall), new RestartProtectionCallback(this));
            } else {
                emergencyCallText.setVisibility(View.GONE);
            }

            // The negative button exists only once the dialog is shown, which is why it is rewired
            // here rather than in onCreateDialog.
            Button cancelButton = dialog.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            cancelButton.setOnClickListener(new CancelClickListener(this));
            dialog.alertDialog.setOnDismissListener(new DismissListener(this));
        }
    }

    /**
     * Opens the emergency dialer from the emergency link unless the host activity is already
     * finishing.
     */
    private static class RestartProtectionCallback implements LinkClickableSpan.ClickListener {
        private final DialogShowListener listener;

        RestartProtectionCallback(DialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLinkClicked() {
            if (!listener.dialog.getActivity().isFinishing()) {
                EmergencyDialerLauncher.openEmergencyDialer(listener.dialog.getActivity());
            }
        }
    }

    /**
     * Dismisses the dialog, stops the sensor, finishes the host activity and then suppresses the
     * lock; getActivity must still be attached here.
     */
    private void closeAuthorization(View v) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
            fingerprintHelper = null;
        }

        getActivity().finish();
        AuthorizeActivity.setSuppressLock(true);
    }

    /**
     * Loads the key stored under KEY_NAME and initializes an AES/CBC/PKCS7 cipher for encryption,
     * matching the spec in createKey. Returns false only for a permanently invalidated key; any
     * other InvalidKeyException becomes a RuntimeException, and checked exceptions propagate to
     * initFingerprint.
     */
    private boolean initCipher(final KeyStore keyStore) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //return true if cipher was initialized without exception
            return true;
        } catch (InvalidKeyException e) {
            //in case the FINGERPRINT has been changed we cannot init the cipher
            if (e instanceof KeyPermanentlyInvalidatedException) {
                return false;
            }
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Does nothing past creating the helper when no fingerprint is available. When initCipher
     * returns false, cryptoObject is still created but authenticate is never called, so the sensor
     * does not listen and only the links and cancel remain usable.
     */
    private void initFingerprint() {
        fingerprintHelper = new FingerprintAuthenticator(this, getContext());
        if (fingerprintHelper.isFingerprintAvailable()) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                createKey(keyStore, keyGenerator);
                if (initCipher(keyStore)) {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    fingerprintHelper.authenticate(cryptoObject);
                } else {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                }
            } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | CertificateException | IOException | UnrecoverableKeyException e) {
                // Logs the keystore and provider failures declared by the calls above.
                TraceLog.logErrorWithTagAndThrowable(LOG_TAG, "Cannot init fingerprint authorization", e);
            } catch (Exception e) {
                // Also catches the RuntimeException thrown by initCipher and anything else, so a
                // setup failure never escapes onResume.
                TraceLog.logErrorWithTagAndThrowable(LOG_TAG, "Unexpected exception: cannot init fingerprint authorization", e);
            }
        }
    }

    /**
     * Runs after a successful scan; it returns true only when doFinal succeeds on the
     * authenticated cipher. Only padding and block size errors are caught and turned into false.
     */
    private boolean verifyCipher() {
        try {
            //encrypt an arbitrary text just to verify the authenticated cipher
            cipher.doFinal("smsec_fingerprint_message".getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (BadPaddingException | IllegalBlockSizeException e) {

            TraceLog.logErrorWithTag(LOG_TAG,
                    "Failed to encrypt the data with the generated key." + e.getMessage());
            return false;
        }
    }

    /**
     * Sets the fields directly instead of through fragment arguments; onSaveInstanceState and
     * onCreate carry them across recreation.
     */
    public static FingerprintAuthDialog newInstance(String protectedAppPackage, String activityToAuthorize) {
        FingerprintAuthDialog fingerprintAuthDialog = new FingerprintAuthDialog();
        fingerprintAuthDialog.protectedAppPackage = protectedAppPackage;
        fingerprintAuthDialog.activityToAuthorize = activityToAuthorize;
        return fingerprintAuthDialog;
    }

    /**
     * With no activity given, or one that does not resolve, it shows the package's label and icon;
     * a missing package is logged and the icon left unchanged.
     */
    private void populateAppInfo(View contentView) {
        TextView appText = contentView.findViewById(ViewIds.appName);
        // A local view for the app icon, separate from the iconView field that shows fingerprint
        // state.
        ImageView iconView = contentView.findViewById(ViewIds.appIcon);
        PackageManager pm = getContext().getPackageManager();
        if (activityToAuthorize == null) {
            appText.setText(PackageUtils.getAppLabel(getContext(), protectedAppPackage));
            try {
                iconView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(protectedAppPackage));
            } catch (PackageManager.NameNotFoundException e) {
                TraceLog.logErrorWithThrowable(LOG_TAG, e);
            }
        } else {
            Intent actIntent = new Intent();
            actIntent.setComponent(new ComponentName(protectedAppPackage, activityToAuthorize));
            ResolveInfo info = pm.resolveActivity(actIntent, 0);

            if (info != null) {
                appText.setText(info.loadLabel(pm));
                iconView.setImageDrawable(info.loadIcon(pm));
            } else {
                appText.setText(PackageUtils.getAppLabel(getContext(), protectedAppPackage));
                try {
                    iconView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(protectedAppPackage));
                } catch (PackageManager.NameNotFoundException e) {
                    TraceLog.logErrorWithThrowable(LOG_TAG, e);
                }
            }
        }
    }

    /**
     * Uses the iconView and messageView fields, so onCreateDialog must look them up first.
     */
    private void showFingerprintViews(View contentView) {
        iconView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message with the error icon and color only while the fragment is attached and its
     * window is shown. When delayedRestore is set, the prompt comes back two seconds after the
     * latest message.
     */
    private void showMessage(String message, boolean delayedRestore) {
        // check if dialog is already added
        if (isAdded() && iconView != null && messageView != null && getActivity() != null && getActivity().getWindow().getDecorView().isShown()) {
            iconView.setImageResource(DrawableIds.fingerprintError);
            messageView.setText(message);
            int errorColor = getResources().getColor(QuadResIds.fingerprintErrorColor, null);
            // Saves the color only when it is not already the error color; after two errors in a
            // row the second sees the error color and keeps the normal color saved by the first.
            if (messageView.getCurrentTextColor() != errorColor) {
                textColor = messageView.getCurrentTextColor();
            }
            messageView.setTextColor(errorColor);
            // Drops any restore still pending, so only the latest message's timer runs and a
            // message without delayed restore stays up.
            messageView.removeCallbacks(restoreMessageTask);
            if (delayedRestore) {
                messageView.postDelayed(restoreMessageTask, 2000);
            }
        }
    }

    /**
     * Generates an AES key for encryption and decryption with CBC and PKCS7 that needs user
     * authentication, matching what initCipher asks for. Failures are only reported, so initCipher
     * may then find no key.
     */
    public void createKey(KeyStore keyStore, KeyGenerator keyGenerator) {
        try {
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            TraceLog.reportException(e);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(LayoutIds.fingerprintDialog, null);

        // These fields must be set before initFingerprint or showMessage can touch them.
        iconView = contentView.findViewById(ViewIds.fingerprintIcon);
        messageView = contentView.findViewById(ViewIds.fingerprintStatus);

        builder.setTitle(getString(StringIds.fingerprintDialogTitle));
        builder.setView(contentView);
        showFingerprintViews(contentView);
        populateAppInfo(contentView);

        // On release of the back key, the listener leaves the protected app and consumes the event
        // so the dialog's own back handling does not run; the search key is swallowed and other
        // keys pass on.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    leaveProtectedApp(contentView);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        // Gives the dialog a negative button; its handler is replaced in onShow.
        builder.setNegativeButton(StringIds.buttonCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing here, we will override this button later to change the close behaviour
            }
        });
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogShowListener(this, contentView));
        // Set when the dialog is built; DismissListener clears it.
        AuthorizeActivity.setAuthorized(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return alertDialog;
    }

    /**
     * When this app itself is protected, it broadcasts a finish and relaunches the app's own
     * launch activity; otherwise it goes to the home screen. Either way closeAuthorization then
     * finishes the host activity.
     */
    public void leaveProtectedApp(View v) {
        if (protectedAppPackage.equals(getContext().getPackageName())) {
            FinishBroadcasts.sendActivityFinish(getContext());
            startActivity(getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()));
        } else {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(launcherIntent);
        }
        closeAuthorization(v);
    }

    @Override
    public void onFingerprintFailed() {
        // The not-recognized message stays for two seconds before the prompt returns.
        if (this.isAdded()) {
            showMessage(getString(StringIds.fingerprintNotRecognized), true);
        }
    }

    @Override
    public void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result) {
        // The scan alone is not enough: the authenticated cipher must also encrypt before the
        // group is unlocked.
        if (verifyCipher()) {
            // The group is authorized even when the activity check below then skips closing the
            // dialog.
            AuthorizationCache.getInstance().authorizeGroup(protectedAppPackage);
            // Stops a pending restore from overwriting the success text before the dialog closes.
            messageView.removeCallbacks(restoreMessageTask);
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (iconView != null && messageView != null) {
                    messageView.setText(StringIds.fingerprintRecognized);
                    messageView.setTextColor(getResources().getColor(QuadResIds.fingerprintRecognizedColor, null));
                    iconView.setImageResource(DrawableIds.fingerprintSuccess);
                    closeAuthorization(null);
                } else {
                    closeAuthorization(null);
                }
            }
        } else {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && this.isAdded()) {
                showMessage(getString(StringIds.fingerprintVerificationFailed), true);
            }
        }
    }

    @Override
    public void onFingerprintError(final int errMsgId, String errString) {
        // A canceled error is ignored, because it follows cancel calls made by onPause and
        // closeAuthorization.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }
        if (errString == null) {
            errString = getString(StringIds.fingerprintError);
        }
        // A lockout message stays on screen without restore; any other error goes back to the
        // prompt after two seconds.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            showMessage(errString, false);
        } else {
            showMessage(errString, true);
        }

    }

    @Override
    public void onFingerprintHelp(int help, String str) {
        // Help hints from the sensor are shown like errors and restored after two seconds.
        showMessage(str, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the names under the same keys onSaveInstanceState writes; on first creation the
        // values from newInstance are kept.
        if (savedInstanceState != null) {
            protectedAppPackage = savedInstanceState.getString("protectedapp");
            activityToAuthorize = savedInstanceState.getString("activity2authorize");
        }
    }

    @Override
    public void onPause() {
        // Stops listening while paused; any exception from the helper is reported instead of
        // breaking the pause.
        if (fingerprintHelper != null) {
            try {
                fingerprintHelper.cancel();
            } catch (Exception e) {
                TraceLog.reportException(e);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Regenerates the key and restarts authentication on every resume, pairing with the cancel
        // in onPause.
        initFingerprint();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("protectedapp", protectedAppPackage);
        outState.putString("activity2authorize", activityToAuthorize);
    }


}
