/*
 * Shows a dialog in which the user types a new password twice, with input limited to ASCII letters
 * and digits, and checks and saves it through the PasswordHolder singleton when OK is pressed.
 * buildDialog creates the dialog, but the OK button's real handler is attached only once the
 * dialog is shown. That handler calls validateAndStore, which puts both fields into the holder,
 * then either shows the first error on the matching field or stores the hashed password. After a
 * successful save the activity resets the wizard registry, logs the change, broadcasts it,
 * optionally sends settings, clears the typed values and finishes with RESULT_OK.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password;

import android.app.Activity;
import android.content.DialogInterface;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.FragmentRegistry;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.SettingsSender;

/**
 * Password enter activity. Represents the new page for setting up a new password.
 * The view is shown inside a dialog.
 */
public class PasswordEnterDialogActivity extends DialogWrapperActivity {

    @Override
    protected AlertDialog buildDialog() {

        //  Inflate the layout for the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the AlertDialog supplies its own container once the
        // view is set.
        final View dialogView = getLayoutInflater().inflate(AppResources.LayoutRes.password_enter_dialog, null);
        builder.setView(dialogView);

        EditText pin = dialogView.findViewById(AppResources.IdRes.PinEditText);
        EditText confirm = dialogView.findViewById(AppResources.IdRes.PinConfirmText);

        //  Avoid use of special chars and of space char in password string.
        InputFilter inputFilter = new InputFilter() {

            String allowedCharacters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Android passes only the newly inserted range source[start, end). If any one
                // character in it is outside the allowed set, the whole insertion is replaced by
                // an empty string, so pasting "ab c" inserts nothing rather than "abc".
                for (int i = start; i < end; i++) {
                    if (allowedCharacters.indexOf(source.charAt(i)) == -1) {
                        return "";
                    }
                }
                // Returning null accepts the inserted text unchanged.
                return null;
            }
        };

        // setFilters replaces any filters already set on the field with this single one.
        pin.setFilters(new InputFilter[]{inputFilter});
        confirm.setFilters(new InputFilter[]{inputFilter});

        // handle hardware buttons
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result;

                // Back closes the activity on key release; returning false leaves the key
                // unconsumed, so the dialog still handles it itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                    result = false;
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    result = true;
                } else
                    result = false;

                return result;
            }
        });

        // Add action buttons
        builder.setTitle(getString(AppResources.StringRes.lt_header_sms_password));
        // A listener must be passed for the button to appear; its real click handling is replaced
        // in onShow below.
        builder.setPositiveButton(AppResources.StringRes.lt_btntxt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Nothing to do here, empty implementation required for dialog builder
            }
        });
        builder.setNegativeButton(AppResources.StringRes.smsec_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancelled and done means the same and will close the activity
                finish();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only after the dialog is shown, so the listener is
                // attached here. Replacing the button's own click listener stops the dialog from
                // dismissing itself, so it stays open to show validation errors.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // save & store password if valid

                        if (validateAndStore(dialogView)) {
                            // Reached only after the password was stored, so the registry is reset
                            // only on success.
                            FragmentRegistry.getInstance().reset();

                            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, getString(AppResources.StringRes.log_lt_password_changed));
                            // closes the loss-and-theft warning (LtWarningActivity) and rebuilds the wizard
                            sendBroadcast(new android.content.Intent("com.dalvavio.smsec.msg.lossAndTheftAction").putExtra("passwordentered", true),
                                    "com.dalvavio.smsec.PERMISSION");

                            // The checkbox is read at OK time, so unticking it before pressing OK
                            // skips sending.
                            CheckBox sendSettings = dialogView.findViewById(AppResources.IdRes.checkBoxSendSettings);
                            if (sendSettings.isChecked()) {
                                SettingsSender.send(PasswordEnterDialogActivity.this);
                            }
                            // Typed values are cleared from the shared holder before finishing so
                            // the plain text does not stay in the singleton after the dialog is
                            // gone.
                            PasswordHolder.getInstance().clearEnteredPassword();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Read the current password and confirmation from the dialog.
     * Checks if the data is valid.
     * Stores the password if valid.
     *
     * @return true if the entered data is valid
     */
    private boolean validateAndStore(View view) {

        // Starts as true, so a null view skips every check and reports success without storing
        // anything.
        boolean result = true;

        if (view != null) {

            EditText pin = view.findViewById(AppResources.IdRes.PinEditText);
            EditText confirm = view.findViewById(AppResources.IdRes.PinConfirmText);

            TextInputLayout pinLayout = view.findViewById(AppResources.IdRes.PinEditTextLayout);
            TextInputLayout confirmLayout = view.findViewById(AppResources.IdRes.PinConfirmTextLayout);

            PasswordHolder holder = PasswordHolder.getInstance();

            // The raw field values go into the shared holder first because its check methods read
            // its fields rather than taking arguments.
            holder.setPassword(pin.getText().toString());
            holder.setConfirmation(confirm.getText().toString());

            // check for errors
            int errorId = holder.checkEnteredData();

            // Length is checked before matching. An empty pin or one under 4 characters, e.g.
            // "abc", gives the short-password message, and more than 32 gives the long one; the
            // error goes on the pin field and any earlier confirmation error is cleared.
            if (errorId != 0) {
                pinLayout.setError(getString(errorId));
                confirmLayout.setError(null);
                pin.requestFocus();
                result = false;
            } else {

                // Reached only when the length is fine; a pin "abcd" with confirmation "abce"
                // fails here, and the error moves to the confirmation field.
                errorId = holder.checkPwdConformation();

                if (errorId != 0) {
                    confirmLayout.setError(getString(errorId));
                    pinLayout.setError(null);
                    confirm.requestFocus();
                    result = false;
                } else {
                    holder.setPassword(pin.getText().toString());
                    holder.setConfirmation(pin.getText().toString());
                    // Length was checked above, so storePassword takes its hashing branch. The pin
                    // cannot equal the "****" placeholder because the input filter rejects '*'.
                    holder.storePassword(getApplicationContext());
                }
            }
        }

        return result;
    }
}
