/*
 * Widget variant that shows the base class's big layout and cannot be resized.
 */
package com.dalvavio.smsec.core.widget;

public class BigWidgetProvider extends WidgetProviderBase {

    @Override
    protected int getLayoutId() {
        return BIG_LAYOUT_ID;
    }

    @Override
    protected boolean isResizable() {
        return false;
    }

}
