/*
 * A dialog that generates a random password from checkbox options and a length field, then
 * broadcasts the accepted value. createView inflates the layout, wires the length and generate
 * buttons and restores state. onCreateDialog then fills in a first password if the field is still
 * empty. The generate button runs a length-versus-options warning and then generatePassword, which
 * saves the current options through PasswordUtils after each successful generation; those options
 * are reloaded the next time the dialog opens fresh. On state save the length and password text
 * are copied into the arguments, so a recreated dialog restores them instead of applying defaults.
 * The special checkbox enables or disables the four optional character boxes.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dalvavio.keepasseditor.exceptions.NoItemsCheckedException;
import com.dalvavio.keepasseditor.exceptions.PasswordLengthZeroException;
import com.dalvavio.keepasseditor.AppResources;
import com.dalvavio.keepasseditor.model.PasswordConfig;
import com.dalvavio.keepasseditor.utils.PasswordUtils;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

public class PasswordGeneratorDialogFragment extends DialogFragment {

    private CheckBox uppercaseCheckBox;
    private CheckBox lowercaseCheckBox;
    private CheckBox digitsCheckBox;
    private CheckBox minusCheckBox;
    private CheckBox underscoreCheckBox;
    private CheckBox spaceCheckBox;
    private CheckBox specialCheckBox;
    private CheckBox bracketsCheckBox;
    /**
     * The text wrappers for the length field and the generated password field; their EditTexts are
     * read and written throughout.
     */
    private TextInputLayout lengthWrapper;
    private TextInputLayout passwordWrapper;


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * An empty arguments bundle is attached so that createView and onSaveInstanceState can read
     * and write getArguments() without a null check.
     */
    public static PasswordGeneratorDialogFragment newInstance() {
        PasswordGeneratorDialogFragment fragment = new PasswordGeneratorDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // createView must run first because it assigns passwordWrapper and the other fields used
        // below.
        View view = createView();

        // After recreation the restored password is already in the field, so a new one is
        // generated only when it is empty.
        if (passwordWrapper.getEditText() != null) {
            if (passwordWrapper.getEditText().getText().toString().isEmpty()) {
                passwordWrapper.getEditText().setText(generatePassword());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppResources.string.title_password_generator).setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // Broadcasts whatever is currently in the password field, even if the user
                    // edited it by hand, with status -1 under "pwdValue".
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent("password_generated");
                        intent.putExtra("status", -1);
                        intent.putExtra("pwdValue", passwordWrapper.getEditText().getText().toString());
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                        PasswordGeneratorDialogFragment.this.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PasswordGeneratorDialogFragment.this.dismiss();
                    }
                });

        return builder.create();
    }

    private View createView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View view = inflater.inflate(AppResources.layout.dialogfragment_password_generator, null);
        view.clearFocus();
        uppercaseCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_uppercase);
        lowercaseCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_lowercase);
        digitsCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_digits);
        minusCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_minus);
        underscoreCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_underscore);
        spaceCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_space);
        specialCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_special);
        bracketsCheckBox = (CheckBox) view.findViewById(AppResources.id.cb_brackets);

        Button b_6 = (Button) view.findViewById(AppResources.id.b_6);
        Button b_8 = (Button) view.findViewById(AppResources.id.b_8);
        Button b_12 = (Button) view.findViewById(AppResources.id.b_12);
        Button b_16 = (Button) view.findViewById(AppResources.id.b_16);
        LengthButtonClickListener buttonClickListener = new LengthButtonClickListener(this);
        b_6.setOnClickListener(buttonClickListener);
        b_8.setOnClickListener(buttonClickListener);
        b_12.setOnClickListener(buttonClickListener);
        b_16.setOnClickListener(buttonClickListener);

        lengthWrapper = (TextInputLayout) view.findViewById(AppResources.id.et_pwd_length_wrapper);
        passwordWrapper = (TextInputLayout) view.findViewById(AppResources.id.et_pwd_wrapper);
        InputFilter[] filter = new InputFilter[1];
        // The length field accepts at most four characters, so the largest length that can be
        // typed is 9999.
        filter[0] = new InputFilter.LengthFilter(4);
        lengthWrapper.getEditText().setFilters(filter);

        Button b_genPassword = (Button) view.findViewById(AppResources.id.b_generate_pwd);
        b_genPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkComplexity();
                String generatedPassword = generatePassword();
                if (generatedPassword != null) {
                    if (PasswordGeneratorDialogFragment.this.passwordWrapper.getEditText() != null) {
                        PasswordGeneratorDialogFragment.this.passwordWrapper.getEditText().setText(generatedPassword);
                    }
                }
            }
        });

        // Both values are present only after onSaveInstanceState has run, so both are null on a
        // first open.
        String oldPwdLength = getArguments().getString("pwdLength", null);
        String oldPwdValue = getArguments().getString("pwdValue", null);
        PasswordConfig passwordConfig = PasswordUtils.loadConfig(getContext());

        // There are three cases. On a first open with a saved config, the config drives all
        // checkboxes and the length. On a first open without a config, or when a value is saved
        // without a length, the length becomes 8. When both values are saved, they are restored as
        // text. For example, a first open with no stored config sets the length to 8 and leaves
        // the checkboxes at their layout defaults.
        if (oldPwdValue == null && oldPwdLength == null
                && passwordConfig != null) {
            uppercaseCheckBox.setChecked(passwordConfig.hasUpper());
            lowercaseCheckBox.setChecked(passwordConfig.hasLower());
            digitsCheckBox.setChecked(passwordConfig.hasDigits());
            minusCheckBox.setChecked(passwordConfig.hasMinus());
            underscoreCheckBox.setChecked(passwordConfig.hasUnderscore());
            spaceCheckBox.setChecked(passwordConfig.hasSpace());
            specialCheckBox.setChecked(passwordConfig.hasSpecial());
            bracketsCheckBox.setChecked(passwordConfig.hasBrackets());
            if (lengthWrapper.getEditText() != null) {
                lengthWrapper.getEditText().setText(String.valueOf(passwordConfig.getLength()));
            }
        } else if (oldPwdLength == null) {
            if (lengthWrapper.getEditText() != null) {
                lengthWrapper.getEditText().setText(String.valueOf(8));
            }
        } else if (oldPwdValue != null) {
            if (lengthWrapper.getEditText() != null) {
                lengthWrapper.getEditText().setText(String.valueOf(oldPwdLength));
            }
            if (passwordWrapper.getEditText() != null) {
                passwordWrapper.getEditText().setText(String.valueOf(oldPwdValue));
            }
        }

        specialCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordGeneratorDialogFragment.this.setOptionalCharsEnabled(
                        PasswordGeneratorDialogFragment.this.specialCheckBox.isChecked()
                );
            }
        });
        setOptionalCharsEnabled(specialCheckBox.isChecked());

        return view;
    }

    /**
     * Disabling does not uncheck the boxes. generatePassword separately ignores them when special
     * is off.
     */
    private void setOptionalCharsEnabled(boolean enabled) {
        minusCheckBox.setEnabled(enabled);
        underscoreCheckBox.setEnabled(enabled);
        spaceCheckBox.setEnabled(enabled);
        bracketsCheckBox.setEnabled(enabled);
    }

    /**
     * Counts the four main character classes and warns when the length is smaller than that count.
     * For example, with length 3 and upper, lower, digits and special all checked, the count is 4
     * and the toast shows "4". It only warns and never blocks generation.
     */
    private void checkComplexity() {

        int checkBoxesSelected = 0;

        if (uppercaseCheckBox.isChecked()) {
            checkBoxesSelected++;
        }
        if (lowercaseCheckBox.isChecked()) {
            checkBoxesSelected++;
        }
        if (digitsCheckBox.isChecked()) {
            checkBoxesSelected++;
        }
        if (specialCheckBox.isChecked()) {
            checkBoxesSelected++;
        }
        String lengthString = lengthWrapper.getEditText().getText().toString();
        // an empty length is reported by generatePassword()
        if (lengthString.isEmpty()) {
            return;
        }
        if (Integer.parseInt(lengthString) < checkBoxesSelected) {
            Toast.makeText(getContext(), getContext().getString(
                    AppResources.string.complexity_length,
                    String.valueOf(checkBoxesSelected)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Length and password are written into the arguments, which createView reads when the dialog
     * is rebuilt.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lengthWrapper.getEditText() != null) {
            getArguments().putString("pwdLength", lengthWrapper.getEditText().getText().toString());
        }
        if (passwordWrapper.getEditText() != null) {
            getArguments().putString("pwdValue", passwordWrapper.getEditText().getText().toString());
        }
    }

    /**
     * Returns null when the length is empty or PasswordUtils throws; each failure has already
     * shown a toast. The config records the raw state of every checkbox, while generation receives
     * the optional flags masked by special.
     */
    private String generatePassword() {
        String lengthString = "";
        if (lengthWrapper.getEditText() != null) {
            lengthString = lengthWrapper.getEditText().getText().toString();
        }
        if (lengthString.isEmpty()) {
            Toast.makeText(getActivity(), AppResources.string.password_length_error, Toast.LENGTH_LONG).show();
            return null;
        }
        int length = Integer.parseInt(lengthString);
        boolean useAtLeastOneSpecial = specialCheckBox.isChecked();
        PasswordConfig passwordConfig = new PasswordConfig(length,
                uppercaseCheckBox.isChecked(),
                lowercaseCheckBox.isChecked(),
                digitsCheckBox.isChecked(), minusCheckBox.isChecked(), underscoreCheckBox.isChecked(),
                spaceCheckBox.isChecked(), specialCheckBox.isChecked(), bracketsCheckBox.isChecked());
        try {
            // Each optional flag is ANDed with special. For example, with special unchecked and
            // minus checked, minus is passed as false.
            String generatedPwd = PasswordUtils.generatePassword(length,
                    uppercaseCheckBox.isChecked(),
                    lowercaseCheckBox.isChecked(),
                    digitsCheckBox.isChecked(),
                    useAtLeastOneSpecial, (((useAtLeastOneSpecial && minusCheckBox.isChecked()) ? true : false)),
                    (((useAtLeastOneSpecial && underscoreCheckBox.isChecked()) ? true : false)),
                    (((useAtLeastOneSpecial && spaceCheckBox.isChecked()) ? true : false)),
                    (((useAtLeastOneSpecial && bracketsCheckBox.isChecked()) ? true : false))
            );

            // The options are persisted only after a successful generation, so a failed attempt
            // leaves the previously stored config intact.
            if (generatedPwd != null) {
                PasswordUtils.saveConfig(getContext(), passwordConfig);
            }
            return generatedPwd;
        } catch (NoItemsCheckedException e) {
            Toast.makeText(getActivity(), AppResources.string.at_least_one_option_error, Toast.LENGTH_LONG).show();
            TraceLog.logError("PasswordGeneratorDialog", "", e);
        } catch (PasswordLengthZeroException e) {
            Toast.makeText(getActivity(), AppResources.string.password_length_error, Toast.LENGTH_LONG).show();
            TraceLog.logError("PasswordGeneratorDialog", "", e);
        }
        return null;
    }

    /**
     * Sets only the length text; a new password is generated only when the generate button is
     * pressed.
     */
    public void setPasswordLength(int length) {
        if (lengthWrapper.getEditText() != null) {
            lengthWrapper.getEditText().setText(String.valueOf(length));
        }
    }

    /**
     * Shows the dialog under a fixed fragment tag.
     */
    public void showDialog(FragmentManager fm) {
        super.show(fm, "PasswordGeneratorDialog");
    }

    /**
     * One listener is shared by the four preset buttons and dispatches on the clicked view's id to
     * lengths 6, 8, 12 or 16. Ids that match none of them are ignored.
     */
    class LengthButtonClickListener implements View.OnClickListener {

        private PasswordGeneratorDialogFragment owner;

        LengthButtonClickListener(PasswordGeneratorDialogFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == AppResources.id.b_6) {
                owner.setPasswordLength(6);
            } else if (id == AppResources.id.b_8) {
                owner.setPasswordLength(8);
            } else if (id == AppResources.id.b_12) {
                owner.setPasswordLength(12);
            } else if (id == AppResources.id.b_16) {
                owner.setPasswordLength(16);
            }
        }
    }
}
