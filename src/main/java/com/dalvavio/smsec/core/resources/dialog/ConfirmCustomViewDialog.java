package com.dalvavio.smsec.core.resources.dialog;

import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Same dialog as the base class, with a view from the serialized builder set on it.
 */
public class ConfirmCustomViewDialog extends ConfirmDialog
{

    /**
     * @param titleId        Id of the title
     * @param builder        builder of the view
     * @param okStringId     the resourceId of the text for the ok button
     * @param cancelStringId the resourceId of the text for the cancel button
     * @param l              receiver of the dialog results
     * @return instance of the ConfirmCustomViewDialog
     */
    public static ConfirmCustomViewDialog newInstance(int titleId, ConfirmCustomViewBuilder builder, int okStringId, int cancelStringId, ResultReceiver l)
    {
        ConfirmCustomViewDialog dialog = new ConfirmCustomViewDialog();

        Bundle args = new Bundle();
        // These keys match those read by ConfirmDialog.createDialogBuilder, and the builder itself
        // is serialized into the arguments.
        args.putInt("t", titleId);
        args.putSerializable("cv", builder);
        args.putParcelable("l", l);
        args.putInt("cancel", cancelStringId);
        args.putInt("ok", okStringId);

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

    @Override
    protected AlertDialog.Builder createDialogBuilder()
    {
        AlertDialog.Builder builder = super.createDialogBuilder();

        // Without "cv" the dialog is built exactly as the base class builds it.
        if (getArguments().containsKey("cv"))
        {
            ConfirmCustomViewBuilder msgViewBuilder = (ConfirmCustomViewBuilder) getArguments().getSerializable("cv");

            // Needs an attached activity, and the view is rebuilt each time the dialog is created.
            builder.setView(msgViewBuilder.build(getActivity(), getActivity().getLayoutInflater()));
        }

        return builder;
    }
}
