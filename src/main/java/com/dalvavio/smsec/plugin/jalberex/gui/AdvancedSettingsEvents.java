package com.dalvavio.smsec.plugin.jalberex.gui;

/**
 * Events of the list of the locked apps.
 */
public final class AdvancedSettingsEvents {

    private AdvancedSettingsEvents() {
    }

    /**
     * The screen that shows the list.
     */
    public interface AdvancedSettingsCallback {

        /**
         * The chosen apps changed: the list is shown again.
         */
        void onDataChanged();

        void onLoadStarted();

        void onLoadFinished();
    }
}
