/*
 * Shows a dialog for choosing a new master password, with confirmation, and an optional keyfile,
 * then returns the choice through a ResultReceiver as RESULT_OK. The result bundle holds "newPwd"
 * and, when a keyfile is selected and the box is ticked, "newKeyfileUri". The receiver, appId and
 * typed passwords live in the arguments bundle, so a recreated dialog restores what the user had
 * typed. Views are wired in onShow, where the positive button gets its own listener. That way
 * failed validation leaves the dialog open. Picking or creating a keyfile starts another screen
 * whose result returns in onActivityResult under request code 6689 or 6690 and updates keyfileUri.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.jbase.PasswordKeyStore;
import com.dalvavio.keepasseditor.AppResources;
import com.dalvavio.keepasseditor.DatabaseSession;
import com.dalvavio.keepasseditor.ui.listeners.FilePickerClickListener;
import com.dalvavio.keepasseditor.ui.listeners.KeyfileCheckListener;
import com.dalvavio.keepasseditor.ui.listeners.KeyfileCreateListener;
import com.dalvavio.keepasseditor.utils.KeyfileGenerator;
import com.dalvavio.keepasseditor.utils.KeyfileUtils;
import com.dalvavio.smsec.core.ui.PasswordFieldUtils;
import com.dalvavio.smsec.core.resources.watchers.PasswordMatchWatcher;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * AlertDialog for changing the master password and keyfile
 */
public class ChangeMasterPasswordDialogFragment extends DialogFragment {

    /**
     * May be null, in which case sendResult delivers nothing but still dismisses the dialog.
     */
    private ResultReceiver resultReceiver;

    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;
    private CheckBox keyfileCheckBox;
    private ImageButton chooseKeyfileButton;
    private ImageButton createKeyfileButton;
    private TextView keyfileLabel;
    /**
     * Prefilled from the stored key of the open database, replaced by a picked or created file,
     * and set to null when the checkbox is unticked; it is sent only while the box is ticked.
     */
    private Uri keyfileUri;

    private String appId;

    /**
     * Values go into the arguments bundle because the framework keeps it across fragment
     * recreation; getArguments is assumed non-null elsewhere, so instances must come from here.
     */
    public static ChangeMasterPasswordDialogFragment newInstance(String appId, ResultReceiver resultReceiver) {
        Bundle args = new Bundle();
        args.putParcelable("listener", resultReceiver);
        args.putString("appId", appId);
        ChangeMasterPasswordDialogFragment fragment = new ChangeMasterPasswordDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (passwordLayout != null && passwordLayout.getEditText() != null) {
            // Typed text is written into the arguments rather than outState because onCreateDialog
            // reads only the arguments.
            getArguments().putString("password", passwordLayout.getEditText().getText().toString());
        }
        if (confirmLayout != null && confirmLayout.getEditText() != null) {
            getArguments().putString("password_confirm", confirmLayout.getEditText().getText().toString());
        }
        getArguments().putString("appId", appId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        resultReceiver = getArguments().getParcelable("listener");
        // Both values are null on first creation, which makes onShow fall back to the session
        // password.
        String password = getArguments().getString("password");
        String passwordConfirm = getArguments().getString("password_confirm");
        appId = getArguments().getString("appId");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
            .setTitle(AppResources.string.change_masterpassword)
            .setView(AppResources.layout.dialogfragment_change_masterpassword)
            .setPositiveButton(AppResources.string.smesc_ok, new DialogInterface.OnClickListener() {
                // A listener is still needed so the positive button is created at all; onShow
                // overrides its behaviour.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // onClick set later to prevent auto dismiss
                }
            })
            .setNegativeButton(AppResources.string.smsec_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });

        // ok button needs to be done later, otherwise dialog is always dismissed when clicking
        final AlertDialog dialog = builder.create();

        // setting button onClickListener to based on onShowListener
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // Buttons and layout views exist only once the dialog is shown, which is why all
                // lookups happen here.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // passowrds
                passwordLayout = dialog.findViewById(AppResources.id.wrapper_et_password);
                confirmLayout = dialog.findViewById(AppResources.id.wrapper_et_password_confirm);

                //keyfile
                keyfileCheckBox = dialog.findViewById(AppResources.id.cb_use_keyfile);
                chooseKeyfileButton = dialog.findViewById(AppResources.id.b_choose_keyfile);
                createKeyfileButton = dialog.findViewById(AppResources.id.b_create_keyfile);
                keyfileLabel = dialog.findViewById(AppResources.id.tv_keyfile);

