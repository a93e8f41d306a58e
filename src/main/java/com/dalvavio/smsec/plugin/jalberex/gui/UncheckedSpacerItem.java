/*
 * A spacer row reporting type 3 and unchecked instead of type 2 and checked.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

public class UncheckedSpacerItem extends SpacerItem {

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

}
