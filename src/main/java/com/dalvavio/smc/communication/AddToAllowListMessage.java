/*
 * Builds the message that asks a receiver in another package to add one checksum to an allow list.
 * The constructor passes the single enum type and the checksum to Message. supportsCommand accepts
 * only that type, and only with a String argument. The overrides give the receiving component, the
 * send permission and an action suffix.
 */
package com.dalvavio.smc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

public class AddToAllowListMessage extends Message {

    private static final long serialVersionUID = -1590536401814606753L;

    /**
     * Suffix returned by getActionAdditional; it is the tail of the enum's type string.
     */
    private static final String SMC_SCAN_ADD_ALLOW_LIST = ".smc.scan.add.allow.list";
    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.mobilecontrol.client.android";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.mobilecontrol.client.android.module.smsec.SmSecMessageReceiver";
    private static final String PERMISSION = "com.dalvavio.mobilecontrol.client.android.permission.SENDMESSAGE";

    /**
     * The checksum travels as the message argument; an IOException from the Message constructor
     * passes to the caller.
     */
    public AddToAllowListMessage(String checksum) throws IOException {
        super(ScanAddAllowList.ADD_ALLOW_LIST_SCAN_ACTION, checksum);
    }

    //---------------------------------------------------------------------------------------------
    // enum ScanAddAllowList
    //---------------------------------------------------------------------------------------------
    // please note:  !!! Don't change order !!!
    //---------------------------------------------------------------------------------------------
    public static enum ScanAddAllowList implements MessageTypeInterface {

        ADD_ALLOW_LIST_SCAN_ACTION ("com.dalvavio.smc.scan.add.allow.list");  // takes a String (checksum) for the argument

        private final String mName;
        ScanAddAllowList( final String name )    { mName = name; }
        public String getMessageType()           { return mName; }

        /**
         * Scans every constant, not just the receiver, comparing with equals; a null type returns
         * false.
         */
        public boolean supports(String type) {
            ScanAddAllowList[] list = ScanAddAllowList.values();

            for (ScanAddAllowList cmd : list) {
                if (cmd.getMessageType().equals(type)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected boolean supportsCommand(String type, Serializable argument) {
        // The type check runs first, then the argument check; both must pass for true.
        if (!ScanAddAllowList.ADD_ALLOW_LIST_SCAN_ACTION.supports(type)) {
            return false;
        }

        // instanceof is false for null, so a null checksum is rejected here too.
        if (!(argument instanceof String)) {
            return false;

        }
        return true;
    }

    @Override
    public String getActionAdditional() {
        return SMC_SCAN_ADD_ALLOW_LIST;
    }

    @Override
    public ComponentName getTargetComponentName() {
        // A new ComponentName is built on each call, naming the receiver class inside the client
        // package.
        return new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);
    }

    @Override
    public String getPermission() {
        return PERMISSION;
    }
}
