/*
 * Same as SetSettingsMessage, except that the payload goes to SettingsBroadCastReceiver2 and the
 * action suffix is ".set2"; the type check and the permission are unchanged.
 */
package com.dalvavio.smsec.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

/**
 * A message wrapper for Intents.
 * See SettingsBroadCastReceiver2 for the receiver.
 *
 */
public class SetSettingsMessage2 extends Message {
    private static final long serialVersionUID = 5645056787324228386L;

    private static final String SMSEC_PERMISSIONS ="com.dalvavio.smsec.PERMISSION";
    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smsec";
    /**
     * This is the only target difference from SetSettingsMessage, which names
     * SettingsBroadCastReceiver.
     */
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smsec.plugin.management.SettingsBroadCastReceiver2";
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
     * Any SettingsMessageType string is accepted, for example "wfProxy"; null or unknown strings
     * give false.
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
