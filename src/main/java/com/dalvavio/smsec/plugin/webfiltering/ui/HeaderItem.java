/*
 * Builds a non-clickable section header that writes its title from a string resource into a
 * TitleViewHolder, or clears the title when the id is -1. The two-argument constructor fixes view
 * type 6; the three-argument one lets the caller choose it.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import settingsui.ListItem;

import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;

public class HeaderItem implements ListItem {
    public final int textResId;
    private final int viewType;
    private final int extraResId;

    HeaderItem(int textResId, int extraResId) {
        this.textResId = textResId;
        // Plain headers get view type 6. TwoLineHeaderItem calls this constructor but reports 7
        // through its own getViewType.
        this.viewType = 6;
        this.extraResId = extraResId;
    }

    public HeaderItem(int textResId, int viewType, int extraResId) {
        this.textResId = textResId;
        this.viewType = viewType;
        this.extraResId = extraResId;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean enabled) {
        final WebFilterSettingsAdapter.TitleViewHolder holder = (WebFilterSettingsAdapter.TitleViewHolder) viewHolder;
        TextView title = holder.itemView.findViewById(WebFilterIds.TITLE);

        // -1 marks a header with no text. The title is set to an empty string so that a reused
        // holder does not keep an earlier header's text.
        if (getTextResId() != -1) {
            String titleText = holder.itemView.getContext().getResources().getString(getTextResId());
            title.setText(titleText);
        } else {
            title.setText("");
        }
    }

    public int getTextResId() {
        return textResId;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean isEnabled() {
        // Headers return false whatever the caller's enabled flag is.
        return false;
    }

    @Override
    public void onClick(@NonNull View v) {
    }
}
