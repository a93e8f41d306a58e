/*
 * Request message for reading SmSec settings. It carries no payload, shares the
 * SettingsBroadCastReceiver target with SetSettingsMessage, is told apart by the ".get" suffix,
 * and requires SMSEC_PERMISSIONS.
 */
package com.dalvavio.smsec.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

public class GetSettingsMessage extends Message {

    private static final long serialVersionUID = -637456552349902095L;

    private static final String SMSEC_PERMISSIONS = "com.dalvavio.smsec.PERMISSION";
    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smsec";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smsec.plugin.management.SettingsBroadCastReceiver";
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
     * supports scans every SettingsMessageType constant, so this accepts any listed command string
     * such as "wfSpam", not only "ignoreAppsAllowed"; data is ignored.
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
