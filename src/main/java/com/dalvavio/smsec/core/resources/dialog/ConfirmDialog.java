package com.dalvavio.smsec.core.resources.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import logging.TraceLog;
import res.StringIds;

/**
 * Arguments are set only by the static factories, and createDialogBuilder reads them unchecked, so
 * the dialog must be created through one of them. Results go to the ResultReceiver under "l": 10
 * for positive, 20 for negative, 30 for cancel or back.
 */
public class ConfirmDialog extends DialogFragment
{

    /**
     * No title, and default button labels.
     */
    public static ConfirmDialog newInstanceWithId(int msgId, ResultReceiver l)
    {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putInt("mId", msgId);
        args.putParcelable("l", l);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * @param titleId        Id of the title
     * @param message        message
     * @param okStringId     the resourceId of the text for the ok button
     * @param cancelStringId the resourceId of the text for the cancel button
     * @param l              receiver of the dialog results
     * @return instance of the ConfirmDialog
     */
    public static ConfirmDialog newInstanceWithMessage(int titleId, String message, int okStringId, int cancelStringId, ResultReceiver l)
    {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putInt("t", titleId);
        args.putString("m", message);
        args.putParcelable("l", l);
        args.putInt("cancel", cancelStringId);
        args.putInt("ok", okStringId);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * @param titleId        Id of the title
     * @param msgId          the resourceId of the message
     * @param okStringId     the resourceId of the text for the ok button
     * @param cancelStringId the resourceId of the text for the cancel button
     * @param l              receiver of the dialog results
     * @return instance of the ConfirmDialog
     */
    public static ConfirmDialog newInstanceWithIdAndButtons(int titleId, int msgId, int okStringId, int cancelStringId, ResultReceiver l)
    {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putInt("t", titleId);
        args.putInt("mId", msgId);
        args.putParcelable("l", l);
        args.putInt("cancel", cancelStringId);
        args.putInt("ok", okStringId);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * @param titleId    Id of the title
     * @param msgId      the resourceId of the message
     * @param okStringId the resourceId of the text for the ok button
     * @param l          receiver of the dialog results
     * @return instance of the ConfirmDialog
     */
    public static ConfirmDialog newInstanceWithIdAndOk(int titleId, int msgId, int okStringId, ResultReceiver l)
    {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putInt("t", titleId);
        args.putInt("mId", msgId);
        args.putInt("ok", okStringId);
        args.putParcelable("l", l);

        dialog.setArguments(args);

        return dialog;
    }

    public static ConfirmDialog newInstanceWithMessageId(int titleId, int msgId, ResultReceiver l)
    {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putInt("t", titleId);
        args.putInt("mId", msgId);
        args.putParcelable("l", l);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * @param titleId Id of the title
     * @param msgId   the resourceId of the message
     * @param l       receiver of the dialog results
     * @param style   the resourceId of a style to use for the dialog
     * @return instance of the ConfirmDialog
     */
    public static ConfirmDialog newInstanceWithStyle(int titleId, int msgId, ResultReceiver l, int style)
    {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putInt("t", titleId);
        args.putInt("mId", msgId);
        args.putParcelable("l", l);
        args.putInt("dialog_style", style);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Assigned in createDialogBuilder from the "l" argument and null until then.
     */
    private ResultReceiver resultReceiver;

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog dialog = createDialogBuilder().create();
        configureButtons(dialog);
        return dialog;
    }

    protected void configureButtons(final AlertDialog dialog)
    {
        // The buttons exist only once the dialog is shown, so their listeners are replaced here,
        // overriding the empty ones given to the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new android.view.View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        resultReceiver.send(10, null);
                        dismiss();
                    }
                });
                button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new android.view.View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        resultReceiver.send(20, null);
                        dismiss();
                    }
                });
            }
        });
    }

    public void showDialog(FragmentManager manager)
    {
        // The tag "ConfirmDialog" is shared with showSafely.
        show(manager, "ConfirmDialog");
    }

    /**
     * Shows the dialog as a fragment in the given {@link FragmentManager}, logging an
     * {@link IllegalStateException} instead of throwing it.
     */
    public void showSafely(FragmentManager manager)
    {
        // Any IllegalStateException in these steps is logged rather than thrown, and the dialog
        // then stays hidden.
        try
        {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, "ConfirmDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
        catch (IllegalStateException e)
        {
            TraceLog.logErrorWithTagAndThrowable("ConfirmDialog", "show: ", e);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // This may run before createDialogBuilder or without an "l" argument, hence the null
        // check. Cancel reports 30.
        if (resultReceiver != null)
        {
            resultReceiver.send(30, null);
        }
        super.onCancel(dialog);
    }

    protected AlertDialog.Builder createDialogBuilder()
    {
        // getInt yields 0 when "dialog_style" is absent, which selects the default theme.
        int style = getArguments().getInt("dialog_style");
        AlertDialog.Builder builder;
        if (style > 0)
        {
            builder = new AlertDialog.Builder(getActivity(), style);
        }
        else
        {
            builder = new AlertDialog.Builder(getActivity());
        }

        // Read here before any button can be clicked, since the dialog is created from this
        // builder.
        resultReceiver = getArguments().getParcelable("l");

        // The label falls back to StringIds.ok when no "ok" argument was given.
        builder.setPositiveButton(getArguments().getInt("ok", StringIds.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                /* this is not used, since we override this button with the click listener in dialog.setOnShowListener(..) */
            }
        });
        // Set only by SingleActionCustomViewDialog, in which case the dialog has no negative
        // button.
        if (!getArguments().getBoolean("single_action_dialog", false))
        {
            builder.setNegativeButton(getArguments().getInt("cancel", StringIds.cancel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    /* this is not used, since we override this button with the click listener in dialog.setOnShowListener(..) */
                }
            });
        }

        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
            {
                // Only the key-up of back reports 30, so one press sends one result.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    resultReceiver.send(30, null);
                    dismiss();
                    return true;
                }

                // Consumes the search key and the key-up of back; every other key falls through to
                // default handling.
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        // No title unless "t" was given.
        if (getArguments().containsKey("t")) builder.setTitle(getArguments().getInt("t"));

        // When both are present, the message id wins over the string "m".
        if (getArguments().containsKey("mId")) builder.setMessage(getArguments().getInt("mId"));
        else if (getArguments().containsKey("m")) builder.setMessage(getArguments().getString("m"));

        return builder;
    }
}
