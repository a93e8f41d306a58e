/*
 * Extends the settings receiver so that SetSettingsMessage2 requests also run on a SettingsWorker
 * thread when the device is managed. Every other message, and every message while unmanaged, is
 * passed to the parent's handleMessage.
 */
package com.dalvavio.smsec.plugin.management;

import android.content.Context;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.Response;
import com.dalvavio.smsec.communication.SetSettingsMessage2;

/**
 * Listener class to handle settings messages
 */
public class SettingsBroadCastReceiver2 extends SettingsBroadCastReceiver {

    @Override
    protected Response handleMessage(Context context, Message message) throws Exception {
        if (ManagementPrefs.isManaged(context)) {
            if (message instanceof SetSettingsMessage2) {
                // execute the incoming message asynchronously
                new SettingsWorker(context, message).start();

                // Return positive result immediately
                return new Response(true, null);
            }

            return super.handleMessage(context, message);
        } else {
            return super.handleMessage(context, message);
        }
    }
}
