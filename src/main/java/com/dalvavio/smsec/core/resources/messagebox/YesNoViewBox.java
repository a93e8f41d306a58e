/*
 * Builds a yes/no alert dialog whose body is a view supplied by the subclass. onCreateDialog hands
 * off to createDialog, which reads the "title" resource id from the fragment arguments, sets the
 * content view and passes the builder to the inherited addButtons before creating the dialog.
 */
package com.dalvavio.smsec.core.resources.messagebox;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import android.view.View;

public abstract class YesNoViewBox extends YesNoBox
{

    public YesNoViewBox() {
    }

    public YesNoViewBox(int titleId) {
        super(titleId);
    }

    /**
     * Called once each time createDialog runs, so each dialog gets a fresh view as its body.
     */
    public abstract View createContentView();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createDialog(savedInstanceState);
    }

    @Override
    public AppCompatDialog createDialog(Bundle savedInstanceState)
    {
        // The arguments bundle must already be set. A missing "title" key yields 0.
        int titleId = getArguments().getInt("title");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(titleId)
                .setView(createContentView());

        return addButtons(builder).create();
    }


}