                // The box is reset before its listener is attached, so this call triggers no
                // callback.
                keyfileCheckBox.setChecked(false);
                String databaseFileName = DatabaseSession.getDatabasePath();
                // Keys are looked up by bare file name: a path ending in "/db/vault.kdbx" is
                // searched as "vault.kdbx".
                databaseFileName = FilenameUtils.getName(databaseFileName);
                PasswordKey passwordKey = PasswordKeyStore.getKey(databaseFileName);
                if (passwordKey != null) {
                    String temp = passwordKey.getKeyfilePath();
                    if (temp != null) {
                        keyfileUri = Uri.parse(temp);
                    }
                }

                // The callback clears keyfileUri when the box is unchecked.
                KeyfileCheckListener keyfileCheckedChangeListener = new KeyfileCheckListener(getContext(), chooseKeyfileButton, createKeyfileButton, keyfileLabel, keyfileUri, true,
                        new KeyfileCheckListener.KeyfileChangeListener() {
                            @Override
                            public void onKeyfileChanged(boolean checked) {
                                if (!checked) {
                                    keyfileUri = null;
                                }
                            }
                        }
                );
                keyfileCheckBox.setOnCheckedChangeListener(keyfileCheckedChangeListener);
                chooseKeyfileButton.setOnClickListener(new FilePickerClickListener(ChangeMasterPasswordDialogFragment.this, appId, 6689));
                // The name is cut at the first dot: "vault.kdbx" becomes "vault.key", "my.db.kdbx"
                // becomes "my.key", and a name with no dot gives "keyfile.key".
                String keyfileName = databaseFileName.contains(".")
                    ? databaseFileName.substring(0, databaseFileName.indexOf(".")) + ".key"
                    : "keyfile.key";
                // Both request codes must match the checks in onActivityResult, or the picked file
                // is ignored.
                createKeyfileButton.setOnClickListener(new KeyfileCreateListener(ChangeMasterPasswordDialogFragment.this, keyfileName, 6690));

                // set passowrds
                if (passwordLayout.getEditText() != null) {
                    // Saved text wins after recreation; otherwise the field shows the current
                    // session password.
                    passwordLayout.getEditText().setText(password == null ? DatabaseSession.getPassword() : password);
                }
                if (confirmLayout != null && confirmLayout.getEditText() != null) {
                    confirmLayout.getEditText().setText(passwordConfirm == null ? DatabaseSession.getPassword() : passwordConfirm);
                }

                //deal with keyfile checkbox and layout visibility
                if (DatabaseSession.getKeyfileData() != null && DatabaseSession.getKeyfileData().length > 0) {
                    keyfileCheckBox.setChecked(true);
                }

                //watchers for password fields
                PasswordFieldUtils.initPasswordFields(passwordLayout, confirmLayout);
                setupPasswordWatchers(passwordLayout, confirmLayout);

                // Replacing the listener on the button itself skips AlertDialog's auto-dismiss, so
                // only sendResult closes the dialog.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validatePasswords()) {
                            sendResult();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    @SuppressLint("RestrictedApi")
    private void sendResult() {

        if (resultReceiver != null) {
            Bundle pwData = new Bundle();
            if (passwordLayout.getEditText() != null) {
                pwData.putString("newPwd", passwordLayout.getEditText().getText().toString());
            }

            // An unticked box drops the keyfile even when a Uri is still held.
            if (keyfileUri != null && keyfileCheckBox.isChecked()) {
                pwData.putParcelable("newKeyfileUri", keyfileUri);
            }

            resultReceiver.send(Activity.RESULT_OK, pwData);
        }

        dismiss();
    }

