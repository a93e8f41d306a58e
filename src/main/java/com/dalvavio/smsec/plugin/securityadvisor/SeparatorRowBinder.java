/*
 * Binds a plain section header row that shows only a title resolved from a string resource.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class SeparatorRowBinder implements SaListAdapterNew.ListItem {
    private final Context context;
    private final int titleId;

    SeparatorRowBinder(final int titleId, final Context context) {
        this.context = context;
        this.titleId = titleId;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindView(final View view) {
        // Header rows take neither focus nor taps.
        view.setFocusable(false);
        view.setClickable(false);
        TextView titleView = view.findViewById(SecurityAdvisorResources.title);
        titleView.setText(this.context.getResources().getString(titleId));
    }

    public int getTitleId() {
        return this.titleId;
    }

    @Override
    public int getViewType() {
        // SEPERATOR is a view type distinct from SEPERATOR_EX, so the adapter can tell title-only
        // headers apart.
        return SaListAdapterNew.ListEntries.SEPERATOR.type;
    }
}
