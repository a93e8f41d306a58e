package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import android.view.View;

import com.dalvavio.smsec.plugin.scanner.LayoutIds2;

/**
 * This class is a placeholder list entry with no visual representation.
 */
public class PlaceholderItem implements AllowListItem {

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindView(View view) {
        // Nothing to do. Place holder for a section item.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        // Same layout as EmptyItem, so both render as an empty row.
        return LayoutIds2.allowListEmptyItem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getPackageName() {
        // No package is behind this row, so callers must expect null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
