/*
 * Builds a settings row with a switch for web-filtering notifications. On bind it sets the title
 * from the resource id given by the caller and the summary from a fixed resource. It checks the
 * switch from the stored boolean, falling back to the preference's resource default when unset. It
 * greys the row out unless both the item flag and the caller's flag are true. Its layout steps
 * match ActionOnUnavailableItem, but it reads a boolean preference instead of a string.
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

/**
 * Item for a toggle switch
 */
public class NotificationSwitchItem implements ListItem {
    private final Context context;
    private final int textResId;
    /**
     * Item-level enable flag, combined with the caller's flag on each bind.
     */
    private final boolean enabled;

    NotificationSwitchItem(@NonNull Context context, int textResId, boolean enabled) {
        this.context = context;
        this.textResId = textResId;
        this.enabled = enabled;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean isEnabled) {
        // The cast requires a ToggleItemViewHolder for this row; any other holder type throws
        // ClassCastException.
        final WebFilterSettingsAdapter.ToggleItemViewHolder holder = (WebFilterSettingsAdapter.ToggleItemViewHolder) viewHolder;

        TextView titleView = holder.itemView.findViewById(WebFilterIds.TITLE);
        String titleText = context.getResources().getString(getTextResId());
        titleView.setText(titleText);

        TextView summaryView = holder.itemView.findViewById(WebFilterIds.SUMMARY);
        String summaryText = context.getResources().getString(AppSettings.NOTIFICATION_SWITCH_TITLE);
        summaryView.setText(summaryText);

        SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        // The default comes from the boolean resource the key names, so an unset preference shows
        // whatever that resource holds. The local enabled shadows the field only inside this
        // method; the item flag is read through isEnabled() below.
        boolean enabled = preferences.getBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_NOTIFICATION_ENABLED, context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_NOTIFICATION_ENABLED.getDefValueResId()));
        holder.toggle.setChecked(enabled);

        // The row is active only if both flags are true. For example, item true and list false
        // gives a disabled title, switch, summary and row.
        isEnabled = isEnabled() && isEnabled;
        holder.itemView.setEnabled(isEnabled);
        holder.itemView.setFocusable(isEnabled);
        titleView.setEnabled(isEnabled);
        holder.toggle.setEnabled(isEnabled);
        holder.summary.setEnabled(isEnabled);

        // The divider colour tracks the combined flag, so disabled rows get the inactive
        // background colour.
        int backgroundColor = ContextCompat.getColor(context, isEnabled ? WebFilterColors.ENABLED_BACKGROUND : WebFilterColors.INACTIVE_BACKGROUND);
        holder.divider.setBackgroundColor(backgroundColor);
    }

    public int getTextResId() {
        return textResId;
    }

    @Override
    public int getViewType() {
        // ExtendedToggleViewHolder reports type 9 through onFeatureToggled, which writes the notification setting.
        return 9;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Row clicks are ignored here.
     */
    @Override
    public void onClick(View v) {
    }
}
