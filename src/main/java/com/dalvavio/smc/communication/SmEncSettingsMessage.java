/*
 * Builds a settings message of the single SET_SETTINGS type for the encryption module's receiver.
 * It carries any Serializable value. The overrides name the receiver class and the permission, and
 * supportsCommand checks the type string alone.
 */
package com.dalvavio.smc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

public class SmEncSettingsMessage extends Message {

    public static enum SettingsMessageType implements MessageTypeInterface {
        SET_SETTINGS("com.dalvavio.smc.smenc.settings.set");

        private final String mName;

        SettingsMessageType(final String name) {
            this.mName = name;
        }

        public String getMessageType() {
            return mName;
        }

        public boolean supports(String type) {
            SettingsMessageType[] list = SettingsMessageType.values();

            for (SettingsMessageType cmd : list) {
                if (cmd.getMessageType().equals(type)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same value as in both management status classes.
     */
    private static final long serialVersionUID = -8342468610560301254L;

    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.mobilecontrol.client.android";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.mobilecontrol.client.android.module.smenc.SmEncMessageReceiver";

    private static final String PERMISSION = "com.dalvavio.mobilecontrol.client.android.permission.SENDMESSAGE";

    /**
     * The value is passed on as given; neither this constructor nor supportsCommand checks its
     * type.
     */
    public SmEncSettingsMessage(Serializable value) throws IOException {
        super(SettingsMessageType.SET_SETTINGS, value);
    }

    @Override
    public ComponentName getTargetComponentName() {
        return new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);
    }

    @Override
    public String getPermission() {
        return PERMISSION;
    }

    @Override
    protected boolean supportsCommand(String type, Serializable argument) {
        // With one constant, only the settings type string matches; a null type returns false.
        return SettingsMessageType.SET_SETTINGS.supports(type);
    }
}
