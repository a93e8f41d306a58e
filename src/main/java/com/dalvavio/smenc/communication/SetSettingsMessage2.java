/*
 * Variant of SetSettingsMessage that sends the payload to SettingsBroadCastReceiver2 instead,
 * using the ".set2" action suffix. The type check and the permission are the same as for
 * SetSettingsMessage.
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
public class SetSettingsMessage2 extends Message {
    private static final long serialVersionUID = 5645056787324228386L;

    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smenc";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smenc.plugin.management.SettingsBroadCastReceiver2";
    /**
     * This component name is what separates it from SetSettingsMessage, which targets
     * SettingsBroadCastReceiver.
     */
    private static final ComponentName COMPONENT_NAME = new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);

    public static final String NAMESPACE = ".set2";

    public SetSettingsMessage2(final MessageTypeInterface type, final Serializable payload) throws IOException {
        super(type, payload);
    }

    @Override
    public ComponentName getTargetComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * Accepts only "newJSonSetting"; null or any other string gives false, and data is ignored.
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
