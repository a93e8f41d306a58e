/*
 * Builds a settings row with a switch for the action-on-unavailable preference. bindViewHolder
 * fills a ToggleItemViewHolder's title and summary from fixed string resources and sets the switch
 * from the stored string preference. It greys the row out unless both the item's own flag and the
 * caller's flag are true. The row only reads the preference; it never writes it.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import settingsui.ListItem;
import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;

public class ActionOnUnavailableItem implements ListItem {
    private final Context context;
    private final int textResId;
    /**
     * Item-level enable flag, fixed at construction and combined with the caller's flag on every
     * bind.
     */
    private final boolean enabled;

    ActionOnUnavailableItem(@NonNull Context context, boolean enabled) {
        this.context = context;
        // The title resource is fixed here, unlike NotificationSwitchItem, which takes its title
        // id from the caller.
        this.textResId = AppSettings.ACTION_ON_UNAVAILABLE_TEXT;
        this.enabled = enabled;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean isEnabled) {
        // The cast requires the adapter to have created a ToggleItemViewHolder for this row's view
        // type; any other holder throws ClassCastException.
        final WebFilterSettingsAdapter.ToggleItemViewHolder holder = (WebFilterSettingsAdapter.ToggleItemViewHolder) viewHolder;

        TextView title = holder.itemView.findViewById(WebFilterIds.TITLE);
        String titleText = context.getResources().getString(getTextResId());
        title.setText(titleText);

        TextView summary = holder.itemView.findViewById(WebFilterIds.SUMMARY);
        String summaryText = context.getResources().getString(AppSettings.ACTION_ON_UNAVAILABLE_SUMMARY);
        summary.setText(summaryText);

        SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        String preferenceValue = preferences.getString(SmSecPreferences.Preferences.PREF_WEBFILTERING_ACTION_ON_UNAVAILABLE);
        // Any stored value other than "0" checks the switch, including null when nothing is
        // stored: "1" gives on, null gives on, and only "0" gives off.
        holder.toggle.setChecked(!("0").equals(preferenceValue));

        // The row is active only when both flags agree. For example, an enabled item in a disabled
        // list gives false, and every widget below takes that value.
        isEnabled = isEnabled() && isEnabled;
        holder.itemView.setEnabled(isEnabled);
        holder.itemView.setFocusable(isEnabled);
        title.setEnabled(isEnabled);
        holder.toggle.setEnabled(isEnabled);
        holder.summary.setEnabled(isEnabled);

        // The divider colour follows the same combined flag, so a disabled row gets the inactive
        // background colour.
        int backgroundColor = ContextCompat.getColor(context, isEnabled ? WebFilterColors.ENABLED_BACKGROUND : WebFilterColors.INACTIVE_BACKGROUND);
        holder.divider.setBackgroundColor(backgroundColor);
    }

    public int getTextResId() {
        return textResId;
    }

    @Override
    public int getViewType() {
        // ToggleItemViewHolder reports type 1 through onSwitchChanged, which writes this setting.
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clicks on the row itself do nothing here.
     */
    @Override
    public void onClick(@NonNull View v) {
    }
}
