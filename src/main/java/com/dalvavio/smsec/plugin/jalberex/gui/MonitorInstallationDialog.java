/*
 * Builds a modal alert that tells the user to install the monitor app and offers to open its store
 * page. The fragment creates its dialog through buildDialog, which blocks the BACK and SEARCH keys
 * so that only the two buttons close it. Both buttons dismiss the dialog. When finishParentOnExit
 * is set and the host's shouldFinish agrees, they also finish the host. The OK button then
 * authorizes two installer packages in AuthorizationCache and opens the store, falling back to the
 * web page and then to a toast.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dalvavio.smsec.plugin.jalberex.R;

import app.protect.AuthorizationCache;

/**
 * Monitor installation notification dialog
 */
public class MonitorInstallationDialog extends DialogFragment {
    /**
     * Defaults to false, so the host keeps running after either button. Set it before the dialog
     * is shown.
     */
    private boolean finishParentOnExit = false;

    public static MonitorInstallationDialog newInstance() {
        return new MonitorInstallationDialog();
    }

    public final void setFinishParentOnExit(boolean finishParentOnExit) {
        this.finishParentOnExit = finishParentOnExit;
    }

    public final void showDialog(FragmentManager fm) {
        this.show(fm, "MonitorInstallationDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(R.string.ap_install_monitor_note);

        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // prevent BACK button
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // Consuming the BACK key-up keeps the back button from cancelling the dialog.
                    return true;
                }
                // prevent SEARCH button
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // SEARCH is consumed on every action, not only on key-up.
                    return true;
                }
                // Any other key falls through to the default handling.
                return false;
            }
        });

        // set title
        alertDialogBuilder.setTitle(getString(R.string.ap_install_monitor_header));
        alertDialogBuilder.setPositiveButton(R.string.ap_install_monitor_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The cast runs only when finishParentOnExit is true, so callers setting it must
                // host this dialog in JalbeRexSettingsActivity.
                if (finishParentOnExit && ((JalbeRexSettingsActivity) MonitorInstallationDialog.this.getActivity()).shouldFinish()) {
                    MonitorInstallationDialog.this.getActivity().finish();
                }

                // Registers the store and package-installer packages with AuthorizationCache
                // before any install screen opens. This runs even if the host was just finished
                // above.
                AuthorizationCache.getInstance().authorize("com.android.vending");
                AuthorizationCache.getInstance().authorize("com.android.packageinstaller");
                Uri uri;
                Intent browserIntent;

                try {
                    // The market scheme needs an installed store app. Without one, startActivity
                    // throws ActivityNotFoundException, which is caught below.
                    uri = Uri.parse("market://details?id=com.dalvavio.appprotectionmonitor");
                    browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    MonitorInstallationDialog.this.getActivity().startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        // No Play Store is available > open browser instead
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalvavio.appprotectionmonitor");
                        browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                        MonitorInstallationDialog.this.getActivity().startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Reached only when neither a store nor a browser can handle the link.
                        Toast.makeText(MonitorInstallationDialog.this.getContext(),
                                R.string.dalvavio_guard_url_cannot_be_opened, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.smsec_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Same finish rule as the OK button, but nothing is authorized or opened.
                if (finishParentOnExit && ((JalbeRexSettingsActivity) MonitorInstallationDialog.this.getActivity()).shouldFinish()) {
                    MonitorInstallationDialog.this.getActivity().finish();
                }
            }
        });

        return alertDialogBuilder.create();
    }
}
