/*
 * Builds a header with a title and a subtitle bound into a TwoLineViewHolder. It reuses
 * HeaderItem's title storage and reports view type 7 instead of 6.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;

public class TwoLineHeaderItem extends HeaderItem {
    private final int subtitleResId;

    TwoLineHeaderItem(int textResId, int subtitleResId, int extraResId) {
        // The two-argument super constructor stores view type 6, but the getViewType override
        // below reports 7.
        super(textResId, extraResId);
        this.subtitleResId = subtitleResId;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean enabled) {
        final WebFilterSettingsAdapter.TwoLineViewHolder holder = (WebFilterSettingsAdapter.TwoLineViewHolder) viewHolder;

        TextView titleView = holder.itemView.findViewById(WebFilterIds.TITLE);
        TextView summaryView = holder.itemView.findViewById(WebFilterIds.SUMMARY);
        // Unlike HeaderItem, there is no -1 check here, so both ids must name existing strings or
        // getString throws Resources.NotFoundException.
        titleView.setText(holder.itemView.getContext().getResources().getString(getTextResId()));
        summaryView.setText(holder.itemView.getContext().getString(getSubtitleResId()));
    }

    public int getSubtitleResId() {
        return subtitleResId;
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
