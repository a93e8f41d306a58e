package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;

import settingsui.ListItem;
import androidx.core.content.ContextCompat;

/**
 * An info item that displays a description of the feature.
 */
public class HeaderItem2 implements ListItem {

    Context context;

    /**
     *
     * @param context App context.
     */
    HeaderItem2(Context context) {
        this.context = context;
    }

    /**
     * Initialises a holder with this items data.
     *
     * @param holder    The ViewHolder to bind.
     * @param enabled   Whether the feature is enabled ({@code true}) or not.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, boolean enabled) {
        // The cast works only because getViewType returns 10, which onCreateViewHolder turns into
        // an InfoViewHolder.
        WebFilterSettingsAdapter.InfoViewHolder h = (WebFilterSettingsAdapter.InfoViewHolder) holder;

        TextView title = h.itemView.findViewById(WebFilterIds.title);
        TextView summary = h.itemView.findViewById(WebFilterIds.summary);
        title.setText(context.getResources().getString(AppSettings.infoTitleRes));
        summary.setText(context.getResources().getString(AppSettings.infoSummaryRes));

        h.badge.setBackgroundColor(ContextCompat.getColor(context, WebFilterColors.colorSurface));
    }

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public boolean isEnabled() {
        // Always false, so handleItemClick never calls onClick. A tap on the row still opens
        // AccessibilityInformationActivity through InfoViewHolder's own click listener.
        return false;
    }

    /**
     * Dummy Method - it's not clickable.{@inheritDoc}
     */
    @Override
    public void onClick(View v) {
    }

}
