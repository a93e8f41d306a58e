/*
 * Shows a dialog that unlocks app protection with a recovery password. The password is either
 * typed in or read from a QR code through the ZXing CaptureActivity. Both paths remove spaces,
 * encode the input with HexEncoder and compare the result with the stored recovery-password
 * preference. On a match they authorize the monitor and finish the host activity with RESULT_OK.
 * The package-private listeners reach the private logic through the static bridge methods.
 * onCreateDialog must run first, because it creates the camera permission check that the scan
 * paths use.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.CaptureActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.CameraRuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.ui.SpannableStrings;
import com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity;

import logging.TraceLog;

import app.protection.ZaldeTraConfig;
import app.dialogs.OkDialogFragment;
import encoding.HexEncoder;
import app.protection.LayoutIds;
import app.protection.StringIds;
import app.protection.ViewIds;
import app.protect.AuthorizationCache;

public class RecoveryPasswordEnterDialog extends androidx.fragment.app.DialogFragment {
    /**
     * This is set only on the field and not stored in the fragment arguments. The validate methods
     * fill it with the application's package name when it is null.
     */
    private String packageName;
    /**
     * Created lazily in onCreateDialog; its request code 42 is what onRequestPermissionsResult
     * matches.
     */
    private RuntimePermissionCheck cameraPermission;

    /**
     * Creates a new recovery password dialog for the given package name.
     *
     * @return new instance of this fragment
     */
    public static RecoveryPasswordEnterDialog newInstance(String packageName) {
        RecoveryPasswordEnterDialog dialog = new RecoveryPasswordEnterDialog();

        dialog.packageName = packageName;
        return dialog;
    }

    /**
     * Starts the QR code scanner, or requests the camera permission
     * if it has not been granted yet.
     */
    private void launchQrScanner() {
        // Request code 1371 is the value onActivityResult checks. The scan is started on the host
        // activity rather than on this fragment.
        if (cameraPermission.isGranted(getContext())) {
            Intent scanner = new Intent(getContext(), CaptureActivity.class);

            scanner.setAction("com.google.zxing.client.android.SCAN");
            scanner.setPackage(getContext().getPackageName());
            scanner.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            scanner.putExtra("SCAN_MODE", "QR_CODE_MODE");
            scanner.putExtra("enrollment_mode", true);

            getActivity().startActivityForResult(scanner, 1371);
        } else {
            // When permission is missing, this only asks for it; the scan starts later from
            // onRequestPermissionsResult if it is granted.
            cameraPermission.check(getActivity());
        }
    }

    /**
     * Reports RESULT_OK and finishes the host activity. It then turns ZaldeTraConfig on and brings
     * up JalbeRexSettingsActivity; SINGLE_TOP reuses that activity if it is already at the top.
     */
    private void finishWithSuccess() {
        getActivity().setResult(Activity.RESULT_OK, null);
        getActivity().finish();
        ZaldeTraConfig.getInstance().setEnabled(true);

        Intent intent = new Intent(getActivity(), JalbeRexSettingsActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * The static bridges let ConfirmClickListener and ScanClickListener, which live in the same
     * package, call the private methods below.
     */
    static boolean validateDialogEntry(RecoveryPasswordEnterDialog dialog, View view) {
        return dialog.validateEnteredPassword(view);
    }

    static void launchScannerFromDialog(RecoveryPasswordEnterDialog dialog) {
        dialog.launchQrScanner();
    }

    static void finishFromDialog(RecoveryPasswordEnterDialog dialog) {
        dialog.finishWithSuccess();
    }

    /**
     * Checks whether the password entered in the dialog matches the stored recovery password.
     *
     * @return <code>true</code>, if the password input matches the recovery password
     * or no view was given, <code>false</code> otherwise.
     */
    private boolean validateEnteredPassword(View v) {
        // A null view skips every check and returns true.
        if (null != v) {
            Context context = getActivity().getApplicationContext();
            String storedPassword = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_RECOVERY_PASSWORD);
            EditText passwordWidget = v.findViewById(ViewIds.passwordField);
            TextInputLayout passwordLayout = v.findViewById(ViewIds.passwordLayout);

            // Spaces are stripped before checking, so "ab cd" is checked as "abcd", and "   "
            // becomes empty.
            String enteredPassword = passwordWidget.getText().toString().replace(" ", "");

            // Empty input shows an error on the layout and returns false before any encoding
            // happens.
            if (enteredPassword.length() <= 0) {
                passwordLayout.setError(SpannableStrings.getSpannableString(getActivity(), StringIds.emptyPasswordError));
                passwordWidget.requestFocus();
                return false;
            }

            // The encoded string must equal the stored preference value exactly.
            String enteredPasswordHash = HexEncoder.encode(getActivity().getApplicationContext(), enteredPassword);

            if (!enteredPasswordHash.equals(storedPassword)) {
                passwordLayout.setError(SpannableStrings.getSpannableString(context, StringIds.wrongPasswordError));
                passwordWidget.requestFocus();
                return false;
            }

            // Clears any earlier error now that the input has matched.
            passwordLayout.setError(null);

            if (packageName == null) {
                packageName = getActivity().getApplicationContext().getPackageName();
            }

            // A successful check authorizes the monitor here, before the caller clears passwords
            // or finishes.
            AuthorizationCache.getInstance().authorizeMonitor();
        }

        return true;
    }

    /**
     * Checks whether the scanned code matches the stored recovery password.
     *
     * @return <code>true</code>, if the scanned code matches the recovery password,
     * <code>false</code> otherwise.
     */
    private boolean validateScannedCode(String scannedCode) {
        // Mirrors validateEnteredPassword for scanned text, but reports failures through an
        // OkDialogFragment instead of a field error.
        String storedPassword = SmSecPreferences.getInstance(getActivity().getApplicationContext()).getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_RECOVERY_PASSWORD);
        String enteredPassword = scannedCode.replace(" ", "");

        if (enteredPassword.length() <= 0) {
            showErrorMessage(StringIds.emptyScannedCodeError);
            return false;
        }

        String enteredPasswordHash = HexEncoder.encode(getActivity().getApplicationContext(), enteredPassword);

        if (!enteredPasswordHash.equals(storedPassword)) {
            showErrorMessage(StringIds.wrongScannedCodeError);
            return false;
        }

        if (packageName == null) {
            packageName = getActivity().getApplicationContext().getPackageName();
        }

        AuthorizationCache.getInstance().authorizeMonitor();
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public androidx.appcompat.app.AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(LayoutIds.recoveryPasswordDialog, null);

        dialogBuilder.setView(v);

        // Rejects a whole insertion if any character lies outside the allowed set. For example,
        // pasting "ab0" inserts nothing, while returning null keeps "abc" as typed.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (" 23456789ABCDEFGHJKMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".indexOf(source.charAt(i)) == -1) {
                        return "";
                    }
                }

                return null;
            }
        };

        EditText password = v.findViewById(ViewIds.passwordField);

        password.setFilters(new InputFilter[]{filter});

        // Back on key-up closes the dialog. The search key is consumed so it does nothing, and
        // every other key goes to default handling.
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }

                return false;
            }
        });

        dialogBuilder.setTitle(getString(StringIds.recoveryPasswordTitle));
        // The empty positive and neutral listeners only create the buttons. DialogShowListener
        // replaces their handling when the dialog is shown.
        dialogBuilder.setPositiveButton(StringIds.positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.setNeutralButton(StringIds.neutralButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.setNegativeButton(StringIds.cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();

        // Buttons can only be fetched once the dialog is showing, so wiring is deferred to the
        // show listener.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, v));

        // Kept across repeated onCreateDialog calls so a pending permission request keeps the same
        // checker.
        if (cameraPermission == null) {
            cameraPermission = new CameraRuntimePermissionCheck(42, StringIds.cameraRationale);
        }

        return dialog;
    }

    public final void show(FragmentManager fm) {
        // Always uses this fixed fragment tag.
        show(fm, "RecoveryPasswordEnterDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the scan request is handled. RESULT_OK validates the "SCAN_RESULT" text and
        // finishes on a match, RESULT_CANCELED shows an error, and other codes are ignored.
        if (requestCode == 1371) {
            if (resultCode == Activity.RESULT_OK) {
                String result = intent.getStringExtra("SCAN_RESULT");

                if (validateScannedCode(result)) {
                    finishWithSuccess();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showErrorMessage(StringIds.scanCancelled);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is matched against the 42 given to CameraRuntimePermissionCheck.
        if (requestCode == 42) {
            final String TAG = "RecoveryPasswordEnterDialog";

            TraceLog.logInfoWithTag(TAG, "Received response for Camera permission request.");

            // The scanner starts only if the checker reports the permission as granted. It uses
            // the same intent and request code as launchQrScanner.
            if (cameraPermission.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                Intent scanner = new Intent(getContext(), CaptureActivity.class);

                scanner.setAction("com.google.zxing.client.android.SCAN");
                scanner.setPackage(getContext().getPackageName());
                scanner.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                scanner.putExtra("SCAN_MODE", "QR_CODE_MODE");
                scanner.putExtra("enrollment_mode", true);

                getActivity().startActivityForResult(scanner, 1371);
            }
        }
    }

    protected void showErrorMessage(int idString) {
        // The error is shown through the host activity's support fragment manager with the shared
        // error title.
        OkDialogFragment infoDialog = new OkDialogFragment(StringIds.errorTitle, idString);

        infoDialog.show(getActivity().getSupportFragmentManager());
    }
}
