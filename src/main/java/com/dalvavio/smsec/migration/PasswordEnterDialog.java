/*
 * Asks for a backup password and returns it through a ResultReceiver under "pwd". Dialog type 1
 * (export) needs the password entered twice and checks that they match. Any other type (import)
 * hides the confirmation field and needs only a non-empty value. The OK button's handler is
 * swapped in once the dialog is shown, so invalid input shows a toast and keeps the dialog open.
 * Cancel sends RESULT_CANCELED. Setting the fragment non-cancelable and ignoring outside touches
 * means only the buttons close the dialog.
 */
package com.dalvavio.smsec.migration;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.util.PasswordFieldUtils;
import com.dalvavio.smsec.core.resources.watcher.PasswordMatchWatcher;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

public class PasswordEnterDialog extends DialogFragment
{
    /**
     * Filled from the arguments in onCreateDialog and read later by the button handlers.
     */
    private ResultReceiver resultReceiver;
    /**
     * 1 means export; any other value is treated as import.
     */
    private int dialogType;
    private Uri uri;

    /**
     * The Uri is stored in the arguments alongside the listener and the type.
     */
    public static PasswordEnterDialog newInstance(int dialogType, Uri uri, ResultReceiver resultReceiver)
    {
        PasswordEnterDialog pwDialog = new PasswordEnterDialog();
        Bundle args = new Bundle();
        args.putParcelable("listener", resultReceiver);
        args.putInt("dialogType", dialogType);
        args.putParcelable("uri", uri);
        pwDialog.setArguments(args);
        // Back press does not close the dialog, so the caller gets a result only from the buttons.
        pwDialog.setCancelable(false);
        return pwDialog;
    }

    /**
     * Export only: live validation on both fields, so a mismatch error shows while the user types.
     */
    private void setupPasswordWatchers(TextInputLayout passwordLayout, TextInputLayout passwordConfirmLayout)
    {
        PasswordMatchWatcher watcher = new PasswordMatchWatcher(getContext(), passwordLayout, passwordConfirmLayout, getContext().getString(R.string.backup_passwords_not_equal));
        watcher.setValidationEnabled(true);
        // getEditText can be null, so each listener is attached only when there is a field.
        if (passwordLayout.getEditText() != null)
        {
            passwordLayout.getEditText().addTextChangedListener(watcher);
        }
        if (passwordConfirmLayout.getEditText() != null)
        {
            passwordConfirmLayout.getEditText().addTextChangedListener(watcher);
        }
        PasswordFieldUtils.attachMatchValidation(getContext(), passwordLayout, passwordConfirmLayout, true, getContext().getString(R.string.backup_passwords_not_equal));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // With no arguments the fields keep their defaults: type 0 (import), and no receiver or
        // Uri.
        if(getArguments() != null)
        {
            resultReceiver = getArguments().getParcelable("listener");
            dialogType = getArguments().getInt("dialogType");
            uri = getArguments().getParcelable("uri");
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_set_password, null);

        TextInputEditText passwordField = dialogView.findViewById(R.id.et_password);
        TextInputEditText passwordConfirmField = dialogView.findViewById(R.id.et_password2);
        TextInputLayout passwordLayout = dialogView.findViewById(R.id.til_password);
        TextInputLayout passwordConfirmLayout = dialogView.findViewById(R.id.til_password2);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);

        // type 1: set a password for the export
        if(dialogType == 1)
        {
            // Export shows both fields with match validation.
            builder.setTitle(R.string.backup_pwd_export_header);
            setupPasswordWatchers(passwordLayout, passwordConfirmLayout);
            PasswordFieldUtils.setupPasswordLayouts(passwordLayout, passwordConfirmLayout);
        }else
        {
            builder.setTitle(R.string.backup_pwd_import_title);
            // Import hides the confirmation field, and submit never reads it in this mode.
            passwordConfirmLayout.setVisibility(View.GONE);
            // Any edit clears an error shown on the password layout.
            passwordField.addTextChangedListener(new ClearErrorWatcher(passwordLayout));
        }
        // Empty on purpose: the real handler is installed in onShow. A listener set here would let
        // the dialog close on every click, even with invalid input.
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        // AlertDialog dismisses itself after a negative click, so only the result has to be sent.
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(resultReceiver != null)
                {
                    resultReceiver.send(Activity.RESULT_CANCELED, null);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        // getButton returns the buttons only after the dialog is shown, so the override has to
        // happen here.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {

            @Override
            public void onShow(final DialogInterface dialog)
            {
                AlertDialog d = (AlertDialog) dialog;
                // Replaces the button's View click handler, which bypasses automatic dismissal.
                // The dialog closes only through the explicit dismiss calls below.
                d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String pw = passwordField.getText().toString();
                        String pwConfirmed = passwordConfirmField.getText().toString();

                        // Both fields are read in both modes, but the confirmation is used only
                        // for export.
                        if(dialogType == 1)
                        {
                            // On success the first field's text is sent. The dialog closes only
                            // when a receiver exists.
                            if(passwordsMatch(pw, pwConfirmed))
                            {
                                if(resultReceiver != null)
                                {
                                    Bundle data = new Bundle();
                                    data.putString("pwd", passwordField.getText().toString());
                                    resultReceiver.send(Activity.RESULT_OK, data);
                                    dialog.dismiss();
                                }
                            }
                            else
                            {
                                // When the match check fails, an empty first field gets the
                                // empty-password message, and any other value gets the mismatch
                                // message.
                                if(passwordField.getText().toString().isEmpty())
                                {
                                    Toast.makeText(getContext(), R.string.backup_password_empty, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(getContext(), R.string.backup_passwords_not_equal, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else
                        {
                            // Import accepts any non-empty text, for example "a". An empty field
                            // shows a toast and the dialog stays open.
                            if(!TextUtils.isEmpty(passwordField.getText().toString()))
                            {
                                if(resultReceiver != null)
                                {
                                    Bundle data = new Bundle();
                                    data.putString("pwd", passwordField.getText().toString());
                                    resultReceiver.send(Activity.RESULT_OK, data);
                                    dialog.dismiss();
                                }
                            }
                            else
                            {
                                Toast.makeText(getContext(), R.string.backup_password_empty, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }
        });
        // Together with setCancelable(false), this leaves OK and Cancel as the only ways to close
        // the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Delegates to PasswordFieldUtils so this dialog and the field validation share one rule.
     */
    private boolean passwordsMatch(String pw1, String pw2)
    {
        return PasswordFieldUtils.passwordsMatch(pw1, pw2);
    }

    /**
     * Used only in import mode, where no match watcher is attached.
     */
    private class ClearErrorWatcher implements TextWatcher
    {
        private TextInputLayout layout;

        ClearErrorWatcher(TextInputLayout layout)
        {
            this.layout = layout;
        }

        @Override
        public void afterTextChanged(final Editable editable)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
            // Clears on every change, so a stale error goes away as soon as the user edits the
            // field.
            layout.setError(null);
        }
    }

    /**
     * Adds the fragment in a transaction instead of calling show, under a fixed tag.
     */
    public void showDialog(FragmentManager fragmentManager) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, "PasswordEnterDialog");
            // Commits even if the host state was already saved, and any IllegalStateException the
            // transaction throws is logged, not thrown.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            TraceLog.logException("PasswordEnterDialog", "show: ", e);
        }
    }

}
