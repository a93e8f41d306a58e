/*
 * Builds messages that either clear the allow list or remove the given checksums from it, for the
 * same receiver and permission as the add message. The no-argument constructor picks the reset
 * type, and the list constructor picks the remove type. Unlike the add message, supportsCommand
 * here accepts every type and argument.
 */
package com.dalvavio.smc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class RemoveFromAllowListMessage extends Message {

    private static final long serialVersionUID = -7512123114180999583L;

    /**
     * One suffix serves both types; it is the tail of the remove type string but not of the reset
     * one.
     */
    private static final String SMC_SCAN_REMOVE_ALLOW_LIST = ".smc.scan.remove.allow.list";
    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.mobilecontrol.client.android";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.mobilecontrol.client.android.module.smsec.SmSecMessageReceiver";
    private static final String PERMISSION = "com.dalvavio.mobilecontrol.client.android.permission.SENDMESSAGE";

    public RemoveFromAllowListMessage() throws IOException {
        // The reset request sends no checksum list.
        super(ScanRemoveAllowList.RESET_ALLOW_LIST_SCAN_ACTION, "");
    }

    /**
     * The whole list is the message argument; ArrayList implements Serializable, as the argument
     * type of supportsCommand requires.
     */
    public RemoveFromAllowListMessage(ArrayList<String> checksums) throws IOException {
        super(ScanRemoveAllowList.REMOVE_ALLOW_LIST_SCAN_ACTION, checksums);
    }


    //---------------------------------------------------------------------------------------------
    // enum ScanRemoveAllowList
    //---------------------------------------------------------------------------------------------
    // please note:  !!! Don't change order !!!
    //---------------------------------------------------------------------------------------------
    public static enum ScanRemoveAllowList implements MessageTypeInterface {

        RESET_ALLOW_LIST_SCAN_ACTION ("com.dalvavio.smc.scan.reset.allow.list"),  // takes no argument

        REMOVE_ALLOW_LIST_SCAN_ACTION ("com.dalvavio.smc.scan.remove.allow.list"); // takes a ArrayList<String> (checksums) for the argument

        private final String mName;
        ScanRemoveAllowList( final String name )    { mName = name; }
        public String getMessageType()           { return mName; }

        /**
         * Matches the type string of either constant; a null type returns false.
         */
        public boolean supports(String type) {
            ScanRemoveAllowList[] list = ScanRemoveAllowList.values();

            for (ScanRemoveAllowList cmd : list) {
                if (cmd.getMessageType().equals(type)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public String getActionAdditional() {
        return SMC_SCAN_REMOVE_ALLOW_LIST;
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
        // No type or argument check is made: any type string and any argument, null included,
        // pass.
        return true;
    }
}
