/*
 * Shows a dialog that asks the user to unlock a protected app by fingerprint, with links to fall
 * back to PIN or pattern entry and, for most apps, an emergency action. On each resume,
 * initFingerprint generates an AES key in the Android keystore that needs user authentication,
 * initialises an encrypting cipher with it and, when that works, hands the cipher to a
 * FingerprintHandler to start listening; onPause stops listening. The handler reports back through
 * the four onAuthentication callbacks. A success counts only if the cipher can then encrypt a test
 * message, after which the app is authorized with ProtectionEngine and the host activity finishes.
 * Failures, help text and errors appear in the status views and revert to the default prompt after
 * two seconds, except lockout, which stays.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.appprotectengine.ProtectionEngine;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.SpanClickable;
import com.dalvavio.smsec.core.resources.ui.SpanHelper;
import com.dalvavio.smsec.core.smsecresources.ui.ReceiverHelper;
import com.dalvavio.smsec.core.smsectrace.TraceLog;
import com.dalvavio.smsec.core.smsutils.PackageLabelHelper;
import com.dalvavio.smsec.plugin.jalberex.EmergencyHelper;
import com.dalvavio.smsec.plugin.jalberex.FingerprintHandler;
import com.dalvavio.smsec.plugin.jalberex.R;
import com.dalvavio.smsec.plugin.jalberex.RecoveryHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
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

public final class AuthorizeFingerPrintDialog extends DialogFragment implements FingerprintHandler.FingerprintCallback{
    /**
     * Built by buildDialog; dismissAndFinish dismisses it, and onShow reads its negative button.
     */
    private AlertDialog alertDialog = null;
    /**
     * Package name of the app being unlocked; it must be non-null once the dialog shows, because
     * onShow and cancelAuthorization call equals on it.
     */
    private String protectedApp;
    /**
     * Optional activity class inside protectedApp; when null, showAppInfo shows only the package
     * label and icon.
     */
    private String activityToAuthorize;
    /**
     * Null until the first onResume; dismissAndFinish stops it and sets it back to null.
     */
    private FingerprintHandler fingerprintHandler = null;

    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Set by initCipher; after a fingerprint success, checkCipher uses it to prove the key was
     * really unlocked.
     */
    private Cipher cipher;
    /**
     * Looked up in buildDialog and then changed by showError, resetStatusRunnable and the success
     * path.
     */
    private ImageView fingerprintIcon;
    private TextView statusText;


    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance sets the fields directly, so after recreation they come only from the bundle
        // written in onSaveInstanceState, under the same two keys.
        if(savedInstanceState != null) {
            protectedApp = savedInstanceState.getString("protectedapp");
            activityToAuthorize = savedInstanceState.getString("activity2authorize");
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void initFingerprint() {
        // A new handler is made on every resume, replacing the one stopped in onPause.
        fingerprintHandler = new FingerprintHandler(this, getContext());

        // When fingerprint is unavailable, no key or cipher is made and nothing listens; the PIN
        // or pattern link remains the way in.
        if(fingerprintHandler.isAvailable()) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

                createKey(keyStore, keyGenerator);
                // initCipher returns false when the key was permanently invalidated; the handler
                // then never starts listening, so no fingerprint callback can arrive.
                if (initCipher(keyStore)) {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    fingerprintHandler.startListening(cryptoObject);
                } else {
                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                }
            } catch (KeyStoreException | NoSuchAlgorithmException
                    | NoSuchProviderException
                    | CertificateException | IOException
                    | UnrecoverableKeyException
                    | InvalidAlgorithmParameterException e) {
                // Checked failures are only logged; the dialog stays open without listening.
                TraceLog.logError("AP_FINGERPRINT", "Cannot init fingerprint authorization", e);
            } catch (Exception e) {
                // Also catches the RuntimeException that initCipher throws for other key problems,
                // and NoSuchPaddingException.
                TraceLog.logError("AP_FINGERPRINT", "Unexpected exception: cannot init fingerprint authorization", e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher(KeyStore keyStore) throws CertificateException, NoSuchAlgorithmException, IOException, NoSuchPaddingException, UnrecoverableKeyException, KeyStoreException {
        try {
            // Loading with null initialises the AndroidKeyStore, which has no stream; this is
            // needed before getKey.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("smsec_fingerprint_key", null);
            // Builds "AES/CBC/PKCS7Padding", which must match the block mode and padding in
            // createKey's spec, or init rejects the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // No IV is passed, so the provider chooses one for encryption. Because the key
            // requires user authentication, the cipher cannot encrypt until a fingerprint unlocks
            // it through the CryptoObject.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (InvalidKeyException e) {
            // An invalidated key yields false; any other InvalidKeyException is wrapped and thrown
            // to initFingerprint's general catch.
            if (e instanceof KeyPermanentlyInvalidatedException)
                return false;
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void createKey(KeyStore keyStore, KeyGenerator keyGenerator) throws CertificateException, NoSuchAlgorithmException, IOException, InvalidAlgorithmParameterException {
        try {
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder("smsec_fingerprint_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            // Failures are only logged, so initCipher still runs afterwards and reads whatever key
            // the alias holds.
            TraceLog.logException(e);
        }
    }

    /**
     * Called only after a fingerprint success: encrypting a fixed message works only if that
     * authentication unlocked this cipher's key. The ciphertext is discarded, and false leads to
     * an error message instead of authorization.
     */
    private boolean checkCipher() {
        try {
            cipher.doFinal("smsec_fingerprint_message".getBytes(StandardCharsets.UTF_8));
            return true;

        } catch (BadPaddingException | IllegalBlockSizeException e) {
            TraceLog.logWarning("AP_FINGERPRINT", "Failed to encrypt the data with the generated key." + e.getMessage());
            return false;
        }
    }


    @SuppressLint("InflateParams")
    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        // Inflates the layout, caches the status views, fills in app info and wires key handling.
        // Listeners that need the dialog's buttons are attached in onShow, since those buttons
        // exist only once the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        @SuppressLint("InflateParams") final View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_authorize_app_finger, null);
        fingerprintIcon = (ImageView) layout.findViewById(R.id.smsec_fingerprint_icon);
        statusText = (TextView) layout.findViewById(R.id.smsec_fingerprint_status);
        builder.setTitle(getString(R.string.ap_password_enter_header));
        builder.setView(layout);

        showFingerprintViews(layout);
        showAppInfo(layout);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is acted on only at ACTION_UP, so one press cancels once; returning true
                // consumes it. The search key is consumed so it cannot act while the dialog is up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    cancelAuthorization(layout);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        // Define negative button but work with OnShowListener to prevent
        // dismissing the dialog automatically after clicking.
        builder.setNegativeButton(R.string.smsec_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing here
            }
        });
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog can show after the fragment is detached, when getString and
                // getActivity would fail, so the wiring is skipped.
                if(!isAdded()) {
                  return;
                }

                TextView recovery = (TextView) layout.findViewById(R.id.ap_recovery);
                SpanHelper.setClickableText(recovery, getString(R.string.ap_enter_pin), new SpanClickable.ClickListener() {

                    @Override
                    public void onClick() {
                        if (!getActivity().isFinishing()) {
                            SmSecPreferences pref = SmSecPreferences.getInstance(getActivity());
                            // A stored auth type of 2 opens AuthorizeActivityPattern and finishes
                            // the host activity. Any other value opens the PIN dialog in the same
                            // activity and dismisses only this fragment, after stopping the
                            // fingerprint listener.
                            if (pref.getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_AUTHTYPE) == 2) {
                                Intent launcher = new Intent(getContext(), AuthorizeActivityPattern.class);
                                launcher.putExtra("activity2authorize", activityToAuthorize);
                                // The pattern activity gets the app wrapped by
                                // ProtectedApp.createJalbeRexEntry, not the raw package name.
                                launcher.putExtra("protectedapp",
                                        ProtectedApp.createJalbeRexEntry(protectedApp));
                                getActivity().startActivity(launcher);
                                dismissAndFinish(null);
                            } else {
                                AuthorizePinDialog.newInstance(protectedApp, activityToAuthorize).
                                      showDialog(getActivity().getSupportFragmentManager());

                                if (fingerprintHandler != null) {
                                    fingerprintHandler.stopListening();
                                }
                                dismiss();
                            }
                        }
                    }
                });

                final TextView emergency = (TextView) layout.findViewById(R.id.ap_emergency);
                // For the own package, settings or the package installer, the dismiss listener
                // later sees the view as GONE and leaves it alone.
                if( protectedApp.equals( getContext().getPackageName() )
                      || protectedApp.equals( "com.android.settings" )
                      || protectedApp.equals( "com.android.packageinstaller" )) {

                    // Hide the emergency button if the protected app is the own app, the settings or the package installer
                    emergency.setVisibility(View.GONE);

                } else {
                    SpanHelper.setClickableText(emergency, getString(R.string.ap_emergency), new SpanClickable.ClickListener() {

                        @Override
                        public void onClick() {
                            if (!getActivity().isFinishing()) {
                                EmergencyHelper.showEmergency(getActivity());
                            }
                        }
                    });
                }

                Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Replaces the button's click handling, so Cancel runs cancelAuthorization, which
                // both navigates away and finishes.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelAuthorization(layout);
                    }
                });

                // Remove the clickable spans when the dialog is dismissed
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Recovery spans are reset only when recovery is enabled; otherwise the
                        // text set in onShow is left in place. Removing the spans detaches the
                        // click listeners that refer back to this fragment.
                        if (RecoveryHelper.isRecoveryEnabled(getContext())) {
                            TextView recoveryOption = (TextView) layout.findViewById(R.id.ap_recovery);

                            Spannable spannable = (Spannable) recoveryOption.getText();
                            // Spans are collected from index 0 up to length minus one, then each
                            // is removed.
                            SpanClickable[] spans = spannable.getSpans(0, spannable.length() - 1, SpanClickable.class);
                            for (SpanClickable span : spans) {
                                spannable.removeSpan(span);
                            }

                            recoveryOption.setOnClickListener(null);
                            recoveryOption.setClickable(false);
                            recoveryOption.setText(R.string.ap_recovery_option);
                        }

                        if (emergency.getVisibility() != View.GONE) {
                            Spannable spannable = (Spannable) emergency.getText();
                            SpanClickable[] spans = spannable.getSpans(0, spannable.length() - 1, SpanClickable.class);
                            for (SpanClickable span : spans) {
                                spannable.removeSpan(span);
                            }
                            emergency.setOnClickListener(null);
                            emergency.setClickable(false);
                            emergency.setText(R.string.ap_emergency);
                        }

                        // Clears the flag set in buildDialog.
                        AuthorizeActivity.setDialogShowing(false);
                    }
                });
            }
        });

        // The flag is raised when the dialog is built; onDismiss lowers it.
        AuthorizeActivity.setDialogShowing(true);
        // Touches outside do nothing, so the dialog is left only through back, Cancel, a
        // successful fingerprint or the fallback links.
        alertDialog.setCanceledOnTouchOutside(false);
        Window activityWindow = alertDialog.getWindow();
        activityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return alertDialog;
    }

    private void showFingerprintViews(View layout) {
        fingerprintIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
    }


    /**
     * Resolves the exact activity when one is named, so its own label and icon are shown. It falls
     * back to the package label and application icon when no activity is named or it does not
     * resolve; an unknown package is logged and the layout's default icon stays.
     */
    private void showAppInfo(View layout) {

        TextView appLabel = (TextView) layout.findViewById(R.id.ap_packageLabel);
        ImageView appIcon = (ImageView) layout.findViewById(R.id.ap_packageIcon);
        PackageManager pm = getContext().getPackageManager();

        Intent intent = null;
        if(activityToAuthorize != null) {
            intent = new Intent();
            intent.setComponent(
                    new ComponentName(protectedApp, activityToAuthorize));
        }

        if(intent != null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null) {
                appLabel.setText(ri.loadLabel(pm));
                appIcon.setImageDrawable(ri.loadIcon(pm));
            } else {
                appLabel.setText(PackageLabelHelper.getLabel(getContext(), protectedApp));
                try {
                    appIcon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(protectedApp));
                } catch (NameNotFoundException e) {
                    TraceLog.logError("AP_FINGERPRINT", e);
                }
            }

        } else {
            appLabel.setText(PackageLabelHelper.getLabel(getContext(), protectedApp));
            try {
                appIcon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(protectedApp));
            }catch (NameNotFoundException e){
                TraceLog.logError("AP_FINGERPRINT", e);
            }
        }
    }

    /**
     * Requires an attached fragment, because getActivity() must be non-null to finish the host
     * activity. Stopping the handler here ends the fingerprint listening before the activity goes
     * away.
     */
    private void dismissAndFinish(View layout) {

        if(alertDialog != null) {
            alertDialog.dismiss();
        }
        if (fingerprintHandler != null) {
            fingerprintHandler.stopListening();
            fingerprintHandler = null;
        }
        getActivity().finish();
    }

    /**
     * Leaves the app without authorizing it. When the protected app is this app, receivers are
     * refreshed and its own launcher intent is started; otherwise the home screen is opened.
     */
    public void cancelAuthorization(View layout) {
        if(protectedApp.equals(getContext().getPackageName())) {
            ReceiverHelper.update(getContext());
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            startActivity(intent);
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
        dismissAndFinish(layout);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (checkCipher()) {

            // Authorization happens before any UI check, so it still applies when the activity is
            // already finishing.
            ProtectionEngine.getInstance().authorizeApp(protectedApp);

            // Drops any pending reset so it cannot overwrite the success text just set.
            statusText.removeCallbacks(resetStatusRunnable);

            // Both branches end in dismissAndFinish; the success icon and text are set only when
            // the views exist.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (fingerprintIcon != null && statusText != null) {
                    statusText.setText(R.string.smsec_fingerprint_success);
                    statusText.setTextColor(getResources().getColor(R.color.dna_PMS_368, null));
                    fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_success);
                    dismissAndFinish(null);
                } else {
                    dismissAndFinish(null);
                }
            }

        } else if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && isAdded()) {
            // A success whose cipher check failed is treated as an error, with the usual reset.
            showError(getString(R.string.smsec_fingerprint_error), true);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, String errString) {
        // Cancellation is reported when listening is stopped, as onPause and dismissAndFinish do,
        // so it is not shown as an error.
        if( errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }
        else if( errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ) {
            // Keep the lockout message on screen instead of resetting the status.
            showError(errString, false);

        } else {
            // Other errors revert to the prompt after the delay.
            showError(errString, true);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (isAdded()) {
            // Guarded by isAdded because getString needs an attached fragment.
            showError(getString(R.string.smsec_fingerprint_not_recognized), true);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, String helpString) {
        showError(helpString, true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showError(String error, boolean withReset) {
        // Runs only when the fragment is attached, the views exist and the activity window is
        // visible. Each call cancels the pending reset before posting a new one. For example,
        // errors at 0 s and 1.5 s give a single reset at 3.5 s, while withReset false leaves the
        // message until the next call.
        if (isAdded() && fingerprintIcon != null && statusText != null) {
            if (getActivity() != null && getActivity().getWindow().getDecorView().isShown()) {
                fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_error);
                statusText.setText(error);
                statusText.setTextColor(getResources().getColor(R.color.quarantine_suspicious_item, null));
                statusText.removeCallbacks(resetStatusRunnable);
                if (withReset) {
                    statusText.postDelayed(resetStatusRunnable, 2000);
                }
            }
        }
    }

    /**
     * Restores the default prompt text, color and icon after an error; it is posted on statusText,
     * so removeCallbacks on that view cancels it.
     */
    Runnable resetStatusRunnable = new Runnable() {

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void run() {
            if (getActivity() != null && getActivity().getWindow().getDecorView().isShown()) {
                statusText.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_light_default, null));
                statusText.setText(statusText.getResources().getString(R.string.ap_authorization_action_fingerprint));
                fingerprintIcon.setImageResource(R.drawable.ic_fp_40dp);
            }
        }
    };

    @Override
    public void onResume() {
        // The key and cipher are rebuilt on every resume because onPause stopped listening.
        initFingerprint();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops listening while the fragment is not in the foreground; the resulting cancel
        // callback is ignored.
        if (fingerprintHandler != null) {
            fingerprintHandler.stopListening();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate.
        outState.putString("protectedapp", protectedApp);
        outState.putString("activity2authorize", activityToAuthorize);
    }

    /**
     * Values are set as plain fields, not fragment arguments, so they survive recreation only
     * through onSaveInstanceState and onCreate.
     */
    public static AuthorizeFingerPrintDialog newInstance(String protectedApp, String activityToAuthorize) {
        AuthorizeFingerPrintDialog fragment = new AuthorizeFingerPrintDialog();
        fragment.protectedApp = protectedApp;
        fragment.activityToAuthorize = activityToAuthorize;
        return fragment;
    }
}
