package com.dalvavio.smsec.plugin.jalberex.gui;

import android.view.View;

/**
 * Hands a toggled row of the list of the locked apps back to its adapter.
 */
public class AdvancedSettingsItemListenerAdapter implements AdvancedSettingsAdapter.ItemListener {

    private final AdvancedSettingsAdapter adapter;

    public AdvancedSettingsItemListenerAdapter(final AdvancedSettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemChanged(final View v, final int position, final boolean newState) {
        adapter.onItemClicked(v, position, newState);
    }
}
