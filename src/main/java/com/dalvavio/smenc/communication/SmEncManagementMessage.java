/*
 * Message for SmEnc's management receiver, typed by one of the three ManagementAction strings and
 * carrying an optional payload. supportsCommand accepts any of those strings and, for the
 * set-status action alone, also demands a Boolean payload. SMENC_PERMISSION, defined here, is the
 * permission every smenc message in this package returns.
 */
package com.dalvavio.smenc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

/**
 * A message wrapper for sending the management status and decommission intents with additional data, creating
 * a broadcast with the given action and additional data.
 */
public class SmEncManagementMessage extends Message {
    private static final long serialVersionUID = 1517128273600394069L;
    /**
     * Public so the smenc settings messages can return the same permission.
     */
    public static final String SMENC_PERMISSION ="com.dalvavio.smenc.PERMISSION";
    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smenc";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smenc.plugin.management.SmcManagementBroadCastReceiver";

    public SmEncManagementMessage(final MessageTypeInterface type, final Serializable payload) throws IOException {
        super(type, payload);
    }

    /**
     * Same as passing a null payload, which suits the get-status and decommission actions.
     */
    public SmEncManagementMessage(final MessageTypeInterface type) throws IOException {
        super(type, null);
    }

    public static enum ManagementAction implements MessageTypeInterface {
        GET_MANAGEMENT_STATUS("com.dalvavio.smenc.action.management.get.setting"),
        SET_MANAGEMENT_STATUS("com.dalvavio.smenc.action.management.set.setting"),
        DECOMMISSION_ACTION("com.dalvavio.smenc.action.management.deco");

        private final String mName;

        private ManagementAction(String name) {
            mName = name;
        }
        @Override
        public String getMessageType() {
            return mName;
        }

        /**
         * Scans every constant, so the answer does not depend on which constant it is called on;
         * null or an unknown string gives false.
         */
        @Override
        public boolean supports(String commandName) {
            ManagementAction[] supportedCommands = ManagementAction.values();
            for (ManagementAction supportedCommand : supportedCommands) {
                if (supportedCommand.getMessageType().equals(commandName)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected boolean supportsCommand(final String cmd, final Serializable payload) {
        // Although called on GET_MANAGEMENT_STATUS, supports matches any of the three action
        // strings.
        boolean result = ManagementAction.GET_MANAGEMENT_STATUS.supports(cmd);
        if(result){
            // setting the status requires a Boolean payload
            if(cmd.equals(ManagementAction.SET_MANAGEMENT_STATUS.getMessageType())){
                // For example, the set-status string with Boolean.TRUE is accepted, while the same
                // string with a null or String payload is rejected.
                if(payload != null && payload instanceof Boolean){
                    result = true;
                } else {
                    result =  false;
                }
            }
        }

        return result;
    }

    @Override
    public String getPermission() {
        return SMENC_PERMISSION;
    }

    @Override
    public ComponentName getTargetComponentName() {
        // A new ComponentName is built on each call rather than cached.
        return new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);
    }
}
