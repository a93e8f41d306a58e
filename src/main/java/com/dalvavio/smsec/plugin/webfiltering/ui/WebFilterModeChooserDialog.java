package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;

import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.R;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterModeHelper;

/**
 * Dialog to choose the web filter mode.
 *
 */
public final class WebFilterModeChooserDialog extends DialogFragment {
    /** Categories. */
    private WebFilterCategories categories = null;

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
     * @param f target fragment
     *
     * @return instance
     */
    public static WebFilterModeChooserDialog newInstance(final Fragment f) {
        WebFilterModeChooserDialog dialog = new WebFilterModeChooserDialog();
        // Request code 2 is returned to the target with result code 10 after any mode is picked.
        dialog.setTargetFragment(f, 2);
        return dialog;
    }

    /**
     * Shows the dialog.
     *
     * @param manager fragment manager
     */
    public void showDialog(final FragmentManager manager) {
        // A lookup by tag needs this exact string, trailing space included.
        this.show(manager, "WebFilterModeChooserDialog ");
    }

    /**
     * Clears the categories.
     */
    public void clearCategories() {
        // Categories live only in this field, not in arguments or saved state. After recreation
        // they are null and the plain mode path runs.
        this.categories = null;
    }

    /**
     * Sets the categories used when the chosen mode is applied.
     *
     * @param webFilterCategories categories to be included
     */
    public void setCategories(final WebFilterCategories webFilterCategories) {
        this.categories = webFilterCategories;
    }

    /**
     * Creates the dialog.
     *
     * @param savedInstanceState current state
     *
     * @return the dialog
     */
    public AppCompatDialog createDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.wf_mode);
        builder.setItems(FilterMode.getKeyArray(getActivity()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The label index maps straight to an enum constant, so getKeyArray must list
                // labels in the same order and number as FilterMode.values().
                FilterMode mode = FilterMode.values()[which];
                // With categories set, the mode is applied together with them. Otherwise only the
                // mode changes.
                if (categories != null) {
                    WebFilterModeHelper.applyModeWithCategories(getActivity().getApplicationContext(),
                            categories, mode);
                } else {
                    WebFilterModeHelper.applyMode(getActivity().getApplicationContext(),
                            mode);
                }

                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(2, 10, null);
                }

            }
        });
        return builder.create();
    }
}
