package com.dalvavio.smsec.plugin.jalberex.gui;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;

import app.protection.AppPassword;
import app.protection.StringIds;
import password.PasswordPolicy;

/**
 * Sets the password of the app protection, shown inside a dialog. The extra "selectionType" is the
 * lock type chosen in AuthorizeMethodDialog: 0 a PIN, 1 a password. It is entered twice and stored
 * through AppPassword together with the lock type; the result is RESULT_OK once it is stored.
 */
public class PasswordEnterDialogActivity extends DialogWrapperActivity {

    @Override
    protected AlertDialog buildDialog() {
        final int selectionType = getIntent().getIntExtra("selectionType", 1);
        final boolean pin = selectionType == 0;
        PasswordPolicy.getInstance().setType(pin ? "PIN" : "ALPHA");

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_set_password, null);
        final TextInputLayout passwordLayout = dialogView.findViewById(R.id.til_password);
        final TextInputLayout confirmLayout = dialogView.findViewById(R.id.til_password2);
        passwordLayout.setHint(getString(pin ? R.string.ap_pin_hint : R.string.lt_password_hint));
        confirmLayout.setHint(getString(pin ? R.string.ap_pin_confirm_hint : R.string.lt_password_confirm_hint));
        if (pin) {
            passwordLayout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            confirmLayout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(pin ? R.string.ap_set_pin_title : R.string.ap_set_password_title)
                .setView(dialogView)
                // The listener is replaced in onShow, so the dialog stays open on invalid input.
                .setPositiveButton(StringIds.confirm_button_label, null)
                .setNegativeButton(StringIds.cancel, null)
                .create();

        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (validateAndStore(passwordLayout, confirmLayout, selectionType)) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }));
        return dialog;
    }

    /**
     * Checks the length first, then the confirmation; only one field shows an error at a time.
     *
     * @return true if the password was valid and is stored
     */
    private boolean validateAndStore(TextInputLayout passwordLayout, TextInputLayout confirmLayout, int selectionType) {
        EditText password = passwordLayout.getEditText();
        PasswordPolicy policy = PasswordPolicy.getInstance();
        policy.setPassword(password.getText().toString());
        policy.setConfirmation(confirmLayout.getEditText().getText().toString());

        int errorId = policy.getLengthError();
        if (errorId != 0) {
            passwordLayout.setError(getString(errorId));
            confirmLayout.setError(null);
            return false;
        }
        errorId = policy.getMatchError();
        if (errorId != 0) {
            confirmLayout.setError(getString(errorId));
            passwordLayout.setError(null);
            return false;
        }

        // The lock type is written with the hash, as AppPassword.setPatternPassword does for a pattern.
        SmSecPreferences.getInstance(this).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_AUTHTYPE, selectionType);
        AppPassword.setPassword(this, password.getText().toString());
        policy.clearPasswords();
        return true;
    }
}
