/*
 * A dialog that explains one dangerous permission group for one app. It shows the group's label,
 * each permission the app requests within that group with its label and description, and the group
 * icon marked as denied when the app lacks the grant. show() packs the item and group into the
 * fragment arguments. onCreateDialog goes through createDialog to createAlertDialog, which reads
 * them back into fields before populatePermissions and bindPermissionIcon use them. The OK button
 * closes the dialog. The other button opens the system app-details settings for the package and
 * shows a hint toast.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import logging.TraceLog;
import com.dalvavio.smsec.tracking.analytics.AnalyticsTracker;

/**
 * Create Information about perrmissions for an app item.
 * <p/>To call this DlaogFragment use {@link #show(AppCompatActivity, PaAppItem, EDangerousPermissions)} and provide the items and
 * to be viewed groups to be displayed
 *
 */
public class PermissionInfoFragment extends DialogFragment {


    /**
     * Both fields are filled from the arguments bundle on each dialog creation, so they are only
     * valid after createAlertDialog has read them.
     */
    private PaAppItem appItem;
    private EDangerousPermissions permissionGroup;

    /**
     * Create instance of {@link AlertDialog}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialog(savedInstanceState);

    }


    /**
     * The keys "Group" and "Entry" must match the ones read in createAlertDialog, and both values
     * travel as Serializable.
     */
    public static void show(AppCompatActivity activity, PaAppItem item, EDangerousPermissions grp) {

        PermissionInfoFragment pif = new PermissionInfoFragment();
        Bundle options = new Bundle();
        options.putSerializable("Group", grp);
        options.putSerializable("Entry", item);
        pif.setArguments(options);

        pif.show(activity.getSupportFragmentManager(), "TAG_PI");

    }

