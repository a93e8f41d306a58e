/*
 * Static entry points for talking to SmEnc. Each builds one settings or management message, wraps
 * it in a new Dispatcher and sends it through a ContextWrapper around the given context, passing
 * the receiver to send. Nothing is kept between calls, and IOException goes to the caller.
 */
package com.dalvavio.smenc.communication;

import android.content.Context;
import android.content.ContextWrapper;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.ResponseReceiver;

import java.io.IOException;
import java.io.Serializable;

/**
 * Convenience wrapper to send messages to SmEnc
 */
public final class SmEncInterfaceWrapper {

    private SmEncInterfaceWrapper() {
    }

    public static void setSettings(final Context context, final Serializable settings, final ResponseReceiver receiver)
            throws IOException {

        // Set and get both use NEW3X_JSON_SETTING; they differ in message class and so in action
        // suffix, ".set" against ".get".
        Dispatcher dispatcher = new Dispatcher(new SetSettingsMessage(SettingsMessageType.NEW3X_JSON_SETTING, settings));
        dispatcher.send(new ContextWrapper(context), receiver);
    }

    public static void getSettings(final Context context, final ResponseReceiver receiver) throws IOException {

        Dispatcher dispatcher = new Dispatcher(new GetSettingsMessage(SettingsMessageType.NEW3X_JSON_SETTING));
        dispatcher.send(new ContextWrapper(context), receiver);
    }

    public static void triggerDecommissionAction(final Context context, final ResponseReceiver receiver) throws IOException {

        // The explicit null payload is accepted, because SmEncManagementMessage.supportsCommand
        // asks for a payload only for SET_MANAGEMENT_STATUS.
        Dispatcher dispatcher = new Dispatcher(new SmEncManagementMessage(SmEncManagementMessage.ManagementAction.DECOMMISSION_ACTION, null));
        dispatcher.send(new ContextWrapper(context), receiver);
    }

    public static void setManagementStatus(final Context context, final boolean managedByMobileControl, final ResponseReceiver receiver)
            throws IOException {

        // Boxing to Boolean is what lets the payload pass the instanceof Boolean check that
        // SET_MANAGEMENT_STATUS needs.
        Dispatcher dispatcher = new Dispatcher(new SmEncManagementMessage(SmEncManagementMessage.ManagementAction.SET_MANAGEMENT_STATUS, Boolean.valueOf(managedByMobileControl)));
        dispatcher.send(new ContextWrapper(context), receiver);
    }

    public static void getManagementStatus(final Context context, final ResponseReceiver receiver) throws IOException {

        Dispatcher dispatcher = new Dispatcher(new SmEncManagementMessage(SmEncManagementMessage.ManagementAction.GET_MANAGEMENT_STATUS));
        dispatcher.send(new ContextWrapper(context), receiver);
    }
}
