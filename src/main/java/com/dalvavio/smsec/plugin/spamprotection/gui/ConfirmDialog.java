/*
 * Shows an OK/Cancel confirmation as a DialogFragment and reports the pressed button to a
 * serializable listener, tagged with the caller's index. A factory method packs the message text
 * or resource ids, the index and the listener into the fragment arguments. onCreateDialog then
 * rebuilds the AlertDialog from those arguments alone, so a recreated fragment gets the same
 * dialog. Both button handlers share one base class that holds the listener and index. The OK
 * handler differs only by routing its click through confirm().
 */
package com.dalvavio.smsec.plugin.spamprotection.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import java.io.Serializable;

public class ConfirmDialog extends DialogFragment {

    /**
     * Must be Serializable because it is stored in the fragment's argument Bundle, and a listener
     * with non-serializable fields fails when that Bundle is serialized.
     */
    public interface ConfirmDialogResultListener extends Serializable {
        /**
         * The index is whatever was passed to the factory, so one listener can tell several
         * dialogs apart.
         */
        void pressedDialogOK(int index);

        void pressedDialogCancel(int index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, "ConfirmDialog");
    }

    /**
     * Stores only "m", "i" and "l", so buildDialog finds no "t" and the dialog gets no title.
     */
    public static ConfirmDialog newInstance(int index, String message, ConfirmDialogResultListener listener) {
        ConfirmDialog cd = new ConfirmDialog();

        Bundle b = new Bundle();
        b.putString("m", message);
        b.putInt("i", index);
        b.putSerializable("l", listener);

        cd.setArguments(b);

        return cd;
    }

    // use resource ids for title and message instead of strings
    public static ConfirmDialog newInstanceWithResIds(int index, int titleResId, int messageResId, ConfirmDialogResultListener listener) {
        ConfirmDialog cd = new ConfirmDialog();

        Bundle b = new Bundle();
        // Only this factory writes "t" and "mId", so only dialogs made here get a title, and the
        // message resource wins over any "m" string.
        b.putInt("t", titleResId);
        b.putInt("mId", messageResId);
        b.putInt("i", index);
        b.putSerializable("l", listener);

        cd.setArguments(b);

        return cd;
    }

    /**
     * Requires arguments set by one of the factories; on a fragment built any other way
     * getArguments() is null. The listener is read from the Bundle once for each handler.
     */
    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        OkClickListener okListener = new OkClickListener(
                (ConfirmDialogResultListener) getArguments().getSerializable("l"),
                getArguments().getInt("i"));
        CancelClickListener cancelListener = new CancelClickListener(
                (ConfirmDialogResultListener) getArguments().getSerializable("l"),
                getArguments().getInt("i"));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener);

        // containsKey rather than getInt, because a missing key would otherwise yield 0 and be
        // used as a title resource.
        if (getArguments().containsKey("t")) {
            builder.setTitle(getArguments().getInt("t"));
        }

        // if message resource id is available, use it, otherwise use string
        if (getArguments().containsKey("mId")) {
            builder.setMessage(getArguments().getInt("mId"));
        } else {
            builder.setMessage(getArguments().getString("m"));
        }

        return builder.create();
    }

    /**
     * Base handler for both buttons; a null listener throws a NullPointerException as soon as
     * either button is clicked.
     */
    private class CancelClickListener implements DialogInterface.OnClickListener {
        private final ConfirmDialogResultListener listener;
        private final int index;

        CancelClickListener(ConfirmDialogResultListener l, int index) {
            listener = l;
            this.index = index;
        }

        /**
         * Lives in the base class so the OK subclass can reach pressedDialogOK with the same
         * listener and index.
         */
        protected void confirm() {
            listener.pressedDialogOK(index);
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            listener.pressedDialogCancel(index);
        }
    }

    /**
     * Overrides only onClick, so OK reports pressedDialogOK while Cancel keeps the inherited
     * pressedDialogCancel.
     */
    private class OkClickListener extends CancelClickListener {
        OkClickListener(ConfirmDialogResultListener l, int index) {
            super(l, index);
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            confirm();
        }
    }

}
