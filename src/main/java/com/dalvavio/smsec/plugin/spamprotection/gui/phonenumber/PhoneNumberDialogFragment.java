/*
 * Shows a dialog where the user types a phone number, checks it and hands it to the hosting
 * activity as a PhoneNumber through SpamSelectionCallbacks. onCreateDialog builds an AlertDialog
 * around an inflated layout whose EditText is wired to this fragment both as editor-action
 * listener and as text watcher. While the user types, afterTextChanged marks a format error on the
 * field. The number is sent either from the OK button or from the keyboard's Done action, and in
 * both cases only if isValidInput accepts it.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.phonenumber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.smsec.core.resources.ui.SpannableStrings;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.PhoneNumber;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.SpamSelectionCallbacks;

public class PhoneNumberDialogFragment extends DialogFragment implements TextWatcher, TextView.OnEditorActionListener
{
    /**
     * Set in createAlertDialog; afterTextChanged writes the error hint onto it, so the dialog must
     * be built before any text change arrives.
     */
    private EditText editText;
    /**
     * Loaded once per dialog creation so each keystroke reuses the same error text.
     */
    private SpannableStringBuilder errorMessage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createAlertDialog(savedInstanceState);
    }

    public static PhoneNumberDialogFragment newInstance()
    {
        return new PhoneNumberDialogFragment();

    }

    public final void showDialog(FragmentManager fragmentManager)
    {
        show(fragmentManager, "PhoneNumberDialogFragment");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    public AppCompatDialog createAlertDialog(Bundle savedInstanceState)
    {

        LayoutInflater inflatter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View customView = inflatter.inflate(SpamProtectionResources.LayoutRes.phone_number_dialog, null);

        editText = customView.findViewById(SpamProtectionResources.IdRes.phone_number_edittext);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);

        errorMessage = SpannableStrings.getSpannableString(getActivity(), SpamProtectionResources.StringIds.phone_number_input_error);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog,int which){
                // The text is read from the shown dialog rather than from the editText field.
                // Invalid input is simply not sent, and the AlertDialog's positive button still
                // closes the dialog.
                EditText numberInput = getDialog().findViewById(SpamProtectionResources.IdRes.phone_number_edittext);
                if (isValidInput(numberInput.getText().toString()))
                    sendPhoneNumber(numberInput.getText().toString());
            }
        };

        return new AlertDialog.Builder(getActivity())
                .setTitle(SpamProtectionResources.StringIds.pn_dialog_fragment_header)
                .setView(customView)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .create();


    }

    /**
     * The host activity must implement SpamSelectionCallbacks, otherwise this cast throws
     * ClassCastException.
     */
    private void sendPhoneNumber(String phoneNumber) {
        // passing result to the hosting activity, which implements SpamSelectionCallbacks
        ((SpamSelectionCallbacks)getActivity()).onISpamDataSelected(new PhoneNumber(phoneNumber));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        // Asks for the soft keyboard to be shown together with the dialog; getDialog() is non-null
        // here because DialogFragment creates the dialog in onCreateDialog before calling
        // onCreateView.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return super.onCreateView(inflater, viewGroup, bundle);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled; returning true consumes it, and other actions return
        // false so the default handling runs. The dialog is dismissed even when the text was
        // rejected.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            if (isValidInput(v.getText().toString()))
                sendPhoneNumber(v.getText().toString());
            dismiss();
            return true;
        }
        return false;
    }

    private boolean isValidInput(String inputText)
    {
        // Empty text is rejected here although hasValidFormat alone accepts it.
        return (inputText.length()>0 && hasValidFormat(inputText));
    }

    private boolean hasValidFormat(String inputText) {
        // matches() must cover the whole string: any run of characters other than '*', then at
        // most one '*' at the very end. For example "0123*" and "0123" pass, while "01*23", "*12"
        // and "**" fail; the empty string passes this check.
        return inputText.matches("[^\\*]*\\*?$");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses only the format check, so clearing the field removes the error instead of showing
        // one; passing null to setError hides the error indicator.
        if (!hasValidFormat(s.toString()))
        {
            editText.setError(errorMessage);
        } else
        {
            editText.setError(null);
        }
    }
}
