/*
 * Handles management control messages: setting or reading the managed flag that gates the settings
 * receivers, starting a background or silent scan through ScannerService, and removing
 * device-admin rights. Only SmSecManagementMessage is accepted; anything else gets an unsupported
 * response.
 */
package com.dalvavio.smsec.plugin.management;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageReceiver;
import com.dalvavio.communication.Response;
import com.dalvavio.communication.exception.SCFUnsupportedException;
import com.dalvavio.smsec.communication.SmSecInterfaceVersion;
import com.dalvavio.smsec.communication.SmSecManagementMessage;
import com.dalvavio.smsec.communication.SmSecManagementMessage.ManagementAction;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminHelper;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

public class SmcManagementBroadCastReceiver extends MessageReceiver {

    @Override
    protected Response handleMessage(Context context, Message message) throws Exception {

        if (message instanceof SmSecManagementMessage) {
            // Stays null for an action no branch handles and for a decommission request refused by
            // the restriction check, so those cases return null rather than an error response.
            Response response = null;

            if (((SmSecManagementMessage) message).getMessageType().equals(ManagementAction.SET_MANAGEMENT_STATUS)) {
                Boolean value = (Boolean) message.getParameter();
                // The reply carries the flag state returned by setManaged, not the requested
                // value.
                boolean isPlugInManaged = ManagementPrefs.setManaged(context, value.booleanValue());
                response = new Response(true, isPlugInManaged);
            } else if (((SmSecManagementMessage) message).getMessageType().equals(ManagementAction.GET_MANAGEMENT_STATUS)) {
                response = new Response(true, ManagementPrefs.isManaged(context));
            } else if (((SmSecManagementMessage) message).getMessageType().equals(ManagementAction.TRIGGER_SCAN_ACTION)) {
                Intent intent = new Intent(context, ScannerService.class);
                // The two scan triggers differ only in the action string sent to ScannerService;
                // each replies true once startService has been called.
                intent.setAction("start_background_scan");
                context.startService(intent);
                
                response = new Response(true, true);
            } else if (((SmSecManagementMessage) message).getMessageType().equals(ManagementAction.TRIGGER_SILENT_SCAN_ACTION)) {
                Intent intent = new Intent(context, ScannerService.class);
                intent.setAction("start_silent_scan");
                context.startService(intent);

                response = new Response(true, true);
            } else if (((SmSecManagementMessage) message).getMessageType().equals(ManagementAction.DECOMMISSION_ACTION)
                    && (SmSecPreferences.getInstance(context).isDecommissionRestricted() == false
                    || SmSecPreferences.getInstance(context).isDecommissionOverridden())) {
                // Reached only when decommissioning is not restricted or the restriction has been
                // overridden.
                DeviceAdminHelper.disableDeviceAdminRight(context);

                response = new Response(true, true);
            }
            return response;
        } else {
            return new Response(false, new SCFUnsupportedException());
        }
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected boolean supportsVersion(int version) {
        return SmSecInterfaceVersion.containsVersion(version);
    }

}
