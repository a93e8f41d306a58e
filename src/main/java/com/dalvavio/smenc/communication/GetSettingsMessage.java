/*
 * Request message for reading SmEnc settings. It carries no payload and targets the same
 * SettingsBroadCastReceiver as SetSettingsMessage, differing from it only by the ".get" suffix
 * from getActionAdditional. It requires SmEncManagementMessage.SMENC_PERMISSION.
 */
package com.dalvavio.smenc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

/**
 * A message wrapper for Intents.
 *
 */
public class GetSettingsMessage extends Message {
    private static final long serialVersionUID = -637456552349902095L;

    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smenc";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smenc.plugin.management.SettingsBroadCastReceiver";
    /**
     * Built once and shared by every instance.
     */
    private static final ComponentName COMPONENT_NAME = new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);

    public static final String NAMESPACE = ".get";

    public GetSettingsMessage(final MessageTypeInterface type) throws IOException {
        super(type, null);
    }

    @Override
    public ComponentName getTargetComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * supports scans all SettingsMessageType constants, and that enum holds only "newJSonSetting",
     * so only that command is accepted; data is not looked at.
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
