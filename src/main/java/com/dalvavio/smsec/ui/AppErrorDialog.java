/*
 * Shows a dialog that cannot be cancelled when one of two app failures is reported, and offers
 * ways out of it. Depending on the failure, the extra button either resets the app's data or opens
 * the app's store page; uninstall and backup/restore buttons are always offered. Use newInstance
 * to create the dialog, because onCreateDialog reads the failure kind and a ResultReceiver from
 * the arguments that newInstance sets. The reset, store and uninstall paths each remove device
 * admin, dismiss the dialog, broadcast finish requests to the activity and main screen, and send a
 * result code to the receiver.
 */
package com.dalvavio.smsec.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.migration.BackupRestoreActivity;

import logging.TraceLog;

import apps.UninstallIntents;
import apps.AppHashHelper;
import app.ui3.FinishBroadcasts;
import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminHelper;

public class AppErrorDialog extends DialogFragment {

    /**
     * Filled from the "listener" argument in onCreateDialog; it stays null when there are no
     * arguments, and then sendResultCode sends nothing.
     */
    private ResultReceiver resultReceiver;

    public void showDialog(FragmentManager fm) {
        show(fm, "AppErrorDialog");
    }

    private void openGooglePlay(DialogInterface dialog) {
        // Failures here are only logged, so the store page still opens and the finish broadcasts
        // still go out.
        disableDeviceAdmin();

        dialog.dismiss();

        // The market scheme lets the platform route the view intent to an installed store app;
        // with no such app, startActivity throws ActivityNotFoundException, which is logged, and
        // the finish steps still run.
        Uri marketUri = Uri.parse("market://details?id=com.dalvavio.smsec");
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW,
                marketUri);

        try {
            getContext().startActivity(googlePlayIntent);
        } catch (ActivityNotFoundException e) {
            TraceLog.logErrorWithThrowable("No activity found to open the store page ", e);
        }
        FinishBroadcasts.sendActivityFinish(getContext());
        FinishBroadcasts.sendMainFinish(getContext());
        sendResultCode();
    }

    private void resetAppData(DialogInterface dialog) {
        disableDeviceAdmin();

        dialog.dismiss();
        // The finish broadcasts go out before the data is cleared, because the platform ends the
        // app's process when it clears the app's user data.
        FinishBroadcasts.sendActivityFinish(getContext());
        FinishBroadcasts.sendMainFinish(getContext());

        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();
        sendResultCode();
    }

    private void launchUninstall(DialogInterface dialog) {
        // An active device admin blocks uninstalling the package, so the admin right is removed
        // before the uninstall screen opens.
        disableDeviceAdmin();

        dialog.dismiss();

        try {
            Intent uninstallIntent = UninstallIntents.createUninstallIntent(getContext().getPackageName());
            getContext().startActivity(uninstallIntent);
        } catch (ActivityNotFoundException e) {
            // The format string takes the package name as its argument, so the user sees which
            // package could not be uninstalled.
            String message = String.format(getString(R.string.app_uninstall_failed), getContext().getPackageName());
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }

        FinishBroadcasts.sendActivityFinish(getContext());
        FinishBroadcasts.sendMainFinish(getContext());
        sendResultCode();
    }

    /**
     * Creates a new instance of this fragment that is properly initialized with the given
     * arguments.
     */
    public static AppErrorDialog newInstance(int kind, ResultReceiver resultReceiver) {
        AppErrorDialog fragment = new AppErrorDialog();

        // Both values travel in the arguments Bundle instead of fields, so they survive the
        // fragment being recreated.
        Bundle args = new Bundle();
        args.putParcelable("listener", resultReceiver);
        args.putInt("kind", kind);

        fragment.setArguments(args);
        // Back presses and touches outside the dialog cannot close it, so the buttons are the only
        // way out.
        fragment.setCancelable(false);
        return fragment;
    }

    @SuppressLint("RestrictedApi")
    private void sendResultCode() {
        if (this.resultReceiver != null) {
            // Sends code 6116 with no extras to the receiver passed to newInstance.
            this.resultReceiver.send(6116,  null);
        }
    }

    private void startBackupRestore() {
        // Opens backup/restore with APP_ERROR_MODE set to true; unlike the other buttons, this one
        // keeps device admin, finishes no screens and sends no result code.
        Intent mIntent = new Intent(getContext(), BackupRestoreActivity.class);
        mIntent.putExtra("APP_ERROR_MODE", true);
        mIntent.setAction(Intent.ACTION_MAIN);
        getActivity().startActivity(mIntent);
    }

    /**
     * remove the app's device admin right if it is active
     */
    private void disableDeviceAdmin() {
        // Only acts when the right is active; any exception while removing it is logged and
        // swallowed, so the calling action still goes on.
        if (DeviceAdminHelper.isDeviceAdminActive(getContext())) {
            try {
                DeviceAdminHelper.disableDeviceAdminRight(getContext());
            } catch (Exception exception) {
                TraceLog.logErrorWithThrowable("EnableDeviceAdmin.disableDeviceAdminRight throwed an exception ", exception);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.resultReceiver = null;

        int kind = -1;

        if (getArguments() != null) {
            kind = getArguments().getInt("kind");
            this.resultReceiver = getArguments().getParcelable("listener");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // If kind matches neither notification id below, the message stays empty and no positive
        // button is added; the uninstall and backup buttons are added in every case.
        String message = "";

        // The app's own label, inserted into whichever message format is chosen below.
        String package_name = (String) AppHashHelper.getAppLabel(getContext(), getContext().getPackageName());

        if (kind == DataStore.Notification.DB_TEST_FAILED.getId()) {
            message = String.format(getString(R.string.apperror_hash_not_ok_text),
                    package_name);
            builder.setTitle(R.string.apperror_hash_not_ok_tile);
            builder.setPositiveButton(getString(R.string.btnResetData),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            resetAppData(dialog);
                        }
                    });
        } else if (kind == DataStore.Notification.SELF_TEST_FAILED.getId()) {
            message = String.format(getString(R.string.apperror_selftest_not_ok_text),
                    package_name);
            builder.setTitle(R.string.apperror_selftest_not_ok_tile);
            builder.setPositiveButton(getString(R.string.btnGooglePlay),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            openGooglePlay(dialog);

                        }
                    });
        }

        builder.setNegativeButton(getString(R.string.btnUninstall),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        launchUninstall(dialog);
                    }
                });

        builder.setNeutralButton(R.string.backup_backup_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startBackupRestore();
                    }
                });

        View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.dialog_app_error, null);
        TextView textView = dialogContent.findViewById(R.id.tv_error_text);

        textView.setText(message);

        builder.setView(dialogContent);

        builder.setIcon(R.drawable.ic_dialog_smsec_icon_color_accent);

        // Consumes the search key so it has no effect on the dialog; every other key falls through
        // to the default handling.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return builder.create();
    }

}
