package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterModeStore;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterResources;

/**
 * UI component for allowing the user to select the browsing mode. Can be used in various dialogs to choose modes
 *
 */
public final class WebFilterModeChooser extends DialogFragment {

    /**
     * The update target
     */
    private TextView modeText;

    /**
     * The adapter to be notified
     */
    private BaseAdapter adapter;

    /**
     * The categories for which the mode should be set
     */
    private WebFilterCategories categories;

    /**
     * Factory method
     *
     * @return new ModeChooser
     */
    public static WebFilterModeChooser newInstance() {
        return new WebFilterModeChooser();
    }

    /**
     * Targets should have been defined before this method is called
     *
     * @param fragmentManager the fragmentManager
     */
    public void showIn(final FragmentManager fragmentManager) {
        show(fragmentManager, "WebFilterModeChooser ");
    }

    /**
     * Defines the targets
     *
     * @param textView the text view that displays the mode string
     * @param adapter  the adapter to be notified
     */
    public void setTargets(final TextView textView, final BaseAdapter adapter) {
        this.modeText = textView;
        this.adapter = adapter;
        // Clears any category set left from an earlier setTargetsForCategories call, so a reused
        // chooser saves the default mode again.
        this.categories = null; // use the non set-specific API
    }

    /**
     * Defines the targets if this is used to set a mode override for a category set
     * @param textView the text view that displays the mode string
     * @param adapter the adapter to be notified
     * @param categories the categories that the overriding mode should apply to
     */
    public void setTargetsForCategories(final TextView textView, final BaseAdapter adapter,
            final WebFilterCategories categories) {
        this.modeText = textView;
        this.adapter = adapter;
        this.categories = categories;
    }

    /**
     * Creates the dialog
     *
     * @param savedInstanceState the instance state bundle
     * @return the dialog
     */
    public AppCompatDialog createDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(WebFilterResources.string.wf_mode);
        builder.setItems(FilterMode.getKeyArray(getActivity()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                applyMode(which);
            }
        });
        return builder.create();
    }

    /**
     * Applies the mode that has been chosen
     *
     */
    private void applyMode(final int which) {
        // Targets are not kept when the framework recreates the dialog, so there is nothing to apply.
        if (modeText == null || adapter == null) {
            return;
        }
        // Assumes the list from FilterMode.getKeyArray is in the same order as
        // FilterMode.values(), because the clicked row index is used directly as the enum index.
        final FilterMode mode = FilterMode.values()[which];
        modeText.setText(getString(mode.getItemName()));
        // A non-null category set means this chooser was configured by setTargetsForCategories, so
        // the mode is saved as an override for that set only.
        if(categories != null) {
            // use the category set specific setter
            WebFilterModeStore.setCategoryMode(getActivity().getApplicationContext(), categories, mode);
        } else {
            // use the default setter
            WebFilterModeStore.setDefaultMode(getActivity().getApplicationContext(), mode);
        }
        // Runs after the store has been updated, so the adapter reads the newly saved mode when it
        // refreshes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Delegates so the same dialog can also be built through createDialog.
        return createDialog(savedInstanceState);
    }
}
