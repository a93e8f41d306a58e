/*
 * Finishes wiring the authorization dialog after it is shown, when its buttons exist. It linkifies
 * or hides the recovery link, linkifies or removes the emergency-call link, replaces the button
 * handlers, and installs the DismissListener. Each listener it creates keeps this object and
 * reaches the fragment and content view through its two fields.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.smsec.core.resources.ui.TextLinkifier;

import app.protection.RecoveryMail;
import app.protection.StringIds;
import app.protection.ViewIds;

/* package */ class ShowListener implements DialogInterface.OnShowListener {

    final AuthorizePinDialog dialog;
    final View contentView;

    /* package */ ShowListener(AuthorizePinDialog dialog, View contentView) {
        this.dialog = dialog;
        this.contentView = contentView;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // A detached fragment has no context for getString, so nothing is wired.
        if (!dialog.isAdded()) {
            return;
        }
        String string;

        TextView textView = contentView.findViewById(ViewIds.recovery_link);

        if (RecoveryMail.hasRecoveryPassword(dialog.getContext())) {
            string = dialog.getString(StringIds.recovery_link_text);
            TextLinkifier.linkify(textView, string, new ShowPinCallback(this));

        } else {
            // INVISIBLE keeps the link's space in the layout, unlike the GONE used for the
            // emergency link.
            textView.setEnabled(false);
            textView.setVisibility(View.INVISIBLE);

        }

        TextView tv = contentView.findViewById(ViewIds.emergency_call_link);
        // && binds tighter than ||, so the null check guards only the first test. The link is
        // hidden for this app itself, com.android.settings and com.android.packageinstaller.
        if (dialog.getContext() != null && AuthorizePinDialog.getProtectedApp(dialog).equals(dialog.getContext().getPackageName())
                || AuthorizePinDialog.getProtectedApp(dialog).equals("com.android.settings") || AuthorizePinDialog.getProtectedApp(dialog).equals("com.android.packageinstaller")) {
            tv.setVisibility(View.GONE);

        } else {
            // With no context the link stays visible but is not linkified.
            if (dialog.getContext() != null) {
                String dialStr = dialog.getContext().getString(StringIds.emergency_call_link_text);
                TextLinkifier.linkify(tv, dialStr, new ShowHomeCallback(this));
            }
        }
        final Button button1 = AuthorizePinDialog.getAlertDialog(dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button1.setOnClickListener(new PinConfirmClickListener(this));

        final Button button2 = AuthorizePinDialog.getAlertDialog(dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        button2.setOnClickListener(new HomeClickListener(this));

        AuthorizePinDialog.getAlertDialog(dialog).setOnDismissListener(new DismissListener(this));
    }

}
