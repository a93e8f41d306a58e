package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;

import settingsui.ListItem;
import androidx.core.content.ContextCompat;

/**
 * This is the main switch of the WebFiltering plugin. It toggles the feature on and off.
 */
public class MainToggleItem implements ListItem {

    private final Context context;
    private final boolean enabled;
    private final int position;

    MainToggleItem(Context context, int position, boolean enabled) {
        this.context = context;
        this.position = position;
        this.enabled = enabled;
    }

    /**
     * Initialises a holder with this items data.
     *
     * @param viewHolder The ViewHolder to bind.
     * @param enabled Whether the feature is enabled ({@code true}) or not.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, boolean enabled) {
        // The cast relies on getViewType returning 0, which onCreateViewHolder maps to
        // SwitchViewHolder.
        WebFilterSettingsAdapter.SwitchViewHolder holder = (WebFilterSettingsAdapter.SwitchViewHolder) viewHolder;

        // The state is only visible in the switch label.
        holder.toggle.setTextOff("");
        holder.toggle.setTextOn("");

        // Here enabled is the parameter, the filtering state passed by onBindViewHolder. It is not
        // this item's field, which isEnabled returns.
        if (enabled) {
            holder.toggle.setText(context.getResources().getString(AppSettings.onTextRes));
            holder.toggle.setContentDescription(context.getResources().getString(AppSettings.onDescriptionRes));
        } else {
            holder.toggle.setText(context.getResources().getString(AppSettings.offTextRes));
            holder.toggle.setContentDescription(context.getResources().getString(AppSettings.offDescriptionRes));
        }

        // When the state changes, setChecked fires SwitchViewHolder.onCheckedChanged. That reports
        // onSettingToggled if the toggle is still enabled from its previous bind.
        holder.toggle.setChecked(enabled);

        // The switch is interactive only while this item's own flag is false. buildItems passes
        // blacklistMode, so the switch is locked in blacklist mode.
        viewHolder.itemView.setEnabled(!isEnabled());
        holder.toggle.setEnabled(!isEnabled());
        viewHolder.itemView.setFocusable(!isEnabled());

        holder.divider.setBackgroundColor(
                ContextCompat.getColor(context,
                        enabled ? WebFilterColors.colorSelected : WebFilterColors.colorSurface)
        );
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Dummy Method - it's not clickable.{@inheritDoc}
     */
    @Override
    public void onClick(View v) {
    }
}
