package com.dalvavio.smsec.core.resources.messagebox;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog with a title, a message and an OK button. Title and message travel in the arguments
 * ("title", "message"), so the dialog survives its recreation.
 */
public class OkBox extends DialogFragment {

    public OkBox() {
    }

    public OkBox(int titleId, int messageId) {
        final Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putInt("message", messageId);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt("title"))
                .setMessage(getArguments().getInt("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
