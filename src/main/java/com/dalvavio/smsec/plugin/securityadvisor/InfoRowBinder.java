/*
 * Binds a read-only info row that shows a title from a string resource and a message passed in as
 * plain text.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class InfoRowBinder implements SaListAdapterNew.ListItem {
    private final Context context;
    private final int titleId;
    private final String label;
    private final String message;

    InfoRowBinder(final int titleId, final String message, final Context context, final String label) {
        this.context = context;
        this.titleId = titleId;
        this.label = label;
        this.message = message;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindView(final View view) {
        // The row can take focus but is marked non-clickable, unlike check rows, which handle
        // taps.
        view.setFocusable(true);
        view.setClickable(false);

        final TextView titleView = view.findViewById(SecurityAdvisorResources.title);
        titleView.setText(this.context.getResources().getString(titleId));

        final TextView summaryView = view.findViewById(SecurityAdvisorResources.summary);
        // The message is shown exactly as given, with no resource lookup or formatting.
        summaryView.setText(message);
    }

    @Override
    public int getViewType() {
        // INFO_ENTRY lets the adapter pick the matching row layout.
        return SaListAdapterNew.ListEntries.INFO_ENTRY.type;
    }
}
