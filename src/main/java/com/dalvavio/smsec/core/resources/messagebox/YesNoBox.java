package com.dalvavio.smsec.core.resources.messagebox;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog with a title, a message and Yes and No buttons; the subclass acts on Yes. Title and
 * message travel in the arguments ("title", "message"), so the dialog survives its recreation.
 */
public abstract class YesNoBox extends DialogFragment {

    public YesNoBox() {
    }

    /**
     * A box whose body the subclass gives (YesNoViewBox).
     */
    public YesNoBox(int titleId) {
        final Bundle args = new Bundle();
        args.putInt("title", titleId);
        setArguments(args);
    }

    public YesNoBox(int titleId, int messageId) {
        final Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putInt("message", messageId);
        setArguments(args);
    }

    /**
     * Yes was pressed; subclasses take it under one of the two names.
     */
    public void onYes() {
        onYesClicked();
    }

    public void onYesClicked() {
    }

    public void onNo() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    public AppCompatDialog createDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt("title"))
                .setMessage(getArguments().getInt("message"));
        return addButtons(builder).create();
    }

    protected AlertDialog.Builder addButtons(AlertDialog.Builder builder) {
        return builder.setPositiveButton(android.R.string.yes, (dialog, which) -> onYes())
                .setNegativeButton(android.R.string.no, (dialog, which) -> onNo());
    }

    public void showDialog(FragmentManager manager) {
        show(manager, getClass().getName());
    }
}
