/*
 * Creates a custom-view dialog with a single positive button. The factory packs the title, the
 * serializable view builder, the button text and the result receiver into the arguments.
 * onCreateDialog then reuses the inherited builder and button wiring, so the positive button still
 * sends code 10 to the receiver.
 */
package com.dalvavio.smsec.core.resources.dialog;

import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public class SingleActionCustomViewDialog extends ConfirmCustomViewDialog
{
    public static SingleActionCustomViewDialog newInstance(int titleId, ConfirmCustomViewBuilder builder, int okStringId, ResultReceiver l)
    {
        SingleActionCustomViewDialog dialog = new SingleActionCustomViewDialog();

        Bundle args = new Bundle();
        args.putInt("t", titleId);
        args.putSerializable("cv", builder);
        args.putInt("ok", okStringId);
        args.putParcelable("l", l);
        // Makes createDialogBuilder leave out the negative button, which is why no cancel text id
        // is stored.
        args.putBoolean("single_action_dialog", true);

        dialog.setArguments(args);

        return dialog;

    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog dialog = createDialogBuilder().create();
        configureButtons(dialog);
        return dialog;
    }

}
