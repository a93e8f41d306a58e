/*
 * Shows a dialog with one switch per EDangerousPermissions value and three extra checkboxes, all
 * driven by one integer bitmask. show() passes the mask as the "Filter" argument, createDialog()
 * reads it, and initCheckboxes() turns each bit into a checked state. On Apply, applySelection()
 * rebuilds the mask from the views and sends it to the host's FilterChangeListener with view ID 1
 * and height -1. Back, the Cancel button and onCancel instead send view ID 1, height 0 and filter
 * 0.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog for selecting the permission filters.
 */
public class PermissionFilterDialogFragment extends DialogFragment {
    /**
     * Set from the host activity in onAttach, and called without a null check from every dialog
     * path, so the host must implement the interface.
     */
    FilterChangeListener listener;
    /**
     * Bitmask from the "Filter" argument: bit n stands for the enum value with ordinal n, and bits
     * 16, 17 and 18 stand for the three flag checkboxes.
     */
    private int filter;

    /**
     * Create alert dialog for filter selection.
     * Inflates the layout for the dialog and sets the title.
     * If the apply button is clicked, the selected filters are applied.
     *
     * @return Dialog for filter selection
     */
    @SuppressLint("InflateParams")
    protected AlertDialog createDialog() {
        Bundle args = getArguments();
        if (args != null) {
            filter = args.getInt("Filter");
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent, hence the lint suppression; the Apply handler keeps this
        // same dialogView so applySelection reads the views the user toggled.
        final View dialogView = getActivity().getLayoutInflater().inflate(LayoutIdHolder.permissionFilterDialogLayout, null);
        builder.setView(dialogView);

        initCheckboxes(dialogView);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    // Back on release reports the same cancel result as the Cancel button;
                    // returning true consumes the key, so onCancel does not report it a second
                    // time.
                    listener.onFilterChanged(1, 0, 0);
                    dismiss();
                    return true;
                }
                // Consumes the search key and the Back release handled above. Every other key is
                // left to the default handling.
                return (keyCode == KeyEvent.KEYCODE_SEARCH);
            }
        });

        builder.setTitle(getString(PaStringIds.permissionFilterTitle));

        builder.setPositiveButton(PaStringIds.applyButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                applySelection(dialogView);

                dismiss();
            }
        });

        builder.setNegativeButton(PaStringIds.cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                listener.onFilterChanged(1, 0, 0);
                dismiss();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        return dialog;
    }

    /**
     * Builds a fresh mask instead of editing the old one, and adds each bit at most once, so +=
     * acts like |=. For example, switches with ordinals 0 and 2 plus the first flag checkbox give
     * 1 + 4 + 65536 = 65541. Ordinals must stay below 16 to keep clear of the flag bits.
     */
    private void applySelection(View view) {
        EDangerousPermissions[] values = EDangerousPermissions.values();
        int newFilter = 0;
        for (EDangerousPermissions permission : values) {
            SwitchCompat switcher = view.findViewById(permission.getCeckboxFilterId());
            if (switcher.isChecked()) {
                newFilter += 1 << permission.ordinal();
            }
        }

        boolean isChecked = ((CheckBox) view.findViewById(PaViewIds.filterFlag16CheckBox)).isChecked();
        if (isChecked) {
            newFilter += (1 << 16);
        }

        isChecked = ((CheckBox) view.findViewById(PaViewIds.filterFlag17CheckBox)).isChecked();
        if (isChecked) {
            newFilter += (1 << 17);
        }

        isChecked = ((CheckBox) view.findViewById(PaViewIds.filterFlag18CheckBox)).isChecked();
        if (isChecked) {
            newFilter += (1 << 18);
        }

        // A height of -1 marks the Apply result; the cancel paths pass 0.
        listener.onFilterChanged(1, -1, newFilter);
    }

    /**
     * Labels each switch with the label of its platform permission group, falling back to the enum
     * constant's name when the group is not found.
     */
    private void initCheckboxes(View view) {
        EDangerousPermissions[] values = EDangerousPermissions.values();
        for (EDangerousPermissions permission : values) {
            String name = permission.name();
            SwitchCompat switcher = ((SwitchCompat) view.findViewById(permission.getCeckboxFilterId()));
            try {
                PackageManager pm = getContext().getPackageManager();
                PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(
                        permission.getPermissionsGroup(),
                        PackageManager.GET_META_DATA);
                if(groupInfo != null) {
                    name = getString(groupInfo.labelRes);
                }
            } catch (PackageManager.NameNotFoundException e) {
                name = permission.name();
            }
            switcher.setText(name);
            // Shift binds tighter than &, so this tests bit ordinal of filter; for example,
            // ordinal 3 with filter 8 is checked.
            switcher.setChecked((1 << permission.ordinal() & filter) != 0);
        }

        ((CheckBox) view.findViewById(PaViewIds.filterFlag16CheckBox)).setChecked((0x10000 & filter) != 0);
        ((CheckBox) view.findViewById(PaViewIds.filterFlag17CheckBox)).setChecked((0x20000 & filter) != 0);
        ((CheckBox) view.findViewById(PaViewIds.filterFlag18CheckBox)).setChecked((0x40000 & filter) != 0);
    }

    /**
     * Keeping the mask in the arguments, not in a field, lets createDialog read it again after the
     * framework recreates the fragment.
     */
    public static void show(AppCompatActivity context, int filter) {
        PermissionFilterDialogFragment fragment = new PermissionFilterDialogFragment();

        Bundle args = new Bundle();
        args.putInt("Filter", filter);

        fragment.setArguments(args);
        fragment.show(context.getSupportFragmentManager(), "TAG");
    }

    /**
     * Receives the result of the filter dialogs.
     */
    public interface FilterChangeListener {
        /**
         * viewId is 1 from this dialog and 2 from RadioFilterDialogFragment. height is -1 for
         * Apply and 0 or 20 on cancel paths. filter is a bitmask here and an app type there.
         */
        void onFilterChanged(int viewId, int height, int filter);
    }

    /**
     * Attaches the given listener.
     *
     * @param context has to implement FilterChangeListener
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (FilterChangeListener) context;
        } catch (ClassCastException e) {
            //context does not implement FilterChangeListener
            throw new ClassCastException(context.toString() + " must implement EditNameDialogListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Covers cancels other than Back and the Cancel button, such as a touch outside the
        // dialog, and reports the same cancel result.
        listener.onFilterChanged(1, 0, 0);
    }

    /**
     * Overrides the method to create the dialog.
     */
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }
}
