package com.dalvavio.smsec.ui.discontinued;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells the user that a feature ended: a dialog with the subclass's icon, title and text. The nav
 * target names the feature's former menu entry.
 */
public abstract class DiscontinuedMessage extends DialogFragment {

    public abstract String getTitle();

    public abstract String getNavTarget();

    public abstract String getText();

    public abstract int getIconRes();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setIcon(getIconRes())
                .setTitle(getTitle())
                .setMessage(getText())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
