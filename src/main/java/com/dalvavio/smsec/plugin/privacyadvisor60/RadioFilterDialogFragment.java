/*
 * Shows three radio buttons for choosing which apps to include, and reports the choice through the
 * FilterChangeListener declared in PermissionFilterDialogFragment. show() passes the current
 * choice as the "Filter" argument, and createDialog() reads it and checks the matching button.
 * Apply sends view ID 2, height -1 and app type 1, 2 or 3. The Cancel button and onCancel send 2,
 * 0, 0, and Back sends 2, 20, 0.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

public class RadioFilterDialogFragment extends DialogFragment {
    /**
     * Set from the host activity in onAttach, and called without a null check from every dialog
     * path.
     */
    PermissionFilterDialogFragment.FilterChangeListener listener;
    /**
     * App type from the arguments: 1 checks the user apps button, 2 the system apps button, and
     * any other value the all apps button.
     */
    private int filter;

    /**
     * Create alert dialog for the radio button filter.
     * Inflates the layout for the dialog and sets the title.
     * If the apply button is clicked, the selection is passed to the listener.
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
        // Null parent, hence the lint suppression; the Apply handler reuses this dialogView so it
        // reads the user's selection.
        final View dialogView = getActivity().getLayoutInflater().inflate(LayoutIdHolder.radioFilterDialogLayout, null);

        builder.setView(dialogView);

        initRadioButtons(dialogView);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    // Back reports a height of 20, whereas the Cancel button and onCancel report
                    // 0. Back is consumed, so onCancel does not report it again.
                    listener.onFilterChanged(2, 20, 0);
                    dismiss();
                    return true;
                }
                // Also consumes the search key; every other key keeps its default handling.
                return (keyCode == KeyEvent.KEYCODE_SEARCH);
            }
        });

        builder.setTitle(getString(PaStringIds.radioFilterTitle));

        builder.setPositiveButton(PaStringIds.applyButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // dismiss() does not call onCancel, so Apply yields a single listener call.
                applySelection(dialogView);

                dismiss();
            }
        });

        builder.setNegativeButton(PaStringIds.cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                listener.onFilterChanged(2, 0, 0);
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

    private void applySelection(View view) {
        RadioButton userAppsButton = view.findViewById(PaViewIds.userAppsRadioButton);
        RadioButton systemAppsButton = view.findViewById(PaViewIds.systemAppsRadioButton);
        RadioButton userAndSystemAppsButton = view.findViewById(PaViewIds.allAppsRadioButton);

        // Defaults to 3, so a group with nothing checked still reports all apps, and the last
        // branch only restates it. For example, with the system apps button checked the listener
        // gets (2, -1, 2).
        int appType = 3;
        if (userAppsButton.isChecked()) {
            appType = 1;
        } else if (systemAppsButton.isChecked()) {
            appType = 2;
        } else if (userAndSystemAppsButton.isChecked()) {
            appType = 3;
        }
        listener.onFilterChanged(2, -1, appType);
    }

    private void initRadioButtons(View view) {
        // Any value other than 1 or 2, including 0 when no arguments were set, falls through to
        // the all apps button.
        if (filter == 1) {
            ((RadioButton) view.findViewById(PaViewIds.userAppsRadioButton)).setChecked(true);
        } else if (filter == 2) {
            ((RadioButton) view.findViewById(PaViewIds.systemAppsRadioButton)).setChecked(true);
        } else {
            ((RadioButton) view.findViewById(PaViewIds.allAppsRadioButton)).setChecked(true);
        }
    }

    /**
     * Uses its own fragment tag, "TAG_SO", unlike the permission dialog's "TAG".
     */
    public static void show(AppCompatActivity context, int filter) {
        RadioFilterDialogFragment fragment = new RadioFilterDialogFragment();

        Bundle args = new Bundle();
        args.putInt("Filter", filter);

        fragment.setArguments(args);
        fragment.show(context.getSupportFragmentManager(), "TAG_SO");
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
            // Throws ClassCastException when the host does not implement the listener, so later
            // calls can rely on it.
            listener = (PermissionFilterDialogFragment.FilterChangeListener) context;
        } catch (ClassCastException e) {
            //context does not implement FilterChangeListener
            throw new ClassCastException(context.toString() + " must implement EditNameDialogListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Covers cancels such as a touch outside the dialog; unlike the permission dialog, it
        // reports before calling super.
        listener.onFilterChanged(2, 0, 0);
        super.onCancel(dialog);
    }


    /**
     * Overrides the method to create the dialog.
     */
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        // A valid override because AlertDialog extends AppCompatDialog; each call builds a new
        // dialog.
        return createDialog();
    }
}
