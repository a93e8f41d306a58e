package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import android.view.View;

/**
 * The interface for a single entry in the allow list.
 */
public interface AllowListItem {

    /**
     * Binds the entry with the view. Content descriptions should be added.
     *
     * @param rowView
     *        the view where the item should be added
     */
    void bindView(View rowView);

    /**
     * @return the layout id
     */
    int getLayoutId();

    /**
     * @return the name of the object
     */
    CharSequence getPackageName();

    /**
     * @return true if this item is enabled
     */
    boolean isEnabled();
}
