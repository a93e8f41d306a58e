/*
 * Builds a settings row that summarises the allowed-site list. Like BlackListItem, it shows a
 * plural count, a badge coloured by whether the count is positive, and a fixed summary. Its count
 * and enabled flag can be changed after construction through setters. A click starts
 * WhiteListActivity for a result with request code 22, and the fragment answers that code by
 * refreshing counts.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import settingsui.ListItem;
import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStyleIds;
import com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist.WhiteListActivity;

public class WhiteListItem implements ListItem {
    private final AppCompatActivity activity;
    private final Fragment fragment;
    /**
     * Changed by setEnabled and combined with the caller's flag on each bind.
     */
    private boolean enabled;
    /**
     * Starts at 0 and changes only through setCount; a new value shows only on the next bind.
     */
    private int count;

    public WhiteListItem(@NonNull AppCompatActivity activity, @NonNull Fragment fragment, boolean enabled) {
        this.activity = activity;
        this.fragment = fragment;
        this.enabled = enabled;
        count = 0;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean isEnabled) {
        WebFilterSettingsAdapter.ClickableViewHolder holder = (WebFilterSettingsAdapter.ClickableViewHolder) viewHolder;

        // The row is active only when both flags are true. For example, setEnabled(false) disables
        // it even in an enabled list.
        isEnabled = isEnabled() && isEnabled;

        // this.count both selects the plural form and fills the format argument. For example, in
        // English 0 and 5 use the other form and 1 uses the singular form.
        final String count = activity.getResources().getQuantityString(WebFilterStyleIds.secondStyleId, this.count, this.count);
        boolean contains = this.count > 0;
        // Zero gives the inactive background colour; any positive count gives the whitelist
        // colour.
        int resId = contains ? WebFilterColors.ACTIVE_WHITELIST : WebFilterColors.INACTIVE_BACKGROUND;
        int color = ContextCompat.getColor(holder.badge.getContext(), resId);

        int subtitle = AppSettings.WHITELIST_SUMMARY;
        holder.badge.setBackgroundColor(color);
        holder.title.setText(count);
        holder.subtitle.setText(subtitle);
        holder.root.setEnabled(isEnabled);
        holder.root.setFocusable(isEnabled);
        holder.title.setEnabled(isEnabled);
        holder.subtitle.setEnabled(isEnabled);
        // Cleared because ClickableViewHolder is shared with category rows that set a mode label.
        holder.value.setText("");
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Started through the fragment, so the result arrives in that fragment's onActivityResult
        // under request code 22.
        fragment.startActivityForResult(new Intent(activity.getApplicationContext(), WhiteListActivity.class).setAction(Intent.ACTION_MAIN), 22);
    }

    public void setEnabled(boolean enabled) {
        // Takes effect only when the row is bound again.
        this.enabled = enabled;
    }
}