    /**
     * The layout is inflated with a null root because the AlertDialog supplies the container,
     * which is what the lint suppression covers.
     */
    @SuppressLint("InflateParams")
    protected AlertDialog createAlertDialog() {

        Bundle b = getArguments();

        // Without arguments the fields keep whatever they held before.
        if (b != null) {
            appItem = (PaAppItem) b.getSerializable("Entry");
            permissionGroup = (EDangerousPermissions) b.getSerializable("Group");
        }


        AlertDialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View view = inflater.inflate(R.layout.pa_permission_info,
                null);

        builder.setView(view);

        //show permissions of the application
        populatePermissions(inflater, view);

        //dismiss dialog on back button press
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // A back release dismisses the dialog but is not consumed. Only the search key returns
            // true, so only that key is swallowed.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // just dismiss the dialog on back press
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    PermissionInfoFragment.this.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_SEARCH;//don't let search go through
            }
        });


        builder.setTitle(getString(R.string.pa_permission_info_title));

        builder.setPositiveButton(R.string.smesc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionInfoFragment.this.dismiss();
            }
        });

        //Offer direct settings for permission
        builder.setNegativeButton(R.string.apk_change_permissions_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                // A "package:" URI makes the details-settings action open this specific app's
                // page, for example "package:" followed by the item's package name.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + appItem.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The settings screen starts in its own task, is dropped from the back stack once
                // left, and stays out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);

                PermissionInfoFragment.this.dismiss();

                Toast.makeText(getActivity(), R.string.pa_permission_change_permission_hint, Toast.LENGTH_LONG).show();

                // Records the settings click with the analytics tracker after the dialog is
                // dismissed and the hint is shown.
                AnalyticsTracker.trackChangePermissionsClicked();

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

    /**
     * Fills the title and permission rows from PackageManager lookups. Lookup failures are
     * swallowed, so the dialog still opens with whatever was filled.
     */
    private void populatePermissions(LayoutInflater inflater, View view) {


        // Each matching permission row is appended to this container.
        LinearLayout layout = view.findViewById(R.id.entry_permission_info);

        try {
            // The group title comes from the group's labelRes. If the group is unknown,
            // NameNotFoundException leaves the layout's default title.
            String name = getString(getActivity().getPackageManager()
                    .getPermissionGroupInfo(
                            permissionGroup.getPermissionsGroup(),
                            PackageManager.GET_META_DATA).labelRes);

            TextView title = (TextView) view
                    .findViewById(R.id.permission_grp_name);
            title.setText(name);

        } catch (PackageManager.NameNotFoundException e2) {
            // do nothing
        }
        try {
            String name = getString(getActivity().getPackageManager()
                    .getPermissionGroupInfo(
                            permissionGroup.getPermissionsGroup(),
                            PackageManager.GET_META_DATA).labelRes);

            TextView title = (TextView) view
                    .findViewById(R.id.permission_grp_name);
            title.setText(name);

        } catch (PackageManager.NameNotFoundException e2) {
            // do nothing
        }

        try {
            // GET_PERMISSIONS is needed so that requestedPermissions is filled. An app that
            // requests nothing has a null array, and the resulting exception is caught and logged
            // below.
            PackageInfo packInf = getActivity().getPackageManager()
                    .getPackageInfo(
                            appItem.getPackageName(),
                            PackageManager.GET_PERMISSIONS

                                    | PackageManager.GET_META_DATA);
            for (String perm : packInf.requestedPermissions) {
                // The per-permission catch skips only a permission the system does not know, so
                // the remaining ones are still listed.
                try {
                    PermissionInfo p = getActivity().getPackageManager()
                            .getPermissionInfo(perm,
                                    PackageManager.GET_META_DATA);
                    // Comparing from the enum side means a permission with a null group simply
                    // fails to match.
                    if (permissionGroup.getPermissionsGroup().equals(p.group)) {


                        String descrText = "";

                        // When a permission has no description, a shared placeholder string is
                        // shown instead.
                        if (p.loadDescription(getActivity().getPackageManager()) != null)
                            descrText = p.loadDescription(
                                    getActivity().getPackageManager()).toString();
                        else
                            descrText = getActivity().getString(
                                    com.dalvavio.smsec.core.smsecresources.R.string.apk_permission_no_description);

                        // The row is inflated with attachToRoot false and added explicitly, so it
                        // gets the container's layout params.
                        View iRow = inflater.inflate(R.layout.pa_view_permission_detail,
                                layout, false);
                        layout.addView(iRow);

                        TextView permissionName = (TextView) iRow
                                .findViewById(R.id.permission_name);
                        permissionName.setText(p.loadLabel(
                                getActivity().getPackageManager()).toString());

                        TextView permissionDescription = (TextView) iRow
                                .findViewById(R.id.permission_description);
                        permissionDescription.setText(descrText);

                    }
                } catch (PackageManager.NameNotFoundException nnfe) {
                    // do nothing
                }
            }  /** end of for loop */
        } catch (Exception e) {
            // The error is logged under the "paHistory" tag. Execution then falls through, so the
            // icon is still bound.
            TraceLog.logErrorWithTagAndThrowable("paHistory", "getPackageInfo causes a problem", e);
        }
        //overlay the permission icon with state
        bindPermissionIcon(view);

    }

    /**
     * Tints the group icon with the app's blue color. When the item reports the group as not
     * granted, it sets the denied overlay and replaces the granted text. Granted groups keep the
     * layout's defaults.
     */
    private void bindPermissionIcon(View view) {

        OverlayImageView pgIcon = view.findViewById(R.id.pa_pg_Img);
        pgIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), permissionGroup.getIconId()));
        pgIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.primaryDalvavioBlue), PorterDuff.Mode.SRC_ATOP);

        if (!(appItem.isPermissionGranted(permissionGroup))) {

            pgIcon.setDenied(true);

            TextView granted = view.findViewById(R.id.permission_granted);
            granted.setText(R.string.pa_permission_not_granted);
        }


    }


    /**
     * Returns the AlertDialog typed as an AppCompatDialog, which AlertDialog extends.
     */
    public AppCompatDialog createDialog(Bundle savedInstanceState) {

        AlertDialog dialog = createAlertDialog();

        return dialog;
    }


    /**
     * Does nothing beyond the default cancel handling.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
