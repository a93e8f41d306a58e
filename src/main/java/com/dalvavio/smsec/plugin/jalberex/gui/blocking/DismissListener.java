/*
 * Undoes the link setup from ShowListener when the authorization dialog closes, then clears the
 * authorized flag that onCreateDialog set.
 */
package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import android.content.DialogInterface;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.core.resources.ui.LinkClickableSpan;

import app.protection.RecoveryMail;
import app.protection.StringIds;
import app.protection.ViewIds;
import logging.TraceLog;

/* package */ class DismissListener implements DialogInterface.OnDismissListener {

    final ShowListener showListener;

    DismissListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The recovery link is linkified only when a recovery password exists, so only then is it
        // reset.
        if (RecoveryMail.hasRecoveryPassword(showListener.dialog.getContext())) {
            try {

                TextView textView = showListener.contentView.findViewById(ViewIds.recovery_link);
                // If the text is not Spannable, the cast throws; it is logged and the emergency
                // link is still reset.
                Spannable spannable = (Spannable) textView.getText();
                // Removing the spans and the click listener, then setting plain text, leaves the
                // view with nothing clickable.
                final LinkClickableSpan[] spans = spannable.getSpans(0, spannable.length() - 1, LinkClickableSpan.class);
                for (LinkClickableSpan span : spans) {
                    spannable.removeSpan(span);
                }
                textView.setOnClickListener(null);
                textView.setClickable(false);
                textView.setText(StringIds.recovery_link_text);
            } catch (ClassCastException e) {
                TraceLog.logErrorWithTagAndThrowable(AuthorizePinDialog.TAG, "Error closing dialog", e);
            }
        }

        TextView tv = showListener.contentView.findViewById(ViewIds.emergency_call_link);
        // GONE marks the cases where ShowListener hid this link instead of linkifying it.
        if (tv.getVisibility() != View.GONE) {
            Spannable spannable = (Spannable) tv.getText();
            final LinkClickableSpan[] spans = spannable.getSpans(0, spannable.length() - 1, LinkClickableSpan.class);
            for (LinkClickableSpan span : spans) {
                spannable.removeSpan(span);
            }
            tv.setOnClickListener(null);
            tv.setClickable(false);
            tv.setText(StringIds.emergency_call_link_text);
        }

        // Pairs with setAuthorized(true) in onCreateDialog.
        AuthorizeActivity.setAuthorized(false);
    }
}
