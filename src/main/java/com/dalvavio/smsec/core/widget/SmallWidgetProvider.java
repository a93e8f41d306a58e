/*
 * Widget variant that shows the base class's small layout and cannot be resized.
 */
package com.dalvavio.smsec.core.widget;

public class SmallWidgetProvider extends WidgetProviderBase {

    @Override
    protected int getLayoutId() {
        return SMALL_LAYOUT_ID;
    }

    @Override
    protected boolean isResizable() {
        return false;
    }

}
