/*
 * Asks the user to confirm clearing the web filtering allow list. showClearAllowListDialog creates
 * the dialog, binds it to a target fragment with request code 5, and shows it unless the activity
 * is finishing. On yes, both the stored allow list and AllowListCache are cleared, and the target
 * fragment gets onActivityResult(5, 10, null). On no, the dialog just closes.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.webfiltering.AllowListCache;
import com.dalvavio.smsec.plugin.webfiltering.R;

/**
 * Dialog to clear the allow list
 *
 */
public final class ClearAllowListDialog extends DialogFragment {

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    /**
     * Creates a new instance of this dialog.
     *
     * @return a new instance
     */
    public static ClearAllowListDialog newInstance() {
        return new ClearAllowListDialog();
    }

    /**
     * Show the clear allow list dialog when activity finishing state is false 
     * @param activity
     * @param f
     */
    public static void showClearAllowListDialog(final AppCompatActivity activity, final Fragment f) {
        // Nothing is shown for a finishing activity, and the method returns without creating the
        // dialog.
        if (activity.isFinishing()) {
            return;
        }
        final ClearAllowListDialog dialog = ClearAllowListDialog.newInstance();
        // Request code 5 is the same value passed back to onActivityResult, which lets the target
        // tell this result apart from the mode chooser's code 2.
        dialog.setTargetFragment(f, 5);
        dialog.show(activity.getSupportFragmentManager(), "WebFilterModeClearAllowList ");
            
    }
    
    /**
     * Creates the dialog.
     *
     * @param savedInstanceState state
     *
     * @return dialog
     */
    public AppCompatDialog createDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.wf_ignore_list_titel);
        builder.setMessage(R.string.wf_ignore_list_warning);
        builder.setPositiveButton(R.string.smesec_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialog.dismiss();
                // Both the persisted list and its cache are cleared; clearing only one would leave
                // the other still holding the old entries.
                DataStore.getInstance(getActivity().getApplicationContext()).clearAllowList();
                AllowListCache.getInstance(getActivity().getApplicationContext()).clear();
                
                // Without a target fragment the lists are still cleared, but no result is
                // delivered.
                if (getTargetFragment() != null) {
                    // Result code 10 with a null intent, the same result code the mode chooser
                    // dialog sends.
                    getTargetFragment().onActivityResult(5, 10, null);
                }
            }
        });
        builder.setNegativeButton(R.string.smesec_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
