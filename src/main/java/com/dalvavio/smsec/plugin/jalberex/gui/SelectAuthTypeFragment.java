/*
 * Shows a dialog for choosing a lock type (pattern, PIN or password) and reports the outcome
 * straight to the requesting fragment by calling its onActivityResult with request code 5. A
 * choice sends result 10 with a selectionType extra (2 pattern, 1 PIN, 0 password). The back key,
 * the cancel button and onCancel each send result 20. showAuthTypeDialog must be used to open it,
 * since it sets the target fragment that every report goes to. A fingerprint note is hidden unless
 * the device reports fingerprint hardware.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.jalberex.R;

public class SelectAuthTypeFragment extends DialogFragment implements View.OnClickListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    public static void showAuthTypeDialog(AppCompatActivity activity,
                                          Fragment requester) {
        // No dialog is shown for a missing, finishing or destroyed activity, and in that case the
        // requester gets no result at all.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        SelectAuthTypeFragment selectAuthTypeDialog = new SelectAuthTypeFragment();
        // Request code 5 is the one JalbeRexSettingsListFragment passes to onSelectionTypeResult.
        selectAuthTypeDialog.setTargetFragment(requester, 5);
        selectAuthTypeDialog.show(activity.getSupportFragmentManager(), "TAG");
    }

    @SuppressLint("InflateParams")
    protected AlertDialog createAuthDialog() {
        boolean fingerPrintAvailable = false;
        // FingerprintManager exists only from API 23, so older devices always count as having no
        // fingerprint hardware.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fpManager = (FingerprintManager)getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fpManager != null) {
                fingerPrintAvailable = fpManager.isHardwareDetected();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent, as the dialog supplies its own container; this is why the
        // lint warning is suppressed.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.ap_select_lock, null);
        builder.setView(dialogView);

        if (!fingerPrintAvailable) {
            ((TextView)dialogView.findViewById(R.id.apFingerprintNote)).setVisibility(View.GONE);
        }

        // Releasing back reports a cancel (result 20) and dismisses. The back and search keys are
        // consumed.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    SelectAuthTypeFragment.this.getTargetFragment().onActivityResult(5, 20, null);
                    SelectAuthTypeFragment.this.dismiss();
                }

                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        builder.setTitle(getString(R.string.ap_lock_type));
        builder.setNegativeButton(R.string.smsec_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SelectAuthTypeFragment.this.getTargetFragment().onActivityResult(5, 20, null);
                SelectAuthTypeFragment.this.dismiss();
            }
        });

        AlertDialog d = builder.create();
        // Click listeners are attached once the dialog is shown, and all three rows go to this
        // fragment's onClick.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((LinearLayout) dialogView.findViewById(R.id.apPattern)).setOnClickListener(SelectAuthTypeFragment.this);
                ((LinearLayout) dialogView.findViewById(R.id.apPin)).setOnClickListener(SelectAuthTypeFragment.this);
                ((LinearLayout) dialogView.findViewById(R.id.apPassword)).setOnClickListener(SelectAuthTypeFragment.this);
            }
        });
        return d;
    }



    public AppCompatDialog createDialog(Bundle savedInstanceState) {
        return  createAuthDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog also reports result 20 to the target before the normal cancel
        // handling.
        this.getTargetFragment().onActivityResult(5, 20, null);
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View view) {
        // Any view not matched below falls back to 1 (PIN), the same value the PIN branch sets.
        int selection = 1;
        if(view.getId() == R.id.apPattern) {
            selection = 2;
        } else if(view.getId() == R.id.apPin) {
            selection = 1;
        } else if(view.getId() == R.id.apPassword) {
            selection = 0;
        }

        Intent intent = new Intent();
        intent.putExtra("selectionType", selection);

        // Result 10 tells the target that a type was chosen, and the dialog then closes.
        getTargetFragment().onActivityResult(5, 10, intent);
        this.dismiss();
    }
}
