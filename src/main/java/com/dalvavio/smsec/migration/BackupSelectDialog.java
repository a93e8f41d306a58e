/*
 * Shows a dialog with a checkbox for each backup area and reports which areas the user checked.
 * onCreateDialog reads an optional "flags" EnumSet and a ResultReceiver from the arguments.
 * Without flags (export), it checks General, checks each other area whose feature shows the green
 * check status icon, and checks OTP only if OTP accounts exist. With flags (import), it enables
 * and checks just the boxes whose flag is in the set. In cloud-managed mode, every box except OTP
 * is hidden. OK sends RESULT_OK with the checked areas under "flags", and Cancel sends
 * RESULT_CANCELED.
 */
package com.dalvavio.smsec.migration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.navigation.NavigationTarget;

import java.util.EnumSet;

import account.OtpAccount;

/**
 * This Class hold the Dialog for select what a program part want to backup or restore
 */
public class BackupSelectDialog extends DialogFragment {

    /**
     * Assigned and hidden while the dialog is built.
     */
    private TextView errorText;

    /**
     * With a null target, the box is checked whenever enable is true. With a target, it is checked
     * only if that feature's status icon is the green check. For OTP the account count overrides
     * this: for example, enable true with zero OTP account names gives an enabled but unchecked
     * box.
     */
    private void setCheckBoxState(CheckBox checkBox, boolean enable, NavigationTarget.NavigationTargets target) {
        checkBox.setEnabled(enable);
        checkBox.setChecked(enable && (target == null || isTargetEnabled(target)));
        // OTP is a special case. If no OTP accounts are present,
        // no OTP accounts will be exported. If so signalize to the user by unchecking
        // the OTP checkbox.
        if (target == NavigationTarget.NavigationTargets.OTP) {
            boolean hasOtpAccounts = (OtpAccount.getAccountNames(getContext()).length > 0);
            checkBox.setChecked(enable && hasOtpAccounts);
        }
    }

    /**
     * Decides whether a feature is on by comparing its menu status icon resource id with the green
     * check drawable.
     */
    private boolean isTargetEnabled(NavigationTarget.NavigationTargets target) {
        return target.getTarget().getMenuStatusIconResId(getContext()) == R.drawable.ic_check_circle_green_32dp;
    }

    /**
     * Import mode depends only on whether the "flags" argument exists. An empty set still counts
     * as import mode, and then no box is touched by this code.
     */
    private boolean hasFlags(EnumSet<BackupConstants.Flag> flags) {
        return flags != null;
    }

    /**
     * Create this DialogFragment in Backup Mode
     */
    public static BackupSelectDialog newInstance(ResultReceiver listener) {
        BackupSelectDialog backupSelect = new BackupSelectDialog();
        Bundle args = new Bundle();
        args.putParcelable("listener", listener);
        backupSelect.setArguments(args);
        return backupSelect;
    }

    /**
     * Create this DialogFragment in Restore Mode
     */
    public static BackupSelectDialog newInstanceWithFlags(EnumSet<BackupConstants.Flag> flagSet, ResultReceiver listener) {
        BackupSelectDialog backupSelect = new BackupSelectDialog();
        Bundle args = new Bundle();
        args.putSerializable("flags", flagSet);
        args.putParcelable("listener", listener);
        backupSelect.setArguments(args);
        return backupSelect;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ResultReceiver receiver;
        final EnumSet<BackupConstants.Flag> importFlags;

        if(getArguments() != null) {
            // Unchecked cast of the EnumSet stored by newInstanceWithFlags. When the dialog was
            // built through newInstance this is null, which selects export mode.
            importFlags = (EnumSet<BackupConstants.Flag>) getArguments().get("flags");
            receiver = getArguments().getParcelable("listener");
        } else {
            importFlags = null;
            receiver = null;
        }

        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_backup, null);

        CheckBox cbGeneral =  view.findViewById(R.id.cb_general);
        CheckBox cbScannerProtection = view.findViewById(R.id.cb_scanner);
        CheckBox cbWebFilter =  view.findViewById(R.id.cb_web_filtering);
        CheckBox cbLinkChecker =  view.findViewById(R.id.cb_link_checker);
        CheckBox cbWifiSecurity =  view.findViewById(R.id.cb_wifi_security);
        CheckBox cbJalbeRex =  view.findViewById(R.id.cb_app_protection);
        CheckBox cbOtpBackup =  view.findViewById(R.id.cb_otp);
        errorText = (TextView) view.findViewById(R.id.tv_error_text);
        TextView managedErrorText = (TextView) view.findViewById(R.id.tv_managed_error_text);

        // A null preferences instance counts as not managed.
        boolean isManaged = SmSecPreferences.getInstance(getContext()) != null
                && SmSecPreferences.getInstance(getContext()).isCloudManaged();

        int title = R.string.backup_export_header;
        int btnText = R.string.backup_backup_button;

