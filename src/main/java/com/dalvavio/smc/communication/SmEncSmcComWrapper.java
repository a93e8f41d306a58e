/*
 * Static helpers that each build one message, wrap it in a Dispatcher and send it. Each send uses
 * a ContextWrapper around the given context and the caller's ResponseReceiver. Two helpers handle
 * management status, one to set and one to get, and the third sends a settings value.
 */
package com.dalvavio.smc.communication;

import android.content.Context;
import android.content.ContextWrapper;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.ResponseReceiver;

import java.io.IOException;
import java.io.Serializable;

public class SmEncSmcComWrapper {

    @SuppressWarnings("ConstantConditions")
    public static void sendManagementStatus(Context context, Boolean status, ResponseReceiver resultReceiver)
            throws IOException {
        // If building the message throws IOException, nothing is sent and the exception reaches
        // the caller.
        SmEncManagementStatusMessage msg = new SmEncManagementStatusMessage(status);

        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), resultReceiver);
    }

    public static void sendGetManagementStatus(Context context, ResponseReceiver resultReceiver)
            throws IOException {
        SmEncManagementStatusMessage msg = new SmEncManagementStatusMessage();

        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), resultReceiver);
    }

    @SuppressWarnings("ConstantConditions")
    public static void sendPassword(Context context, Serializable value, ResponseReceiver resultReceiver)
            throws IOException {
        // The value goes out as a settings message of the SET_SETTINGS type.
        SmEncSettingsMessage msg = new SmEncSettingsMessage(value);

        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), resultReceiver);
    }
}
