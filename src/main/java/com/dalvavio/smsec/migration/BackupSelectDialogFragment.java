/*
 * Shows a dialog of checkboxes for choosing which parts to back up or restore, and reports the
 * choice through a ResultReceiver. A null "flags" argument selects backup mode. A non-null set
 * selects restore mode and sets up only the boxes whose flag it contains. When a managed
 * configuration is active, every box except OTP is hidden. Positive clicks send RESULT_OK with the
 * checked boxes as an EnumSet under "flags", and negative clicks send RESULT_CANCELED.
 */
package com.dalvavio.smsec.migration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvavio.otp.OtpEntry;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.navigation.NavigationTarget;

import java.util.EnumSet;

public class BackupSelectDialogFragment extends DialogFragment
{

    /**
     * Held as a field, but this class only ever hides it.
     */
    private TextView errorText;

    /**
     * Without "flags" the dialog opens in backup mode.
     */
    public static BackupSelectDialogFragment newInstance(ResultReceiver listener)

    {
        BackupSelectDialogFragment fragment = new BackupSelectDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("listener", listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any non-null set, even an empty one, puts the dialog in restore mode.
     */
    public static BackupSelectDialogFragment newInstanceWithFlags(EnumSet<BackupConstants.Flag> flags, ResultReceiver listener)

    {
        BackupSelectDialogFragment fragment = new BackupSelectDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("flags", flags);
        args.putParcelable("listener", listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both stay null when there are no arguments, which gives backup mode and no result
        // delivery.
        EnumSet<BackupConstants.Flag> flags = null;
        ResultReceiver rr = null;
        if(getArguments() != null)
        {
            flags = (EnumSet<BackupConstants.Flag>) getArguments().get("flags");
            rr = getArguments().getParcelable("listener");
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_backup, null);

        final CheckBox generalBox = dialogView.findViewById(R.id.cb_general);
        final CheckBox scannerBox = dialogView.findViewById(R.id.cb_scanner);
        final CheckBox webFilteringBox = dialogView.findViewById(R.id.cb_web_filtering);
        final CheckBox jalbeRexBox = dialogView.findViewById(R.id.cb_app_protection);
        final CheckBox otpBox = dialogView.findViewById(R.id.cb_otp);

        errorText = dialogView.findViewById(R.id.tv_error_text);
        TextView managedErrorText = dialogView.findViewById(R.id.tv_managed_error_text);

        // A null managed configuration counts as not managed.
        boolean itemsAreManaged = SmSecPreferences.getManagedConfiguration(getContext()) != null && SmSecPreferences.getManagedConfiguration(getContext()).isManaged();

        int title;
        int okResId;
        // Restore mode: boxes whose flag is absent are not set up and keep the state they have in
        // the layout.
        if(hasFlagSet(flags))
        {
            //restore
            title = R.string.backup_import_header;
            okResId = R.string.backup_import_button;
            // Managed restore offers only OTP, and only if the set contains it.
            if(itemsAreManaged)
            {
                generalBox.setVisibility(View.GONE);
                scannerBox.setVisibility(View.GONE);
                webFilteringBox.setVisibility(View.GONE);
                jalbeRexBox.setVisibility(View.GONE);
                if(flags.contains(BackupConstants.Flag.OTP))
                {
                    setupCheckBox(otpBox, true, null);
                }
            }
            else
            {
                // For example, flags {GENERAL, OTP} enable and check just the general and OTP
                // boxes.
                if(flags.contains(BackupConstants.Flag.GENERAL))
                {
                    setupCheckBox(generalBox, true, null);
                }
                if(flags.contains(BackupConstants.Flag.SCANNER))
                {
                    setupCheckBox(scannerBox, true, null);
                }
                if(flags.contains(BackupConstants.Flag.WEBFILTERING))
                {
                    setupCheckBox(webFilteringBox, true, null);
                }
                if(flags.contains(BackupConstants.Flag.APP_PROTECTION))
                {
                    setupCheckBox(jalbeRexBox, true, null);
                }
                if(flags.contains(BackupConstants.Flag.OTP))
                {
                    setupCheckBox(otpBox, true, null);
                }
            }
        }
        else
        {
            //backup
            title = R.string.backup_export_header;
            okResId = R.string.backup_backup_button;
            // Backup mode passes a navigation target so each box starts checked only if that
            // feature looks enabled.
            if(itemsAreManaged)
            {
                generalBox.setVisibility(View.GONE);
                scannerBox.setVisibility(View.GONE);
                webFilteringBox.setVisibility(View.GONE);
                jalbeRexBox.setVisibility(View.GONE);
                setupCheckBox(otpBox, true, NavigationTarget.NavigationTargets.OTP);
            }
            else
            {
                // General has no target, so it is always checked.
                setupCheckBox(generalBox, true, null);
                setupCheckBox(scannerBox, true, NavigationTarget.NavigationTargets.SCANNER);
                setupCheckBox(webFilteringBox, true, NavigationTarget.NavigationTargets.WEB_FILTERINNG);
                setupCheckBox(jalbeRexBox, true, NavigationTarget.NavigationTargets.APP_PROTECTION);
                setupCheckBox(otpBox, true, NavigationTarget.NavigationTargets.OTP);
            }
        }
        // Both texts start hidden in both modes.
        errorText.setVisibility(View.GONE);
        managedErrorText.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setView(dialogView);

        // Effectively-final copy so both click listeners can capture the receiver.
        final ResultReceiver finalRr = rr;
        builder.setPositiveButton(okResId, new DialogInterface.OnClickListener()
        {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(DialogInterface dialog, int which)
            {
                // Starts empty and adds one flag per checked box, whatever the mode, so a box the
                // user unticked is left out.
                EnumSet<BackupConstants.Flag> resultFlags = BackupConstants.Flag.noFlags();
                if(generalBox.isChecked())
                {
                    resultFlags.add(BackupConstants.Flag.GENERAL);
                }
                if(scannerBox.isChecked())
                {
                    resultFlags.add(BackupConstants.Flag.SCANNER);
                }
                if(webFilteringBox.isChecked())
                {
                    resultFlags.add(BackupConstants.Flag.WEBFILTERING);
                }
                if(jalbeRexBox.isChecked())
                {
                    resultFlags.add(BackupConstants.Flag.APP_PROTECTION);
                }
                if(otpBox.isChecked())
                {
                    resultFlags.add(BackupConstants.Flag.OTP);
                }

                // With no receiver the selection is dropped and the dialog just closes.
                if(finalRr != null)
                {
                    Bundle data = new Bundle();
                    data.putSerializable("flags", resultFlags);
                    finalRr.send(Activity.RESULT_OK, data);
                }

                dialog.dismiss();
            }
        });
        // Cancel reports RESULT_CANCELED with no data, so the receiver has to handle a null
        // bundle.
        builder.setNegativeButton(R.string.smsec_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(DialogInterface dialog, int which)
            {
                if(finalRr != null)
                {
                    finalRr.send(Activity.RESULT_CANCELED, null);
                }

                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Enables the box when backupAvailable holds. It checks the box when backupAvailable holds and
     * the target, if there is one, is enabled. For OTP the checked state depends only on whether
     * any OTP entries exist.
     */
    private void setupCheckBox(CheckBox box, boolean backupAvailable, NavigationTarget.NavigationTargets target)
    {
        box.setEnabled(backupAvailable);

        boolean targetIsEnabled = true;
        if(target != null)
        {
            targetIsEnabled = isTargetEnabled(target);
        }
        // A null target counts as enabled, so the box is checked whenever backupAvailable is true.
        box.setChecked(backupAvailable && targetIsEnabled);

        // Overrides the line above: an OTP target with a green status but zero entries ends up
        // unchecked.
        if(target == NavigationTarget.NavigationTargets.OTP)
        {
            boolean isOtpLinked = OtpEntry.getEntries(getContext()).length > 0;
            box.setChecked(backupAvailable && isOtpLinked);
        }
    }

    /**
     * Compares the status drawable's resource id, not its image, so a target with any other status
     * drawable counts as disabled.
     */
    private boolean isTargetEnabled(NavigationTarget.NavigationTargets target)
    {
        /*
        if an item is greyed out then it is not enabled so we dont need to backup
        all enabled items are marked with a green circle
        so if the drawable is the green circle then the item is enabled and needs to be backuped
         */
        return target.getTarget().getStatusDrawable(getContext()) == R.drawable.ic_check_circle_green_32dp;
    }

    /**
     * Shows the dialog under a fixed fragment tag.
     */
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "BackupSelectDialogFrag");
    }

    /**
     * Only null counts as unset; an empty set still selects restore mode.
     */
    private boolean hasFlagSet(EnumSet<BackupConstants.Flag> flags)
    {
        return flags != null;
    }

}