        if(hasFlags(importFlags)) {
            // In managed import, only the OTP box stays visible, and this code checks it only if
            // the backup carries the OTP flag.
            if (isManaged) {
                cbGeneral.setVisibility(View.GONE);
                cbScannerProtection.setVisibility(View.GONE);
                cbWebFilter.setVisibility(View.GONE);
                cbLinkChecker.setVisibility(View.GONE);
                cbWifiSecurity.setVisibility(View.GONE);
                cbJalbeRex.setVisibility(View.GONE);

                if (importFlags.contains(BackupConstants.Flag.OTP)) {
                    setCheckBoxState(cbOtpBackup, true, null);
                }
            } else {
                // Each box is enabled and checked only when its area's flag is in the set. A null
                // target means the feature's current status is not consulted, so a restored area
                // is offered even if the feature is off now.
                if (importFlags.contains(BackupConstants.Flag.GENERAL)) {
                    setCheckBoxState(cbGeneral, true, null);
                }

                if (importFlags.contains(BackupConstants.Flag.SCANNER)) {
                    setCheckBoxState(cbScannerProtection, true, null);
                }

                if (importFlags.contains(BackupConstants.Flag.WEBFILTERING)) {
                    setCheckBoxState(cbWebFilter, true, null);
                }

                if (importFlags.contains(BackupConstants.Flag.LINK_CHECKER)) {
                    setCheckBoxState(cbLinkChecker, true, null);
                }

                if (importFlags.contains(BackupConstants.Flag.WIFI_SECURITY)) {
                    setCheckBoxState(cbWifiSecurity, true, null);
                }

                if (importFlags.contains(BackupConstants.Flag.APP_PROTECTION)) {
                    setCheckBoxState(cbJalbeRex, true, null);
                }

                if (importFlags.contains(BackupConstants.Flag.OTP)) {
                    setCheckBoxState(cbOtpBackup, true, null);
                }
            }
            // Title and button text switch to the import strings. The defaults set above remain
            // for export.
            title = R.string.backup_import_header;
            btnText = R.string.backup_import_button;
        } else {
            if (isManaged) {
                // only the OTP option is offered in managed mode
                cbGeneral.setVisibility(View.GONE);
                cbScannerProtection.setVisibility(View.GONE);
                cbWebFilter.setVisibility(View.GONE);
                cbLinkChecker.setVisibility(View.GONE);
                cbWifiSecurity.setVisibility(View.GONE);
                cbJalbeRex.setVisibility(View.GONE);

                // Passing the OTP target makes the checked state depend on whether any OTP account
                // exists.
                setCheckBoxState(cbOtpBackup, true, NavigationTarget.NavigationTargets.OTP);
            } else {
                // General has no status to look up, so it starts checked. The other areas start
                // checked only while their feature shows as active.
                setCheckBoxState(cbGeneral, true, null);
                setCheckBoxState(cbScannerProtection, true, NavigationTarget.NavigationTargets.SCANNER);
                setCheckBoxState(cbWebFilter, true, NavigationTarget.NavigationTargets.WEB_FILTERINNG);
                setCheckBoxState(cbLinkChecker, true, NavigationTarget.NavigationTargets.LINK_CHECKER);
                setCheckBoxState(cbWifiSecurity, true, NavigationTarget.NavigationTargets.NETWORK_SECURITY);
                setCheckBoxState(cbJalbeRex, true, NavigationTarget.NavigationTargets.APP_PROTECTION);
                setCheckBoxState(cbOtpBackup, true, NavigationTarget.NavigationTargets.OTP);
            }
        }

        // Both error texts start hidden in every mode.
        errorText.setVisibility(View.GONE);
        managedErrorText.setVisibility(View.GONE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setView(view);

        // Reads isChecked regardless of visibility, so a hidden box still adds its flag if it is
        // checked. For example, General and OTP checked give the set {GENERAL, OTP}.
        builder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(DialogInterface dialog, int id) {
                // Starts from noFlags() and adds to it, so the set ends up holding the checked
                // areas.
                EnumSet<BackupConstants.Flag> flags = BackupConstants.Flag.noFlags();
                if (cbGeneral.isChecked()) {
                    flags.add(BackupConstants.Flag.GENERAL);
                }
                if (cbScannerProtection.isChecked()) {
                    flags.add(BackupConstants.Flag.SCANNER);
                }
                if (cbWebFilter.isChecked()) {
                    flags.add(BackupConstants.Flag.WEBFILTERING);
                }
                if (cbLinkChecker.isChecked()) {
                    flags.add(BackupConstants.Flag.LINK_CHECKER);
                }
                if (cbWifiSecurity.isChecked()) {
                    flags.add(BackupConstants.Flag.WIFI_SECURITY);
                }
                if (cbJalbeRex.isChecked()) {
                    flags.add(BackupConstants.Flag.APP_PROTECTION);
                }
                if (cbOtpBackup.isChecked()) {
                    flags.add(BackupConstants.Flag.OTP);
                }
                // Without a receiver the selection is dropped and the dialog just closes.
                if (receiver != null) {
                    Bundle result = new Bundle();
                    result.putSerializable("flags", flags);
                    receiver.send(Activity.RESULT_OK, result);
                }
                dialog.dismiss();
            }
        });
        // Cancel sends null result data, so the receiver has to accept a null Bundle.
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(DialogInterface dialog, int id) {
                if (receiver != null) {
                    receiver.send(Activity.RESULT_CANCELED, null);
                }
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Shows the dialog under a fixed tag, so it can be found later through the FragmentManager by
     * "BackupSelectDialogFrag".
     */
    public void showBackupSelect(FragmentManager fragmentManager) {
        show(fragmentManager, "BackupSelectDialogFrag");
    }
}
