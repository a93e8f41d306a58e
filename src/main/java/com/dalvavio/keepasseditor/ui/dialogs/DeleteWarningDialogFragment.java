/*
 * Asks the user to confirm a delete. The message says the item goes to the recycle bin only when a
 * bin exists and the item is not the bin's parent; in every other case it warns that deletion is
 * permanent. Yes sends RESULT_OK and Cancel sends RESULT_CANCELED through the ResultReceiver given
 * to newInstance, both with a null bundle. Closing the dialog any other way sends nothing from
 * this code.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.os.ResultReceiver;

import com.dalvavio.keepasseditor.AppResources;

public class DeleteWarningDialogFragment extends DialogFragment {

    /**
     * Flags and receiver are kept in the arguments bundle so they survive fragment recreation.
     */
    public static DeleteWarningDialogFragment newInstance(boolean recyclebinAvailable, boolean isRecyclebinParent, ResultReceiver resultReceiver) {
        Bundle args = new Bundle();
        args.putParcelable("LISTENER", resultReceiver);
        args.putBoolean("recyclebin_enabled", recyclebinAvailable);
        args.putBoolean("recyclebin_is_parent", isRecyclebinParent);
        DeleteWarningDialogFragment fragment = new DeleteWarningDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Missing flags default to false, which selects the permanent-delete message.
        boolean recyclebinAvailable = getArguments().getBoolean("recyclebin_enabled", false);
        boolean isRecyclebinParent = getArguments().getBoolean("recyclebin_is_parent", false);
        // Declared final so the anonymous button listeners can capture it; a null receiver makes
        // both buttons just close the dialog.
        final ResultReceiver resultReceiver = getArguments().getParcelable("LISTENER");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (recyclebinAvailable && !isRecyclebinParent) {
            builder.setMessage(AppResources.string.delete_to_recyclebin_desc);
        } else {
            builder.setMessage(AppResources.string.delete_permanently_desc);
        }
        builder.setPositiveButton(AppResources.string.smesec_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (resultReceiver != null) {
                    resultReceiver.send(Activity.RESULT_OK, null);
                }
            }
        });
        builder.setNegativeButton(AppResources.string.smsec_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (resultReceiver != null) {
                    resultReceiver.send(Activity.RESULT_CANCELED, null);
                }
            }
        });

        return builder.create();
    }

    /**
     * show Dialog
     */
    public void showDialog(FragmentManager fragmentManager) {
        // A fixed tag is used, so the fragment manager can find the dialog by this name.
        super.show(fragmentManager, "DeleteWarningDialogFrag");
    }
}
