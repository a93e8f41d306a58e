/*
 * Builds the message that sends a ScanResult to the receiver component named below. The
 * constructor and SetScanResult both pass the single TRIGGER_SCAN_ACTION type with a result to
 * Message. supportsCommand accepts that type only with a ScanResult argument. The overrides give
 * the target component, the send permission and an action suffix.
 */
package com.dalvavio.smc.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;
import com.dalvavio.smsec.communication.scan.ScanResult;

import java.io.IOException;
import java.io.Serializable;

public class ManualScanInfoMessage extends Message {

    private static final long serialVersionUID = -1682260678014684957L;

    /**
     * Suffix returned by getActionAdditional; it is the tail of the enum's type string.
     */
    private static final String SMC_SCAN_MANUAL_SET_INFO = ".smc.scan.manual.set.info";

    private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.mobilecontrol.client.android";
    private static final String BROAD_CAST_RECEIVER_CLASSNAME = "com.dalvavio.mobilecontrol.client.android.module.smsec.SmSecMessageReceiver";
    private static final String PERMISSION = "com.dalvavio.mobilecontrol.client.android.permission.SENDMESSAGE";

    public ManualScanInfoMessage(ScanResult result) throws IOException {
        super(ManualScan.TRIGGER_SCAN_ACTION, result);
    }

    /**
     * Passes the one type constant again with the new result, so no other type can be set through
     * this class.
     */
    public void SetScanResult(ScanResult result) {
        setMessageType(ManualScan.TRIGGER_SCAN_ACTION, result);
    }

    //---------------------------------------------------------------------------------------------
    // enum ManualScan
    //---------------------------------------------------------------------------------------------
    // please note:  !!! Don't change order !!!
    //---------------------------------------------------------------------------------------------
    public static enum ManualScan implements MessageTypeInterface {

        TRIGGER_SCAN_ACTION ("com.dalvavio.smc.scan.manual.set.info"); // takes a ScanResult for the argument



        private final String mName;
        ManualScan( final String name )    { mName = name; }
        public String getMessageType() { return mName; }

        @Override
        public boolean supports( String type ) {
            ManualScan[] list = ManualScan.values();

            for( ManualScan cmd : list ) {
                if( cmd.getMessageType().equals(type) ) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected boolean supportsCommand(String type, Serializable argument) {
        if(!ManualScan.TRIGGER_SCAN_ACTION.supports(type)) {
            return false;
        }
        // instanceof is false for null, so a null result is rejected as well.
        if (!(argument instanceof ScanResult)) {
            return false;
        }
        return true;
    }

    @Override
    public String getActionAdditional() {
        return SMC_SCAN_MANUAL_SET_INFO;
    }


    @Override
    public ComponentName getTargetComponentName() {
        return new ComponentName(BROAD_CAST_RECEIVER_PKG, BROAD_CAST_RECEIVER_CLASSNAME);
    }

    @Override
    public String getPermission() {
        return PERMISSION;
    }
}
