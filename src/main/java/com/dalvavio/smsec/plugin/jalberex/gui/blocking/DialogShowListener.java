/*
 * Attaches the real button handlers to the recovery dialog once it is on screen, when its buttons
 * exist. The confirm and scan listeners keep a reference to this object and reach the owner
 * fragment and the inflated view through it.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.protection.ViewIds;

class DialogShowListener implements DialogInterface.OnShowListener {
    final RecoveryPasswordEnterDialog owner;
    final AlertDialog dialog;
    final View view;

    DialogShowListener(RecoveryPasswordEnterDialog owner, final AlertDialog dialog, final View view) {
        this.owner = owner;
        this.dialog = dialog;
        this.view = view;
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button b1Positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Setting a View listener directly on the button replaces AlertDialog's own click
        // handling, which would otherwise dismiss the dialog. A wrong password therefore leaves
        // the dialog open.
        b1Positive.setOnClickListener(new ConfirmClickListener(this));

        Button b3Neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        b3Neutral.setOnClickListener(new ScanClickListener(this));

        EditText password = dialog.findViewById(ViewIds.passwordField);

        // Moves the cursor to the end of any text already in the field.
        password.setSelection(password.length());
    }
}
