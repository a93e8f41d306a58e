/*
 * Static helpers for a password and confirmation pair of TextInputLayouts: they check whether the
 * two texts match, show or clear a mismatch error on the confirmation field, keep that check live
 * through a shared text watcher, and make the confirmation field follow the password field's
 * visibility toggle. Two notions of a match coexist: doPasswordsMatch and passwordsMatch reject an
 * empty password, while validatePasswordMatch compares plainly, so two empty fields clear the
 * error.
 */
package app.shared.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.ClickListenerDelegate;
import app.ui.PasswordMatchWatcher;
import logging.TraceLog;
import resources.IdRes;

public class PasswordViewUtils {

    /**
     * Return whether passwords in both input layers are same or not.
     */
    public static boolean doPasswordsMatch(TextInputLayout passwordLayout, TextInputLayout retypedPasswordLayout) {
        EditText passwordView = passwordLayout.getEditText();
        EditText retypedPasswordView = retypedPasswordLayout.getEditText();
        // False if either layout has no EditText; otherwise the current texts go to
        // passwordsMatch.
        return passwordView != null && retypedPasswordView != null &&
                passwordsMatch(passwordView.getText().toString(),
                        retypedPasswordView.getText().toString());
    }

    /**
     * Return whether password matches or not.
     */
    public static boolean passwordsMatch(String password, String retypedPassword) {
        // An empty or null password never matches, so "" and "" gives false while "abc" and "abc"
        // gives true; a null retyped value gives false through equals.
        return !PasswordViewUtils.isNullOrEmpty(password) && password.equals(retypedPassword);
    }

    public static void validateMatchError(Context context, TextInputLayout passwordInputLayout,
                                          TextInputLayout retypedPasswordInputLayout, String errorMessage) {
        // Runs the same check as validatePasswordMatch, passing false as the initial-validation
        // argument.
        validatePasswordMatch(context, passwordInputLayout, retypedPasswordInputLayout, false, errorMessage);
    }


    /**
     * Show validate error if passwords don't match.
     */
    @SuppressLint("PrivateResource")
    public static void validatePasswordMatch(Context context, TextInputLayout passwordInputLayout,
                                             TextInputLayout retypedPasswordInputLayout, boolean isInitialValidation, String errorMessage) {
        // Without both EditTexts there is nothing to compare, so the error state is left as it is.
        if (passwordInputLayout.getEditText() == null || retypedPasswordInputLayout.getEditText() == null) {
            return;
        }

        String passwordStr = passwordInputLayout.getEditText().getText().toString();
        String retypePasswordStr = retypedPasswordInputLayout.getEditText().getText().toString();

        // Only the confirmation layout carries the error; the password layout is never marked.
        if (!retypePasswordStr.equals(passwordStr)) {
            retypedPasswordInputLayout.setErrorEnabled(true);
            retypedPasswordInputLayout.setError(errorMessage);
        } else {
            // Clearing the text and then disabling error display removes both the message and the
            // space reserved for it.
            retypedPasswordInputLayout.setError(null);
            retypedPasswordInputLayout.setErrorEnabled(false);
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Register a validation watcher in password field and equal field.
     *
     * @param showErrors        True if errors should be shown during input.
     * @param errorMessage      error message to show
     * @param passwordField     primary password field (Password)
     * @param verifyFieldLayout secondary password fields to check equality
     *                          (Verify Password)
     */
    public static void addPasswordMatchWatcher(Context context, TextInputLayout passwordField,
                                               TextInputLayout verifyFieldLayout,
                                               boolean showErrors, String errorMessage) {

        // A single watcher instance is attached to both fields, so typing in either one runs the
        // same comparison again.
        TextWatcher passwordWatcher = new PasswordMatchWatcher(context, passwordField, verifyFieldLayout, errorMessage);
        ((PasswordMatchWatcher) passwordWatcher).setShowErrors(showErrors);
        if (passwordField != null && passwordField.getEditText() != null) {
            passwordField.getEditText().addTextChangedListener(passwordWatcher);
        }
        if (verifyFieldLayout != null && verifyFieldLayout.getEditText() != null) {
            verifyFieldLayout.getEditText().addTextChangedListener(passwordWatcher);
        }
        // Runs the check once right away, so the error state reflects any text already present
        // before the first edit.
        validatePasswordMatch(context, passwordField, verifyFieldLayout, showErrors, errorMessage);
    }

    /**
     * Register a click event listener, that switch password visibility on and off.
     *
     * @param passwordLayout layout that contains the password field
     * @param retypedPasswordLayout layout that contains the retyped password field
     */
    @SuppressLint("WrongConstant")
    public static void registerPasswordShowClickedListeners(final TextInputLayout passwordLayout, final TextInputLayout retypedPasswordLayout) {

        // Password field

        CheckableImageButton showPasswordView = passwordLayout.findViewById(IdRes.text_input_end_icon);

        //1 get default OnClickListener
        View.OnClickListener onClickListener = ClickListenerDelegate.getDefaultOnClickListener(showPasswordView);
        // If the end icon's existing click listener cannot be obtained, the confirmation field
        // gets its own activated password toggle instead, and no syncing listener is installed.
        if (onClickListener == null) {
            TraceLog.logWarnWithTag("PasswordViewUtils", "registerPasswordShowClickedListeners: default onClickListener could not be found");
            retypedPasswordLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            retypedPasswordLayout.setEndIconActivated(true);
            return;
        }

        //2 create ClickListenerDelegate
        ClickListenerDelegate onClickListenerDelegate = new ClickListenerDelegate(onClickListener);

        //3 add our listener
        onClickListenerDelegate.addListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the password field is currently masked, the confirmation field is masked
                // too; otherwise a null transformation shows its text plainly.
                if (passwordLayout.getEditText() != null && retypedPasswordLayout.getEditText() != null &&
                        passwordLayout.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod) {
                    retypedPasswordLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else if (retypedPasswordLayout.getEditText() != null) {
                    retypedPasswordLayout.getEditText().setTransformationMethod(null);
                }
            }
        });
        //4 set ClickListener
        showPasswordView.setOnClickListener(onClickListenerDelegate);
    }
}
