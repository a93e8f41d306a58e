/*
 * Shows the details of one quarantine item in an AlertDialog and lets the user delete it or
 * cancel. newInstance stores the item as a Serializable argument, so createAlertDialog can read it
 * back whenever the dialog is built, including after the fragment is re-created. The item supplies
 * its own detail view, and deletion goes through the QuarantineAdapter of the list fragment in the
 * hosting activity.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import android.view.View;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;

public final class QuarantineFragmentDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createAlertDialog(savedInstanceState);
    }

	public static QuarantineFragmentDialog newInstance( final QuarantineItem item)
    {
		QuarantineFragmentDialog frag = new QuarantineFragmentDialog();
		Bundle args = new Bundle();
		// The key "item" must match the one read in createAlertDialog.
		args.putSerializable("item", item);
		frag.setArguments(args);
		return frag;

    }

    public void showDialog(FragmentManager fragmentManager)
    {
        show(fragmentManager, "QuarantineFragmentDialog");
    }


    public AppCompatDialog createAlertDialog(Bundle savedInstanceState)
    {

        // Requires the fragment to come from newInstance; one created any other way has no
        // arguments, and this line then throws.
        final QuarantineItem item = (QuarantineItem) getArguments().getSerializable("item");

        View v = item.getDialogView(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(SpamProtectionResources.StringIds.title_quarantine_dialog_title);
        
        builder.setView(v);
        builder.setPositiveButton(SpamProtectionResources.StringIds.sp_quarantine_delete_item, new DialogInterface.OnClickListener() {
			
        	public void onClick(DialogInterface arg0, int arg1) {
				FragmentActivity parent = getActivity();
				// Deletion happens only when the host is SpamProtectionQuarantineActivity; in any
				// other host the button just closes the dialog. The adapter is told whether the
				// item is a call, together with its id.
				if (parent instanceof	SpamProtectionQuarantineActivity) {
					FragmentManager fm = ((SpamProtectionQuarantineActivity) parent).getSupportFragmentManager();
					SpamProtectionQuarantineListFragment listFrag = (SpamProtectionQuarantineListFragment)fm.findFragmentById(SpamProtectionResources.IdRes.list_fragment);
					((QuarantineAdapter) listFrag.getListAdapter()).deleteItem(item.isCall(), item.getId());
				}
			}
		});
        builder.setNeutralButton(SpamProtectionResources.StringIds.smsec_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				getDialog().cancel();
			}
		});
        
        return builder.create();



    }

}
