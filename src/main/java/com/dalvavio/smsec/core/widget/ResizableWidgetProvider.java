/*
 * Widget variant that keeps the base layout and reports itself as resizable.
 */
package com.dalvavio.smsec.core.widget;

public class ResizableWidgetProvider extends WidgetProviderBase {

    @Override
    protected boolean isResizable() {
        return true;
    }
}
