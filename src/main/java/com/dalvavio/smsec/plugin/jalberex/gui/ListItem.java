package com.dalvavio.smsec.plugin.jalberex.gui;

import android.view.View;

/**
 * Interface for every element in the list.
 */
public interface ListItem extends View.OnClickListener {

    /**
     * Binds the view.
     *
     * @param view
     *            The list element
     */
    void bindView(final View view);
    /**
     * View types in use: 0 switch, 1 text, 2 spacer, 3 unchecked spacer. Fingerprint rows use
     * FINGERPRINT.type.
     */
    int getType();
    int getLayoutId();

    CharSequence getPackageName();
    void setEnabled(final boolean enabled);
    boolean isChecked();
}
