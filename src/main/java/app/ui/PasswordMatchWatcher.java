package app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import app.shared.utils.PasswordViewUtils;

/**
 * Watches a password field and its verification field and, while errors are shown, marks the
 * verification field when the two differ.
 */
public class PasswordMatchWatcher implements TextWatcher {

    private final Context context;
    private final TextInputLayout passwordLayout;
    private final TextInputLayout verifyLayout;
    private final String errorMessage;
    private boolean showErrors;

    public PasswordMatchWatcher(Context context, TextInputLayout passwordLayout, TextInputLayout verifyLayout, String errorMessage) {
        this.context = context;
        this.passwordLayout = passwordLayout;
        this.verifyLayout = verifyLayout;
        this.errorMessage = errorMessage;
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (showErrors && passwordLayout != null && verifyLayout != null) {
            PasswordViewUtils.validateMatchError(context, passwordLayout, verifyLayout, errorMessage);
        }
    }
}
