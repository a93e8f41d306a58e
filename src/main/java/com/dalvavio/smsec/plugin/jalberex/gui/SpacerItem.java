/*
 * An inert spacer row of type 2 using spacer_list_item. Binding, clicks and enabling do nothing,
 * and it has no package name.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.view.View;

import app.protection.LayoutIds;

public class SpacerItem implements ListItem {
    @Override
    public void bindView(View view) {
        // not used here
    }

    @Override
    public void onClick(View view) {
        // not used here
    }

    @Override
    public void setEnabled(boolean enabled) {
        // not used here
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.spacer_list_item;
    }

    @Override
    public CharSequence getPackageName() {
        //Not used
        return null;
    }

    @Override
    public boolean isChecked() {
        // Reports checked; UncheckedSpacerItem differs by reporting unchecked and type 3.
        return true;
    }
}
