/*
 * Asks for a password and hands it back through a ResultReceiver. In BACKUP mode it shows a
 * password field and a confirmation field, watched live for a mismatch, and accepts only when
 * passwordsMatch agrees. In any other mode it shows one field and accepts any non-empty text.
 * onCreateDialog copies the receiver, mode and uri from the arguments into fields. An
 * OnShowListener then takes over the OK button, so a failed check shows a toast and keeps the
 * dialog open. On success the receiver gets RESULT_OK with the text under "pwd".
 */
package com.dalvavio.smsec.migration;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsec.R;

import logging.TraceLog;
import app.ui.PasswordMatchWatcher;
import app.shared.utils.PasswordViewUtils;

/**
 *  This Class is a DialogFrage for password handling (input passwords)
 *  on Backup there we have 2 Input fields for Password and his assumption password
 *  On restore we have only 1 password field to type the existing password
 */
public class PasswordDialog extends DialogFragment {

    /**
     * The only dialogType value with its own branch. Every other value, including the default 0,
     * gets restore handling.
     */
    public static final int BACKUP = 1;

    /**
     * receiver, dialogType and uri are filled from the arguments in onCreateDialog. With no
     * arguments they keep null, 0 and null, and the 0 means restore mode.
     */
    private ResultReceiver receiver;
    private int dialogType;
    private Uri uri;

    /**
     * password enter just he check to ensure if both passwords are the same
     */
    private boolean passwordsMatch(String pwd, String pwdAssureptionTextEdit) {
        return PasswordViewUtils.passwordsMatch(pwd, pwdAssureptionTextEdit);
    }

    /**
     * Create the Fragment displayed to Enter PasswordS (1 for restore 2 for backup)
     * @param type   BACKUP, any other value selects restore (There are handled differed)
     * @param uri    uri stored in the arguments
     * @param action to handle the password input
     */
    public static PasswordDialog newInstance(int type, Uri uri, ResultReceiver action ) {
        PasswordDialog passwordDialog = new PasswordDialog();
        Bundle args = new Bundle();
        args.putParcelable("listener", action);
        args.putInt("dialogType", type);
        args.putParcelable("uri", uri);
        passwordDialog.setArguments(args);
        // The Back key cannot dismiss the dialog, so it closes only through its buttons.
        passwordDialog.setCancelable(false);
        return passwordDialog;
    }

    /**
     * One PasswordMatchWatcher listens on both fields, so editing either one re-checks the pair.
     * Edit texts that are null are skipped. validatePasswordMatch then runs once on the current
     * content before any typing happens.
     */
    private void setupPasswordFields(TextInputLayout enterPassword, TextInputLayout assureptionPassword) {
        PasswordMatchWatcher pTextWatcher = new PasswordMatchWatcher(getContext(), enterPassword,
                assureptionPassword, getContext().getString(R.string.backup_passwords_not_equal));
        pTextWatcher.setShowErrors(true);

        if (enterPassword.getEditText() != null) {
            enterPassword.getEditText().addTextChangedListener(pTextWatcher);
        }
        if (assureptionPassword.getEditText() != null) {
            assureptionPassword.getEditText().addTextChangedListener(pTextWatcher);
        }

        PasswordViewUtils.validatePasswordMatch(getContext(), enterPassword, assureptionPassword,true,
                getContext().getString(R.string.backup_passwords_not_equal));
    }

    /**
     * Display this DialogFragment
     */
    public void showPasswordDialog(FragmentManager fragmentManager) {
        // commit throws IllegalStateException once the FragmentManager has saved its state. That
        // exception is logged here, and the dialog is then not shown.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add( PasswordDialog.this, "PasswordEnterDialog");
            transaction.commit();

        } catch (IllegalStateException e) {
            TraceLog.logErrorWithTagAndThrowable("PasswordEnterDialog", "show: ", e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(getArguments() != null) {
            receiver = getArguments().getParcelable("listener");
            dialogType = getArguments().getInt("dialogType");
            uri = getArguments().getParcelable("uri");
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_set_password, null);

        final TextInputEditText passwordField = view.findViewById(R.id.et_password);
        final TextInputEditText pwdAssurance = view.findViewById(R.id.et_password2);
        final TextInputLayout enterPasswordText = view.findViewById(R.id.til_password);
        final TextInputLayout assurePasswordText = view.findViewById(R.id.til_password2);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        // Backup mode wires the match watcher and the show-password toggles. Restore mode hides
        // the confirmation field and clears the field error whenever the user types.
        if(dialogType == BACKUP) {
            builder.setTitle(R.string.backup_pwd_export_header);
            setupPasswordFields(enterPasswordText, assurePasswordText);
            PasswordViewUtils.registerPasswordShowClickedListeners(enterPasswordText, assurePasswordText);
        } else {
            builder.setTitle(R.string.backup_pwd_import_title);
            assurePasswordText.setVisibility(View.GONE);
            passwordField.addTextChangedListener(new ClearErrorWatcher(enterPasswordText));
        }

        // the positive button's click handling is replaced once the dialog is shown
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Sends null result data. The builder's default handling then dismisses the dialog
                // after this listener runs.
                if(receiver != null) {
                    receiver.send(Activity.RESULT_CANCELED, null);
                }
            }
        });
        Dialog result = builder.create();
        // An AlertDialog dismisses itself after any button listener set through the builder, so
        // the OK handling is installed on the button itself once the dialog is shown. That keeps
        // the dialog open when validation fails.
        result.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                final AlertDialog dialogCompat = (AlertDialog) dialog;
                // The button exists only after show, which is why it is looked up here and not in
                // the builder.
                Button button = dialogCompat.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String password = passwordField.getText().toString();
                        String passwordA = pwdAssurance.getText().toString();

                        if (dialogType == BACKUP) {
                            if (!passwordsMatch(password, passwordA)){
                                // A mismatch with an empty first field is reported as an empty
                                // password. Otherwise it is reported as passwords that are not
                                // equal.
                                if (passwordField.getText().toString().isEmpty()) {
                                    Toast.makeText(getContext(), R.string.backup_password_empty, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), R.string.backup_passwords_not_equal, Toast.LENGTH_SHORT).show();
                                }
                            } else if (receiver != null) {
                                Bundle resultBundle = new Bundle();
                                resultBundle.putString("pwd", passwordField.getText().toString());
                                receiver.send(Activity.RESULT_OK, resultBundle);
                                dialogCompat.dismiss();
                            }
                        } else {
                            // Restore mode rejects only empty text, and no confirmation field is
                            // compared.
                            if (TextUtils.isEmpty(passwordField.getText().toString())) {
                                Toast.makeText(getContext(), R.string.backup_password_empty, Toast.LENGTH_SHORT).show();
                            } else if (receiver != null) {
                                Bundle resultBundle = new Bundle();
                                resultBundle.putString("pwd", passwordField.getText().toString());
                                receiver.send(Activity.RESULT_OK, resultBundle);
                                dialogCompat.dismiss();
                            }
                        }
                    }
                });
            }
        });
        // Combined with setCancelable(false) in newInstance, taps outside the dialog do not close
        // it either.
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    /**
     * Created only in restore mode, to remove a stale error from the single field as soon as its
     * text changes.
     */
    private class ClearErrorWatcher implements TextWatcher {
        private TextInputLayout layout;

        ClearErrorWatcher(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing on each change lets an error set by the result handler disappear on the
            // next keystroke.
            layout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
