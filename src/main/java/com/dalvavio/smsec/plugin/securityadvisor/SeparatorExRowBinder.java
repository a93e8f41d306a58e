/*
 * Binds a non-interactive section header row with a title and an optional summary, both given as
 * string resource ids. The two ids are also exposed through getters.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class SeparatorExRowBinder implements SaListAdapterNew.ListItem {
    private final Context context;
    private final int titleId;
    private final int messageId;

    SeparatorExRowBinder(final int titleId, final int messageId, final Context context) {
        this.context = context;
        this.titleId = titleId;
        this.messageId = messageId;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindView(final View view) {
        // Header rows take neither focus nor taps.
        view.setFocusable(false);
        view.setClickable(false);

        TextView titleView = view.findViewById(SecurityAdvisorResources.title);
        titleView.setText(titleId);

        TextView textView = view.findViewById(SecurityAdvisorResources.summary);
        // If the inflated row has no summary view, only the title is set and the message id goes
        // unused.
        if (textView != null) {
            textView.setText(messageId);
        }
    }

    public int getMessageId() {
        return messageId;
    }

    public int getTitleId() {
        return titleId;
    }

    @Override
    public int getViewType() {
        return SaListAdapterNew.ListEntries.SEPERATOR_EX.type;
    }
}
