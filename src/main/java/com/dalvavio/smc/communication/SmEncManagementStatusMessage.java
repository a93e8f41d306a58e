/*
 * Builds set and get management-status messages for the encryption module's receiver. The Boolean
 * constructor and setManagementStatus use the set type with the status as argument. The
 * no-argument constructor uses the get type with a null argument. The type strings, package and
 * permission match the SM/Sec class; only the receiver class differs.
 */
package com.dalvavio.smc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

/**
 * Message to enable or disable the management status of SM/Enc.
 */
public class SmEncManagementStatusMessage extends Message {

    /**
     * The SM/Sec class uses the same type strings, so only the target component tells the two
     * modules' messages apart.
     */
    public static enum ManagementStatus implements MessageTypeInterface {
        SET_MANAGEMENT_STATUS("com.dalvavio.smc.management.status.set"),
        GET_MANAGEMENT_STATUS("com.dalvavio.smc.management.status.get");

        private final String mName;

        ManagementStatus(final String name) {
            mName = name;
        }

        public String getMessageType() {
            return mName;
        }


		/**
		 * Scans all constants, so calling it on SET also matches the get string; a null type
		 * returns false.
		 */
		public boolean supports(String type) {
            ManagementStatus[] list = ManagementStatus.values();

            for (ManagementStatus cmd : list) {
                if (cmd.getMessageType().equals(type)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final long serialVersionUID = -8342468610560301254L;

    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.mobilecontrol.client.android";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.mobilecontrol.client.android.module.smenc.SmEncMessageReceiver";

    private static final String PERMISSION = "com.dalvavio.mobilecontrol.client.android.permission.SENDMESSAGE";

    public SmEncManagementStatusMessage(Boolean managementStatus) throws IOException {
        super(ManagementStatus.SET_MANAGEMENT_STATUS, managementStatus);
    }

    @Override
    public ComponentName getTargetComponentName() {
        return new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);
    }

    /**
     * Always passes the set type, whichever constructor built the instance.
     */
    public void setManagementStatus(Boolean managementStatus) {
        setMessageType(ManagementStatus.SET_MANAGEMENT_STATUS, managementStatus);
    }

    @Override
    public String getPermission() {
        return PERMISSION;
    }

    @Override
    protected boolean supportsCommand(String type, Serializable argument) {
        // Only the type is checked, and through supports both the set and the get strings pass;
        // the argument is not inspected.
        return ManagementStatus.SET_MANAGEMENT_STATUS.supports(type);
    }

    public SmEncManagementStatusMessage() throws IOException {
        // The get request passes null as its argument.
        super(ManagementStatus.GET_MANAGEMENT_STATUS, null);
    }
}
