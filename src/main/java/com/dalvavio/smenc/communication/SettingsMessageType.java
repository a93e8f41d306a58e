/*
 * Command strings the SmEnc settings messages may carry; there is one, NEW3X_JSON_SETTING, holding
 * "newJSonSetting".
 */
package com.dalvavio.smenc.communication;

import com.dalvavio.communication.MessageTypeInterface;

/**
 * The enumeration of corresponding setting IDs for messages which transfer an settings broadcast.
 *
 */
public enum SettingsMessageType implements MessageTypeInterface {

    NEW3X_JSON_SETTING("newJSonSetting");

    private final String mName;

    private SettingsMessageType(String name) {
        mName = name;
    }
    @Override
    public String getMessageType() {
        return mName;
    }

    /**
     * Checks commandName against every constant, not just this one, so "newJSonSetting" gives true
     * and null gives false.
     */
    @Override
    public boolean supports(String commandName) {
        SettingsMessageType[] supportedCommands = SettingsMessageType.values();
        for (SettingsMessageType supportedCommand : supportedCommands) {
            if (supportedCommand.getMessageType().equals(commandName)) {
                return true;
            }
        }
        return false;
    }

}
