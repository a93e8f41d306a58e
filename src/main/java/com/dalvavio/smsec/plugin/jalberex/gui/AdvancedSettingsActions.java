package com.dalvavio.smsec.plugin.jalberex.gui;

/**
 * Requests made from the list of the locked apps.
 */
public interface AdvancedSettingsActions {

    void onRequestStarted();

    void onRequestFinished();
}
