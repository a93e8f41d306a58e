/*
 * Dialog fragment that takes its AlertDialog from the hosting context through DialogListener and
 * tells the host when the dialog is dismissed. The "id" argument set by newInstance carries the
 * tag, so the host can find the fragment again after recreation.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Fragment wrapper to display a dialog
 */
public class WrapperDialogFragment extends DialogFragment {

    private AlertDialog dialog;
    private String id;
    private DialogListener listener;

    /**
     * Public no-argument constructor, which the fragment manager needs to recreate the fragment;
     * creation with a tag goes through newInstance.
     */
    public WrapperDialogFragment() {

    }

    public static WrapperDialogFragment newInstance(final String id) {
        WrapperDialogFragment fragment = new WrapperDialogFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement DialogListener gets neither dialog creation nor dismissal
        // callbacks.
        if (context instanceof DialogListener) {
            listener = ((DialogListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        id = getArguments().getString("id");
        if (listener != null) {
            dialog = listener.createDialog();
        }
        return dialog;
    }

    public interface DialogListener {
        AlertDialog createDialog();

        void onDismiss();
    }
}
