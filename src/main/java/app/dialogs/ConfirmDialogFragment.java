/*
 * Yes/no dialog built on BaseDialogFragment. Each button dismisses the dialog and calls
 * onYesPressed or onNoPressed; both do nothing here and are meant for subclasses to override.
 * Button labels come from the arguments "yesButton" and "noButton" and fall back to StringIds.yes
 * and StringIds.no. Cancelling the dialog counts as a no.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import res.StringIds;

public class ConfirmDialogFragment extends BaseDialogFragment {

    public ConfirmDialogFragment() {

    }

    @SuppressLint("ValidFragment")
    public ConfirmDialogFragment(int title, int message) {
        super(title, message);
    }

    @SuppressLint("ValidFragment")
    public ConfirmDialogFragment(int title, int message, int yesButton, int noButton) {
        super(title, message);
        // Adds the button ids to the Bundle the super constructor already created; the two-id
        // constructor leaves these keys absent, so configureBuilder uses the defaults.
        Bundle args = getArguments();
        args.putInt("yesButton", yesButton);
        args.putInt("noButton", noButton);
        setArguments(args);
    }

    /**
     * Routes a cancel, such as a back press or a touch outside, to onNoPressed, so a subclass sees
     * the same answer as from the no button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onNoPressed();
    }

    @Override
    protected AlertDialog.Builder configureBuilder(AlertDialog.Builder builder) {
        Bundle args = getArguments();
        // getInt with a default means a missing key yields StringIds.yes or StringIds.no instead
        // of 0.
        int yesButton = args.getInt("yesButton", StringIds.yes);
        int noButton = args.getInt("noButton", StringIds.no);
        return builder.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onYesPressed();
            }
        }).setNegativeButton(noButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onNoPressed();
            }
        });
    }
    public void onYesPressed() {

    }

    public void onNoPressed() {

    }
}
