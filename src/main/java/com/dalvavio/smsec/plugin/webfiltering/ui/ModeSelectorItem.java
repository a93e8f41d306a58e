package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterColors;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;

import settingsui.SettingsDialog;
import settingsui.ListItem;
import androidx.core.content.ContextCompat;

/**
 * Settings item which displays the {@link com.dalvavio.smsec.plugin.webfiltering.FilterMode} and
 * supports starting the mode selection Dialog
 */
public class ModeSelectorItem implements ListItem {

    private final FragmentActivity activity;
    private final boolean enabled;
    private Fragment fragment;

    /**
     * Instantiates the item.
     *
     * @param activity The parent activity.
     * @param enabled  Whether the item is enabled ({@code true}) or not.
     * @param fragment The fragment hosting this item.
     */
    public ModeSelectorItem(FragmentActivity activity, boolean enabled, Fragment fragment) {
        this.activity = activity;
        this.enabled = enabled;
        this.fragment = fragment;
    }

    /**
     * Initialises a holder with this items data.
     *
     * @param holder      The ViewHolder to bind.
     * @param mainEnabled Whether the main switch of WebFiltering is on.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, boolean mainEnabled) {
        // The cast holds only because getViewType returns 3, which onCreateViewHolder maps to
        // ClickableViewHolder.
        WebFilterSettingsAdapter.ClickableViewHolder h = (WebFilterSettingsAdapter.ClickableViewHolder) holder;
        // Enabling depends on WebFiltering main switch:
        // Enabled, if main switch is on.
        mainEnabled = isEnabled() && mainEnabled;

        // The mode is read again on every bind, so a changed mode shows after the next rebind.
        FilterMode mode = WebFilterHelper2.getFilterMode(h.root.getContext());

        int itemName = mode.getItemName();
        int titleStringRes = AppSettings.titleRes;
        int subtitleStringRes = AppSettings.summaryRes;
        int color = mode.getColor();

        h.title.setText(titleStringRes);
        h.subtitle.setText(subtitleStringRes);
        h.root.setEnabled(mainEnabled);
        h.root.setFocusable(mainEnabled);
        h.title.setEnabled(mainEnabled);
        h.subtitle.setEnabled(mainEnabled);

        if (itemName != -1) {
            h.value.setText(itemName);
            h.value.setEnabled(mainEnabled);

            if (!mainEnabled)
                h.value.setTextColor(ContextCompat.getColor(h.root.getContext(), WebFilterColors.colorTextDisabled));
            else
                h.value.setTextColor(ContextCompat.getColor(h.root.getContext(), WebFilterColors.colorTextEnabled));

            // A color of -1 leaves the badge background as it was.
            if (color != -1)
                h.badge.setBackgroundColor(ContextCompat.getColor(h.root.getContext(), color));
        } else {
            // Holders are recycled, so the value is cleared here to keep an earlier label from
            // showing when itemName is -1.
            h.value.setText("");
        }
    }

    @Override
    public int getViewType() {
        // Must stay 3: onCreateViewHolder builds a ClickableViewHolder for this type, and
        // bindViewHolder casts to it.
        return 3;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Starts the mode selection dialog.
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        SettingsDialog dialog = SettingsDialog.newInstance(fragment);
        dialog.configure();
        dialog.show(activity.getSupportFragmentManager());
    }

}
