/*
 * Message that carries a settings payload to SmSec's SettingsBroadCastReceiver with the ".set"
 * action suffix and SMSEC_PERMISSIONS. Its type must be one of the SettingsMessageType strings.
 */
package com.dalvavio.smsec.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

/**
 * A message wrapper for Intents.
 * See SettingsBroadCastReceiver for the receiver.
 *
 */
public class SetSettingsMessage extends Message {
    private static final long serialVersionUID = 5645056787324228386L;

    private static final String SMSEC_PERMISSIONS ="com.dalvavio.smsec.PERMISSION";
    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smsec";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smsec.plugin.management.SettingsBroadCastReceiver";
    private static final ComponentName COMPONENT_NAME = new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);

    public static final String NAMESPACE = ".set";

    /**
     * The payload goes straight to the Message base; its type is not checked here.
     */
    public SetSettingsMessage(final MessageTypeInterface type, final Serializable payload) throws IOException {
        super(type, payload);
    }

    @Override
    public ComponentName getTargetComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * Because supports scans all constants, any SettingsMessageType string passes, for example
     * "blockPUAs"; the payload is not examined.
     */
    @Override
    protected boolean supportsCommand(final String cmd, final Serializable data) {
        return SettingsMessageType.IGNORING_APPS_ALLOWED.supports(cmd);
    }

    @Override
    public String getActionAdditional() {
        return NAMESPACE;
    }

    @Override
    public String getPermission() {
        return SMSEC_PERMISSIONS;
    }
}
