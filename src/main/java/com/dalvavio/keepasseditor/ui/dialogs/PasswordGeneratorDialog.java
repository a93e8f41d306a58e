/*
 * Builds random passwords in a dialog from a length field and a set of character-class checkboxes,
 * and sends the accepted value out as a local broadcast. onCreateDialog calls createView, which
 * binds the views, fills them from the stored generator config or from values kept in the
 * arguments, and wires the buttons; it then generates a first password if the value field is
 * empty. Each Generate click runs isInputValid and then generatePassword, which stores the
 * settings it used. onSaveInstanceState copies the typed length and value into the arguments so
 * that a recreated dialog restores them instead of the stored config.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.exceptions.NoItemsCheckedException;
import com.dalvavio.keepasseditor.exceptions.PasswordLengthZeroException;
import com.dalvavio.keepasseditor.model.PasswordConfig;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;

import broadcast.LocalBroadcastSender;
import password.PasswordGenerator;
import logging.TraceLog;

import org.apache.commons.lang3.math.NumberUtils;

public class PasswordGeneratorDialog extends DialogFragment {
    /**
     * These view fields stay null until createView binds them, so every method that reads them
     * must run after onCreateDialog has started.
     */
    private CheckBox upperCheck;
    private CheckBox lowerCheck;
    private CheckBox digitsCheck;
    private CheckBox minusCheck;
    private CheckBox underscoreCheck;
    private CheckBox specialCheck;
    private CheckBox bracketsCheck;
    private CheckBox spaceCheck;
    private TextInputLayout lengthLayout;
    private TextInputLayout valueLayout;

    /**
     * Returns a new password, or null after showing a toast when the length is empty or the
     * generator rejects the settings. The PasswordConfig saved here records the raw checkbox
     * states, while the flags passed to the generator apply the special-character rule, so a saved
     * config can keep minus checked while special is off.
     */
    private String generatePassword() {
        String lengthStr = "";
        if (lengthLayout.getEditText() != null) {
            lengthStr = lengthLayout.getEditText().getText().toString();
        }
        if (lengthStr.isEmpty()) {
            Toast.makeText(getActivity(), StringIds.error_password_length, Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            // A NumberFormatException from parseInt is not caught here; the Generate button calls
            // isInputValid first, and that rejects text that does not parse to a positive number.
            int length = Integer.parseInt(lengthStr);
            PasswordConfig passwordConfig = new PasswordConfig(length,
                    upperCheck.isChecked(),
                    lowerCheck.isChecked(),
                    digitsCheck.isChecked(),
                    minusCheck.isChecked(),
                    underscoreCheck.isChecked(),
                    spaceCheck.isChecked(),
                    specialCheck.isChecked(),
                    bracketsCheck.isChecked());
            boolean xuppercase =  upperCheck.isChecked( );
            boolean xlowercase =  lowerCheck.isChecked( );
            boolean xdigits =     digitsCheck.isChecked( );
            boolean xspecial =    specialCheck.isChecked( );
            // Minus, underscore, space and brackets only count while special characters are enabled
            boolean xminus =      specialCheck.isChecked( ) && minusCheck.isChecked( );
            boolean xunderscore = specialCheck.isChecked( ) && underscoreCheck.isChecked( );
            boolean xspace =      specialCheck.isChecked( ) && spaceCheck.isChecked( );
            boolean xbrackets  =  specialCheck.isChecked( ) && bracketsCheck.isChecked( );
            final String password = PasswordGenerator.generate(length,
                                                   xuppercase, xlowercase, xdigits, xspecial,
                                                   xminus, xunderscore, xspace, xbrackets);
            // Settings are saved only after a successful generation, so a failed attempt leaves
            // the previously stored config for the next fresh dialog.
            if (password != null) {
                PasswordGenerator.saveConfig(getContext(), passwordConfig);
            }

            return password;
        } catch( NoItemsCheckedException obe ) {
            Toast.makeText(getActivity(), StringIds.error_no_items_checked, Toast.LENGTH_LONG).show();
            TraceLog.logWarnWithTagAndThrowable("PasswordGeneratorDialog", "", obe);
        } catch (PasswordLengthZeroException obe) {
            Toast.makeText(getActivity(), StringIds.error_password_length, Toast.LENGTH_LONG).show();
            TraceLog.logWarnWithTagAndThrowable("PasswordGeneratorDialog", "", obe);
        }
        return null;
    }

    private View createView() {
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog attaches it through setView.
        View rootView = inflater.inflate(LayoutIds.password_generator_dialog, null);
        rootView.clearFocus();


        upperCheck =  rootView.findViewById(ViewIds.cb_upper);
        lowerCheck =  rootView.findViewById(ViewIds.cb_lower);
        digitsCheck =  rootView.findViewById(ViewIds.cb_digits);
        minusCheck =  rootView.findViewById(ViewIds.cb_minus);
        underscoreCheck =  rootView.findViewById(ViewIds.cb_underscore);
        spaceCheck =  rootView.findViewById(ViewIds.cb_space);
        specialCheck =  rootView.findViewById(ViewIds.cb_special);
        bracketsCheck =  rootView.findViewById(ViewIds.cb_brackets);
        lengthLayout =  rootView.findViewById(ViewIds.password_length_wrapper);
        valueLayout =  rootView.findViewById(ViewIds.password_value_wrapper);

        // Limits the length field to four characters, so the largest length that can be typed is
        // 9999.
        InputFilter[] arrayOfInputFilter = new InputFilter[]{new InputFilter.LengthFilter(4)};
        lengthLayout.getEditText().setFilters(arrayOfInputFilter);

        Button generateButton =  rootView.findViewById(ViewIds.generate_password);
        generateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The value field is overwritten only when validation passes and a password was
                // produced.
                if (isInputValid()) {
                    String password = generatePassword();
                    if ((password != null) &&
                            (valueLayout.getEditText() != null)) {
                        valueLayout.getEditText().setText(password);
                        AccessibilityHelper.announceForClass(getClass(), getString(StringIds.announce_password_generated), view.getContext());
                    }
                }
            }
        });
        // Both keys are written by onSaveInstanceState; newInstance supplies an empty Bundle, so
        // on a first showing both reads return null.
        final String pwdLength = this.getArguments().getString("pwdLength", (String)null);
        final String pwdValue =  this.getArguments().getString("pwdValue", (String)null);

        final PasswordConfig passwordConfig = PasswordGenerator.loadConfig(getContext());

        // A fresh dialog starts from the stored config, otherwise from the saved state
        if (pwdValue == null && pwdLength == null && passwordConfig != null) {
            upperCheck.setChecked(passwordConfig.hasUpper());
            lowerCheck.setChecked(passwordConfig.hasLower());
            digitsCheck.setChecked(passwordConfig.hasDigits());

            minusCheck.setChecked(passwordConfig.hasMinus());
            underscoreCheck.setChecked(passwordConfig.hasUnderscore());
            spaceCheck.setChecked(passwordConfig.hasSpace());
            specialCheck.setChecked(passwordConfig.hasSpecial());
            bracketsCheck.setChecked(passwordConfig.hasBrackets());
            if (lengthLayout.getEditText() != null) {
                lengthLayout.getEditText().setText(String.valueOf(passwordConfig.getLength()));
            }
        } else if (pwdLength == null) {
            if (lengthLayout.getEditText() != null) {
                lengthLayout.getEditText().setText(String.valueOf(8));
            }
        } else if (pwdValue != null) {
            if (lengthLayout.getEditText() != null) {
                lengthLayout.getEditText().setText(pwdLength);
            }
            if (valueLayout.getEditText() != null) {
                valueLayout.getEditText().setText(pwdValue);
            }
        }

        specialCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PasswordGeneratorDialog.this.setOptionsEnabled(PasswordGeneratorDialog.this.specialCheck.isChecked());
            }
        });
        // setChecked above does not fire the click listener, so this direct call brings the four
        // dependent boxes in line with the initial special state.
        setOptionsEnabled(specialCheck.isChecked());



        return rootView;
    }

    /**
     * The empty Bundle lets createView and onSaveInstanceState call getArguments without a null
     * check.
     */
    public static PasswordGeneratorDialog newInstance() {
        PasswordGeneratorDialog dialog = new PasswordGeneratorDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Disabling only greys the boxes out and keeps their checked state; generatePassword ignores
     * them separately while special is off.
     */
    private void setOptionsEnabled(boolean enabled) {
        minusCheck.setEnabled(enabled);
        underscoreCheck.setEnabled(enabled);
        spaceCheck.setEnabled(enabled);
        bracketsCheck.setEnabled(enabled);
    }

    /**
     * Rejects a length that is missing, unparsable or not positive (NumberUtils.toInt gives 0 on a
     * parse failure), then requires one character per checked main class. For example, upper,
     * lower and digits checked with length 2 gives numChars 3, and 2 < 3 shows the too-short toast
     * with "3". Minus, underscore, space and brackets do not count toward this minimum.
     */
    private boolean isInputValid() {
        int length = 0;
        if (lengthLayout.getEditText() != null) {
            length = NumberUtils.toInt(lengthLayout.getEditText().getText().toString(), 0);
        }

        if (length <= 0) {
            Toast.makeText(getActivity(), StringIds.error_password_length, Toast.LENGTH_LONG).show();
            return false;
        }

        int numChars = upperCheck.isChecked() ? 1:0;
        numChars += lowerCheck.isChecked() ? 1:0;
        numChars += digitsCheck.isChecked() ? 1:0;
        numChars += specialCheck.isChecked() ? 1:0;

        if (length < numChars) {
            Toast.makeText(getContext(), getString(StringIds.error_length_too_short, String.valueOf(numChars)), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void show(@NonNull FragmentManager manager) {
        this.show(manager, "PasswordGeneratorDialog");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come first because createView assigns valueLayout and the other fields used below.
        final View view = createView();

        if ((valueLayout.getEditText() != null) && (valueLayout.getEditText().getText().toString().isEmpty())) {
            // If generation fails, null goes to setText and the field stays empty.
            String password = generatePassword();
            valueLayout.getEditText().setText(password);
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        alertDialog.setTitle(StringIds.password_generator_title).setView(view).setPositiveButton(StringIds.button_apply, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Apply broadcasts the current field text under pwdValue with status -1; the
                // AlertDialog closes itself after a positive-button click.
                Intent intent = new Intent("password_generated");
                intent.putExtra("status", -1);
                intent.putExtra("pwdValue", valueLayout.getEditText().getText().toString());
                LocalBroadcastSender.getInstance(requireContext()).sendBroadcast(intent);
                AccessibilityHelper.announceForClass(getClass(), getString(StringIds.announce_password_applied), getContext());
            }
        }).setNegativeButton(StringIds.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PasswordGeneratorDialog.this.dismiss();
            }
        });
        return alertDialog.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lengthLayout.getEditText() != null) {
            this.getArguments().putString("pwdLength", lengthLayout.getEditText().getText().toString());
        }
        if (valueLayout.getEditText() != null) {
            this.getArguments().putString("pwdValue", valueLayout.getEditText().getText().toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
