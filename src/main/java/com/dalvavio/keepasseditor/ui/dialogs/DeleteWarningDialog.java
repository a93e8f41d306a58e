/*
 * Asks the user to confirm a deletion and reports the answer through a ResultReceiver passed in
 * the arguments. The message depends on two flags: the recycle-bin message is used only when the
 * bin is enabled and the second flag is false. Yes sends RESULT_OK and Cancel sends
 * RESULT_CANCELED, both with a null bundle, and AlertDialog closes itself after either button.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.keepasseditor.StringIds;

/**
 * Confirmation dialog shown before deleting, with a message depending on the recycle bin state
 */

public class DeleteWarningDialog extends DialogFragment
{
    /**
     * Packs the flags and receiver into arguments so onCreateDialog can read them again after
     * recreation.
     */
    public static DeleteWarningDialog newInstance(boolean recyclebinEnabled, boolean recyclebinSelected, ResultReceiver listener)
    {
        Bundle args = new Bundle();
        args.putParcelable("LISTENER", listener);
        args.putBoolean("recyclebin_enabled", recyclebinEnabled);
        args.putBoolean("recyclebin_is_parent", recyclebinSelected);
        DeleteWarningDialog frag = new DeleteWarningDialog();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final boolean recyclebinEnabled = getArguments().getBoolean("recyclebin_enabled", false);
        final boolean recyclebinSelected = getArguments().getBoolean("recyclebin_is_parent", false);
        // May be null, in which case the buttons only close the dialog.
        final ResultReceiver receiver = (ResultReceiver) getArguments().getParcelable("LISTENER");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Enabled true with selected false gives the recycle-bin message; enabled true with
        // selected true, or enabled false, gives the plain delete message.
        if (recyclebinEnabled && !recyclebinSelected)
        {
            builder.setMessage(StringIds.delete_recyclebin_message);
        }
        else
        {
            builder.setMessage(StringIds.delete_message);
        }

        builder.setPositiveButton(StringIds.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int i)
            {
                if (receiver != null)
                {
                    receiver.send(Activity.RESULT_OK, null);
                }
            }
        });

        // Closing the dialog by back press or an outside tap calls neither listener, so the
        // receiver then gets no result at all.
        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int i)
            {
                if (receiver != null)
                {
                    receiver.send(Activity.RESULT_CANCELED, null);
                }
            }
        });

        return builder.create();
    }

    public void showDialog(FragmentManager fragmentManager)
    {
        super.show(fragmentManager, "DeleteWarningDialogFrag");
    }
}
