/*
 * Single-button dialog whose positive button dismisses the dialog and calls the overridable
 * onOkPressed.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import res.StringIds;

public class OkDialogFragment extends BaseDialogFragment {

    public OkDialogFragment() {

    }

    @SuppressLint("ValidFragment")
    public OkDialogFragment(int title, int message) {
        super(title, message);
    }

    @Override
    protected AlertDialog.Builder configureBuilder(AlertDialog.Builder builder) {
        // The label is read from "okButton", which neither constructor here sets, so it falls back
        // to StringIds.ok unless a caller adds that argument.
        return builder.setPositiveButton(getArguments().getInt("okButton", StringIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onOkPressed();
            }
        });
    }
    /**
     * Empty hook; cancelling the dialog does not reach it, unlike onNoPressed in
     * ConfirmDialogFragment.
     */
    public void onOkPressed() {

    }

}
