/*
 * Builds a settings row that summarises the blocked-site list. It shows a plural count text built
 * from the count given at construction, a badge coloured by whether that count is above zero, and
 * a fixed summary. A click opens BlackListActivity. No setter changes the count, so showing a new
 * count needs a new item.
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
import com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist.BlackListActivity;

public class BlackListItem implements ListItem {
    private final AppCompatActivity activity;
    private final Fragment fragment;
    /**
     * Number of entries, written only by the constructor and read on every bind.
     */
    private int count;

    public BlackListItem(@NonNull AppCompatActivity activity, @NonNull Fragment fragment, int count) {
        this.activity = activity;
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean isEnabled) {
        WebFilterSettingsAdapter.ClickableViewHolder holder = (WebFilterSettingsAdapter.ClickableViewHolder) viewHolder;

        isEnabled = isEnabled() && isEnabled;

        // getQuantityString uses this.count both to choose the plural form and as the format
        // argument. For example, in English 1 selects the singular form, and 0 or 3 select the
        // other form, each formatted with the number.
        final String count = activity.getResources().getQuantityString(WebFilterStyleIds.secondStyleId, this.count, this.count);
        boolean contains = this.count > 0;
        // Zero entries gives the inactive background colour; any positive count gives the active
        // blacklist colour.
        int resId = contains ? WebFilterColors.ACTIVE_BLACKLIST : WebFilterColors.INACTIVE_BACKGROUND;
        int color = ContextCompat.getColor(holder.badge.getContext(), resId);

        int subtitle = AppSettings.BLACKLIST_SUMMARY;
        holder.badge.setBackgroundColor(color);
        holder.title.setText(count);
        holder.subtitle.setText(subtitle);
        holder.root.setEnabled(isEnabled);
        holder.root.setFocusable(isEnabled);
        holder.title.setEnabled(isEnabled);
        holder.subtitle.setEnabled(isEnabled);
        // The value text is cleared because category rows share ClickableViewHolder and would
        // otherwise leave their mode label on a reused holder.
        holder.value.setText("");
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public boolean isEnabled() {
        // Always true, so only the caller's flag can grey this row out.
        return true;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Started with plain startActivity, so no result comes back. WhiteListItem instead uses
        // request code 22, which makes the fragment refresh counts.
        fragment.startActivity(new Intent(activity.getApplicationContext(), BlackListActivity.class).setAction(Intent.ACTION_MAIN));
    }

}
