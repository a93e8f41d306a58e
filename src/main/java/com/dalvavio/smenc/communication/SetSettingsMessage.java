/*
 * Message that carries a settings payload to SmEnc's SettingsBroadCastReceiver, the same component
 * GetSettingsMessage targets. It is marked by the ".set" action suffix and guarded by
 * SmEncManagementMessage.SMENC_PERMISSION. SmEncInterfaceWrapper.setSettings builds it with
 * NEW3X_JSON_SETTING.
 */
package com.dalvavio.smenc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

/**
 * A message wrapper for sending settings with additional data, creating
 * a broadcast with the given action and additional data.
 */
public class SetSettingsMessage extends Message {
    private static final long serialVersionUID = 5645056787324228386L;

    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smenc";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smenc.plugin.management.SettingsBroadCastReceiver";
    private static final ComponentName COMPONENT_NAME = new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);

    public static final String NAMESPACE = ".set";

    /**
     * The payload goes straight to the Message base; no check is made here.
     */
    public SetSettingsMessage(final MessageTypeInterface type, final Serializable payload) throws IOException {
        super(type, payload);
    }

    @Override
    public ComponentName getTargetComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * Accepts only "newJSonSetting", the sole string in the smenc SettingsMessageType; null or any
     * other string gives false, and the payload is not checked.
     */
    @Override
    protected boolean supportsCommand(final String cmd, final Serializable data) {
        return SettingsMessageType.NEW3X_JSON_SETTING.supports(cmd);
    }

    @Override
    public String getActionAdditional() {
        return NAMESPACE;
    }

    @Override
    public String getPermission() {
        return SmEncManagementMessage.SMENC_PERMISSION;
    }
}