    /**
     * confirm, if changing masterpassword (with or without keyfile) is valid
     *
     * @return true, if input for pws is okay
     */
    @SuppressWarnings("SimplifiableIfStatement")
    private boolean validatePasswords() {

        // There are three cases. With a keyfile ticked and chosen, an empty password is accepted
        // and any other password must match and reach 12 characters. Ticked without a file is
        // rejected. Otherwise the password must match and reach 12 characters. For example, a
        // matching 8-character password shows the weak-password prompt and returns false.
        EditText editText = passwordLayout.getEditText();
        String password = editText.getText().toString();

        if (keyfileUri != null && keyfileCheckBox.isChecked()) {
            if (PasswordFieldUtils.isEmpty(password)) {
                return true;
            }

            if (!PasswordFieldUtils.passwordsMatch(passwordLayout, confirmLayout)) {
                Toast.makeText(getContext(), AppResources.string.passwords_not_equal, Toast.LENGTH_SHORT).show();
                return false;
            }

            // A short password returns false, but the prompt it opens can still send the result if
            // the user agrees.
            if (editText.getText().toString().length() < 12) {
                confirmWeakPassword();
                return false;
            }
        } else if (keyfileUri == null && keyfileCheckBox.isChecked()) {
            //missing keyfile

            Toast.makeText(getContext(), "Please choose keyfile", Toast.LENGTH_SHORT).show();
            // This message is hard-coded, not taken from resources like the others.
            return false;
        } else {
            //without keyfile check if both passwords are empty or unequal

            //invalid
            if (!PasswordFieldUtils.passwordsMatch(passwordLayout, confirmLayout)) {
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), AppResources.string.kp_pwd_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), AppResources.string.passwords_not_equal, Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            //password to short
            if (editText.getText().toString().length() < 12) {
                confirmWeakPassword();
                return false;
            }
        }

        return true;
    }


    /**
     * confirm weak pw -> add own dialog
     */
    private void confirmWeakPassword() {
        // Yes calls sendResult, which dismisses the fragment, and then closes this prompt; No only
        // closes the prompt, so the user can keep editing.
        new AlertDialog.Builder(getContext())
            .setTitle(AppResources.string.kp_pwd_weak_title)
            .setMessage(getString(AppResources.string.kp_pwd_weak_too_short_12) + getString(AppResources.string.kp_pwd_weak_question))
            .setPositiveButton(
                AppResources.string.smesec_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult();
                        dialog.dismiss();
                    }
                })
            .setNegativeButton(
                AppResources.string.smesec_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
            .show();
    }


    private void setupPasswordWatchers(TextInputLayout pwLayout, TextInputLayout confMpwLayout) {
        // One watcher is attached to both fields, so editing either one re-runs the match check.
        PasswordMatchWatcher pwMatchWatcher = new PasswordMatchWatcher(getContext(), pwLayout, confMpwLayout, getString(AppResources.string.passwords_not_equal));
        pwMatchWatcher.setEnabled(true);
        if (pwLayout.getEditText() != null) {
            pwLayout.getEditText().addTextChangedListener(pwMatchWatcher);
        }
        if (confMpwLayout.getEditText() != null) {
            confMpwLayout.getEditText().addTextChangedListener(pwMatchWatcher);
        }
        PasswordFieldUtils.setupMismatchCheck(getContext(), pwLayout, confMpwLayout, true, getString(AppResources.string.passwords_not_equal));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6689 && resultCode == Activity.RESULT_OK) {
            // Both branches update keyfile state through KeyfileUtils before the returned data is
            // checked.
            KeyfileUtils.updateKeyfile(getContext(), null, appId, true);

            if (data != null) {
                keyfileUri = data.getData();
                if (keyfileUri != null && getContext() != null) {
                    // The persisted read grant keeps the document readable by this app after a
                    // device restart.
                    getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (keyfileLabel != null) {
                        keyfileLabel.setText(KeyfileUtils.getFileName(getContext(), keyfileUri));
                    }
                }
            }
        } else if (requestCode == 6690 && resultCode == Activity.RESULT_OK) {
            KeyfileUtils.updateKeyfile(getContext(), null, appId, true);

            if (data != null && data.getData() != null && getContext() != null) {
                OutputStream outputStream = null;
                try {

                    // keyfileUri changes only after the generated content is written, so an
                    // IOException keeps the previous file.
                    outputStream = getContext().getContentResolver().openOutputStream(data.getData());
                    new KeyfileGenerator().generate(outputStream);
                    keyfileUri = data.getData();
                    getContext().getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    keyfileLabel.setText(KeyfileUtils.getFileName(getContext(), keyfileUri));
                } catch (IOException e) {
                    TraceLog.warn("ChangeMasterPasswordDia", "", e);
                    Toast.makeText(getContext(), AppResources.string.kp_keyfile_write_error, Toast.LENGTH_LONG).show();

                } finally {
                    // The stream may be null when opening failed, and it is closed on every path.
                    KeyfileUtils.closeQuietly(outputStream);
                }
            }
        }
    }


    /**
     * show the dialog
     */
    public void showDialog(FragmentManager fragmentManager) {
        // A fixed tag is used, so the fragment manager can find the dialog by this name.
        super.show(fragmentManager, "ChangeMasterPasswordDia");
    }
}
