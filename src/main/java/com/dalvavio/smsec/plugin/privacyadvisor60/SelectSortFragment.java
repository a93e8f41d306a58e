package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

/**
 * Create sort mode for*
 * tobeviewed app items.
 * <p/>
 * To call this DlaogFragment use {@link #show(AppCompatActivity, int)} and provide the to be used
 * sort mode.
 *
 */
public class SelectSortFragment extends DialogFragment {


    //initial sort mode
    private int sortMode;

    /**
     * Create instance of {@link AlertDialog}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialog(savedInstanceState);

    }


    /**
     * The sort mode is stored under the key "Filter" and read back under the same key. 1 means by
     * name, 2 by granted count, and any other value by requested count.
     */
    public static void show(AppCompatActivity activity, int currentSortMode) {

        SelectSortFragment sff = new SelectSortFragment();

        Bundle options = new Bundle();
        options.putInt("Filter", currentSortMode);
        sff.setArguments(options);

        sff.show(activity.getSupportFragmentManager(), "TAG_SO");

    }

    @SuppressLint("InflateParams")
    protected AlertDialog createAlertDialog() {

        Bundle b = getArguments();

        if (b != null) {
            // Without arguments sortMode stays 0, which selects the requested-count option.
            sortMode = b.getInt("Filter");
        }

        AlertDialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View view = inflater.inflate(R.layout.pa_select_sort,
                null);

        builder.setView(view);


        bindSortOptions(view);

        //dismiss dialog on back button press
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // just dismiss the dialog on back press
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Back reports command 20, while the Cancel button and onCancel report command
                    // 0. Back is consumed, so onCancel does not report it again.
                    listener.onFilterChanged(2, 20, 0);

                    SelectSortFragment.this.dismiss();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_SEARCH;//don't let search go through
            }
        });


        builder.setTitle(getString(R.string.pa_sort_title));

        builder.setPositiveButton(R.string.smesc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //return selected sort mode
                applySort(view);
                SelectSortFragment.this.dismiss();
            }
        });


        builder.setNegativeButton(R.string.smsec_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //return default in case of cancel

                listener.onFilterChanged(2, 0, 0);

                SelectSortFragment.this.dismiss();
            }
        });

        dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });


        return dialog;
    }

    //check if the entry of a list is selected
    private void bindSortOptions(View view) {

        // Every value other than 1 and 2, including 0, checks the requested-count option.
        if (sortMode == 1)
            ((RadioButton) view.findViewById(R.id.pa_rb_by_name)).setChecked(true);
        else if (sortMode == 2)
            ((RadioButton) view.findViewById(R.id.pa_rb_by_amount_granted)).setChecked(true);
        else
            ((RadioButton) view.findViewById(R.id.pa_rb_by_amount_requested)).setChecked(true);

    }


    private void applySort(View view) {


        RadioButton rbByName = ((RadioButton) view.findViewById(R.id.pa_rb_by_name));
        RadioButton rbByGranted = ((RadioButton) view.findViewById(R.id.pa_rb_by_amount_granted));
        RadioButton rbByRequested = ((RadioButton) view.findViewById(R.id.pa_rb_by_amount_requested));

        // If neither of the first two buttons is checked, mode 3 results. This local shadows the
        // field, so the field keeps the initial mode.
        int sortMode = rbByName.isChecked() ? 1 : rbByGranted.isChecked() ? 2 : 3;

        // Command -1 marks an applied sort, matching the filter dialog's convention.
        listener.onFilterChanged(2, -1, sortMode); //type 2 = sort, value = selected sort mode

    }

    public AppCompatDialog createDialog(Bundle savedInstanceState) {

        AlertDialog dialog = createAlertDialog();

        return dialog;
    }


    /**
     * Reports the cancel before calling super, the reverse of the order used in
     * SelectFilterFragment.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        //return default in case of cancel
        listener.onFilterChanged(2, 0, 0);
        super.onCancel(dialog);

    }

    /**
     * Reuses the filter dialog's listener interface. The sort dialog reports with type 2.
     */
    SelectFilterFragment.FilterChangeListener listener;

    /**
     * The host activity must implement SelectFilterFragment.FilterChangeListener, otherwise
     * attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (SelectFilterFragment.FilterChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EditNameDialogListener");
        }
    }
}
