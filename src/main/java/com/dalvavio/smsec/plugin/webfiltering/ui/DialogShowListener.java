/*
 * Gives the warning dialog's positive and negative buttons the continue and block actions once the
 * dialog is shown. Because the activity field is typed BrowserWarningActivity, any subclass
 * overrides of sayContinue and sayBlock are the ones that run, each receiving the stored layout
 * view.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DialogShowListener implements DialogInterface.OnShowListener {

final BrowserWarningActivity activity;

final View view;

DialogShowListener(BrowserWarningActivity activity, View view){
    this.activity = activity;
    this.view = view;
    }

@Override
public void onShow(DialogInterface dialog) {

    final AlertDialog alertDialog = (AlertDialog) dialog;
    android.widget.Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

    positiveButton.setOnClickListener(new ContinueClickListener(this));

    /* set the button click listener for the remaining button: */
    android.widget.Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

    negativeButton.setOnClickListener(new BlockClickListener(this));
    }
}
