package com.dalvavio.smsec.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

/**
 * Management messages are always addressed to one fixed receiver component and require
 * SMSEC_PERMISSIONS, independent of the action type.
 */
public class SmSecManagementMessage extends Message {
    /**
     * Permission string for accessing the management feature
     */
    private static final String SMSEC_PERMISSIONS = "com.dalvavio.smsec.PERMISSION";
    /**
     * package of the receiver the broadcast is sent to
     */
    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.smsec";
    /**
     * ClassName of the real broadcast receiver for management actions
     */
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.smsec.plugin.management.SmcManagementBroadCastReceiver";
    /**
     * Serialization id
     */
    private static final long serialVersionUID = 1517128273600394069L;

    /**
     * Constructor for messages with a parameter
     * 
     * @param mti used as intent filter
     * @param param param of this message type
     */
    public SmSecManagementMessage(MessageTypeInterface mti, Serializable param) throws IOException {
        super(mti, param);
    }

    /**
     * Constructor for messages without a param
     * 
     * @param mti used as intent filter
     */
    public SmSecManagementMessage(MessageTypeInterface mti) throws IOException {
        super(mti, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalvavio.communication.Message#getPermission()
     */
    @Override
    public String getPermission() {
        return SMSEC_PERMISSIONS;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalvavio.communication.Message#getTargetComponentName()
     */
    @Override
    public ComponentName getTargetComponentName() {
        return new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalvavio.communication.Message#supportsCommand(java.lang.String, java.io.Serializable)
     */
    @Override
    protected boolean supportsCommand(String type, Serializable param) {
        // supports scans all enum values, so the constant it is called on does not matter; any
        // known action string passes. A null type returns false here, so the equals call below
        // never sees null.
        if (!ManagementAction.GET_MANAGEMENT_STATUS.supports(type))
            return false;
        // Only SET_MANAGEMENT_STATUS needs a value. Other actions accept any param, including
        // null.
        if (type.equals(ManagementAction.SET_MANAGEMENT_STATUS.getMessageType())) {
            if (param == null || !(param instanceof Boolean))
                return false;
        }
        return true;
    }

    /**
     * Enum for all {@link ManagementAction}
     *
     */
    public static enum ManagementAction implements MessageTypeInterface {
        /**
         * Returns the management status
         */
        GET_MANAGEMENT_STATUS("com.dalvavio.smsec.action.management.get.setting"), //$NON-NLS-1$
        /**
         * Sets the management status, the value parameter must be of type boolean.
         */
        SET_MANAGEMENT_STATUS("com.dalvavio.smsec.action.management.set.setting"), //$NON-NLS-1$
        /**
         * Trigger a new Scan
         */
        TRIGGER_SCAN_ACTION("com.dalvavio.smsec.action.management.trigger.scan"), //$NON-NLS-1$
        /**
         * Trigger a new silent Scan
         */
        TRIGGER_SILENT_SCAN_ACTION("com.dalvavio.smsec.action.management.silent.scan"), //$NON-NLS-1$
        /**
         * Trigger decommission
         */
        DECOMMISSION_ACTION("com.dalvavio.smsec.action.management.deco"); //$NON-NLS-1$

        private final String MESSAGE_TYPE;

        ManagementAction(String type) {
            MESSAGE_TYPE = type;
        }

        public String getMessageType() {
            return MESSAGE_TYPE;
        }

        /**
         * Compares against every ManagementAction, not just this one, and behaves the same on
         * every constant. Unknown or null strings give false.
         */
        public boolean supports(String type) {
            ManagementAction[] actions = ManagementAction.values();
            for (ManagementAction action : actions) {
                if (action.getMessageType().equals(type))
                    return true;
            }
            return false;
        }
    }
}
