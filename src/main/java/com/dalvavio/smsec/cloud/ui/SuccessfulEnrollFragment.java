package com.dalvavio.smsec.cloud.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;

import com.dalvavio.smsec.cloud.R;
import com.dalvavio.smsec.cloud.data.CertificateHashStore;

public class SuccessfulEnrollFragment extends DialogFragment {

    /**
     * Create the {@link Dialog} for this fragment.
     *
     * @return the Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createCompatDialog(savedInstanceState);
    }

    /**
     * Show the dialog if the activity is still alive.
     */
    public static void show2(AppCompatActivity activity) {

        // A null, finishing or destroyed activity is ignored, so no dialog is added to a fragment
        // manager that is shutting down.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            SuccessfulEnrollFragment dialogFragment = new SuccessfulEnrollFragment();
            // The dialog is added under the fragment tag "ENROLLMENT".
            dialogFragment.show(activity.getSupportFragmentManager(), "ENROLLMENT");
        }
    }

    /**
     * Create the {@link AlertDialog} for this fragment.
     *
     * @return the Dialog
     */
    @SuppressLint("InflateParams")
    protected AlertDialog createAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String reference = CertificateHashStore.getInstance(getContext()).getProductType();
        int messageID = R.string.info_enrollment_default;

        // Only the exact product type "MTD" selects the MTD message. A null or any other value
        // keeps the default text.
        if ("MTD".equals(reference))
            messageID = R.string.info_enrollment_mtd;
        builder.setMessage(messageID);

        int titleID = R.string.info_enrollment_title;

        builder.setTitle(titleID);

        builder.setPositiveButton(getString(R.string.smesc_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button only closes the dialog and triggers nothing else.
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Create the support library version of the {@link Dialog} for this fragment.
     *
     * @param arguments the arguments
     * @return the Dialog
     */
    public AppCompatDialog createCompatDialog(Bundle arguments) {
        return createAlertDialog();
    }
}
