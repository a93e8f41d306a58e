package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

/**
 * Create Filter for an app item.
 * <p/>
 * To call this DlaogFragment use {@link #show(AppCompatActivity, int)} and provide the initial
 * filter to be displayed
 *
 */
public class SelectFilterFragment extends DialogFragment {


    //initial values for the filter
    private int filter;

    /**
     * Create instance of {@link AlertDialog}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialog(savedInstanceState);

    }


    /**
     * filter is a bit set. Bit (1 << ordinal) selects the EDangerousPermissions constant with that
     * ordinal, 0x10000 is the non-granted box, 0x20000 system apps and 0x40000 old-SDK apps.
     * Permission bits must stay below 0x10000, i.e. at most 16 constants. Example: ordinals 0 and
     * 2 plus system apps give 0x1 | 0x4 | 0x20000 = 0x20005.
     */
    public static void show(AppCompatActivity activity, int filter) {

        SelectFilterFragment sff = new SelectFilterFragment();

        Bundle options = new Bundle();
        options.putInt("Filter", filter);
        sff.setArguments(options);

        sff.show(activity.getSupportFragmentManager(), "TAG");

    }

    @SuppressLint("InflateParams")
    protected AlertDialog createAlertDialog() {

        Bundle b = getArguments();

        if (b != null) {
            // Without arguments filter stays 0, and every switch and checkbox starts unchecked.
            filter = b.getInt("Filter");
        }

        AlertDialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View view = inflater.inflate(R.layout.pa_select_filter,
                null);

        builder.setView(view);


        bindFilterViews(view);

        //dismiss dialog on back button press
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // On back release the listener gets the cancel triple (1, 0, 0). Back is consumed, so
            // the dialog does not cancel and onCancel does not report it again.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // just dismiss the dialog on back press
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //return default permission filter in case of cancel
                    listener.onFilterChanged(1, 0, 0);

                    SelectFilterFragment.this.dismiss();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_SEARCH;//don't let search go through
            }
        });


        builder.setTitle(getString(R.string.pa_filter_title));

        builder.setPositiveButton(R.string.smesc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //return selected permissions and return
                applyFilter(view);
                SelectFilterFragment.this.dismiss();
            }
        });

        // Cancel sends (1, 0, 0), like back and onCancel. Command 0 tells a cancel apart from an
        // applied filter, which uses command -1.
        builder.setNegativeButton(R.string.smsec_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //return default permission filter in case of cancel

                listener.onFilterChanged(1, 0, 0);

                SelectFilterFragment.this.dismiss();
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

    //prepare views
    //check if the entry of a list is selected
    private void bindFilterViews(View view) {


        EDangerousPermissions[] groups = EDangerousPermissions.values();
        //bit code all permissions
        for (EDangerousPermissions epermission : groups) {
            String name = epermission.name();
            // The layout must contain a Switch for every constant's getCeckboxFilterId(). A
            // missing one yields null and a NullPointerException on setText.
            Switch swt = view.findViewById(epermission.getCeckboxFilterId());

            try {
                // The label comes from the system permission group. If that group does not exist,
                // the enum name is used instead.
                PermissionGroupInfo permGrpInfo = getContext().getPackageManager().getPermissionGroupInfo(epermission.getPermissionsGroup(), PackageManager.GET_META_DATA);
                if (permGrpInfo != null)
                    name = getString(permGrpInfo.labelRes);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                name = epermission.name();
            }
            swt.setText(name);
            // Shift binds tighter than &, so this tests bit ordinal of filter. Example: ordinal 2
            // with filter 0x5 gives 4 & 5 = 4, so the switch is checked.
            swt.setChecked((1 << epermission.ordinal() & filter) != 0x00);

        }

        ((CheckBox) view.findViewById(R.id.pa_cb_non_granted)).setChecked((filter & 0x10000) != 0);

        //set control for system apps
        CheckBox cb = view.findViewById(R.id.pa_cb_show_system_apps);
        cb.setChecked((filter & 0x20000) != 0);

        cb = view.findViewById(R.id.pa_cb_old_sdk_apps);
        cb.setChecked((filter & 0x40000) != 0);

    }


    /**
     * Rebuilds the whole bit set from the views, not from the initial filter. Each bit is added at
     * most once, so += acts like |.
     */
    private void applyFilter(View view) {


        //get all permission filter settings
        int filters = 0;

        EDangerousPermissions[] groups = EDangerousPermissions.values();
        //bit code all permissions
        for (EDangerousPermissions epermission : groups) {

            Switch swt = view.findViewById(epermission.getCeckboxFilterId());
            if (swt.isChecked())
                filters += 1 << epermission.ordinal(); //Summe der gewählten Pemissions wird angereicht.
        }

        //get filter for non granted permissions
        CheckBox cb = view.findViewById(R.id.pa_cb_non_granted);
        if (cb.isChecked())
            filters += 0x10000;

        //get filter for system apps
        cb = view.findViewById(R.id.pa_cb_show_system_apps);
        if (cb.isChecked())
            filters += 0x20000;

        cb = view.findViewById(R.id.pa_cb_old_sdk_apps);
        if (cb.isChecked())
            filters += 0x40000;


        // Command -1 marks an applied filter, and value carries the bit set described at show.
        listener.onFilterChanged(1, -1, filters); //COMMAMD = Filter, Value = Filtersumme

    }

    public AppCompatDialog createDialog(Bundle savedInstanceState) {

        AlertDialog dialog = createAlertDialog();

        return dialog;
    }


    /**
     * A cancel from outside the buttons also reports the default triple (1, 0, 0).
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        //return default permission filter in case of cancel
        listener.onFilterChanged(1, 0, 0);
    }

    /* Container Activity must implement this interface */
    public interface FilterChangeListener {
        /**
         * type 1 is the filter and type 2 the sort. Command -1 carries a chosen value in value,
         * and command 0 with value 0 reports a cancel.
         */
        public void onFilterChanged(int type, int command, int value);

    }

    FilterChangeListener listener;

    /**
     * The host activity must implement FilterChangeListener, otherwise attaching throws
     * ClassCastException. listener is null before attach, so the callbacks rely on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (FilterChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EditNameDialogListener");
        }
    }
}
