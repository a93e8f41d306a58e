package com.dalvavio.smsec.plugin.jalberex.gui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.protection.LayoutIds;
import app.protection.StringIds;
import app.protection.ViewIds;

/**
 * Dialog that lists configuration warnings for ADB and device admin. Confirmation is forwarded to
 * the hosting activity when it implements ConfirmListener.
 */
public class ConfigurationWarningDialog extends DialogFragment {
    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener callback;

    /**
     * Creates a new instance of this dialog.
     *
     * @param context
     *            Ignored..
     * @return The new instance of the dialog.
     */
    public static ConfigurationWarningDialog newInstance(final Context context, final boolean adbEnabled, final boolean isAdminActive) {
        ConfigurationWarningDialog instance = new ConfigurationWarningDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read in populateWarnings.
        args.putBoolean("adbEnabled", adbEnabled);
        args.putBoolean("deviceAdmin", isAdminActive);
        instance.setArguments(args);
        return instance;
    }

    protected int getLayoutId() {
        return LayoutIds.configuration_warning_dialog;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // If the activity does not implement ConfirmListener, callback stays null.
        if (activity instanceof ConfirmListener) {
            callback = (ConfirmListener) activity;
        }
    }

    /**
     * Configure the Dialog e.g. by adding button listeners.
     *
     * @param builder
     *            Already preconfigured builder.
     * @return The modified builder.
     */
    protected AlertDialog.Builder configureDialog(final AlertDialog.Builder builder) {
        return builder.setPositiveButton(StringIds.configuration_warning_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    /**
     * This method determines, depending on the given Arguments, which warnings are displayed.
     *
     * @param view
     *            The content view of the dialog.
     * @param inflater
     *            The layout inflater that is used.
     * @param arguments
     *            The arguments determining, what warnings are to be shown.
     */
    @SuppressLint("InflateParams")
    protected void populateWarnings(final View view, final LayoutInflater inflater, final Bundle arguments) {
        final LinearLayout warnings = view.findViewById(ViewIds.warnings_container);

        int warningAmount = 0;
        // A missing key falls back to the warning state: ADB counts as enabled and admin as
        // inactive. Both entries are then shown.
        if (arguments.getBoolean("adbEnabled", true)) {
            // Each entry is inflated without a parent and then added to the container.
            // warningAmount counts the entries added so the header wording can match.
            final View adbWarning = inflater.inflate(LayoutIds.configuration_warning_entry, null);
            ((TextView) adbWarning.findViewById(ViewIds.warning_text)).setText(getString(StringIds.adb_enabled_warning));
            warnings.addView(adbWarning);
            warningAmount += 1;
        }

        if (!arguments.getBoolean("deviceAdmin", true)) {
            final View adbWarning = inflater.inflate(LayoutIds.configuration_warning_entry, null);
            ((TextView) adbWarning.findViewById(ViewIds.warning_text)).setText(getString(StringIds.device_admin_warning));
            warnings.addView(adbWarning);
            warningAmount += 1;
        }

        // With no warnings the header keeps the text from the layout. One warning uses the
        // singular wording, two or more the plural.
        if (warningAmount == 1) {
            ((TextView) view.findViewById(ViewIds.warnings_header)).setText(getResources().getText(StringIds.configuration_warning_single));
        } else if (warningAmount > 1) {
            ((TextView) view.findViewById(ViewIds.warnings_header)).setText(getResources().getText(StringIds.configuration_warning_multiple));
        }
    }

    @Override
    public AppCompatDialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog
        // layout
        View v = inflater.inflate(getLayoutId(), null);
        builder.setView(v);
        populateWarnings(v, inflater, getArguments());

        builder.setTitle(getString(StringIds.configuration_warning_title));
        return configureDialog(builder).create();
    }

    public final void show(final FragmentManager fm) {
        show(fm, "ConfigurationWarningDialog");
    }
}
