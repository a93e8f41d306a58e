package com.dalvavio.smsec.plugin.jalberex.gui;

/**
 * In JalbeRexSettingsFragment, updateState reloads the adapter config and updateEntries saves
 * it.
 */
public interface SettingsUpdateListener {

    void updateState();

    void updateEntries();
}
