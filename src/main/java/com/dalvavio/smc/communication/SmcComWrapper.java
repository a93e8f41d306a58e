/*
 * Static helpers for sending allow-list, scan-info and management-status requests. Each helper
 * builds one message from its arguments, wraps it in a new Dispatcher and sends it through a fresh
 * ContextWrapper around the caller's context, handing the ResponseReceiver to send. No state is
 * kept between calls, and any IOException is left to the caller.
 */
package com.dalvavio.smc.communication;

import android.content.Context;
import android.content.ContextWrapper;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.Message;
import com.dalvavio.communication.ResponseReceiver;
import com.dalvavio.smsec.communication.scan.ScanResult;

import java.io.IOException;
import java.util.ArrayList;

public final class SmcComWrapper {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SmcComWrapper(){}
    public static void sendScanInfo(final Context context, final ScanResult scanResult, final ResponseReceiver responseReceiver) throws IOException {
        Message msg = new ManualScanInfoMessage(scanResult);
        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), responseReceiver);
    }

    public static void sendAllowListEntry(final Context context, final String packageName, final ResponseReceiver responseReceiver) throws IOException {
        Message msg = new AddToAllowListMessage(packageName);
        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), responseReceiver);
    }

    public static void sendRemoveAllowListEntry(final Context context, final ArrayList<String> packageNames, final ResponseReceiver responseReceiver) throws IOException {
        Message msg = new RemoveFromAllowListMessage(packageNames);
        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), responseReceiver);
    }

    /**
     * Takes the same path as sendRemoveAllowListEntry, but builds RemoveFromAllowListMessage with
     * no package list.
     */
    public static void sendResetAllowListEntry(final Context context, final ResponseReceiver responseReceiver) throws IOException {
        Message msg = new RemoveFromAllowListMessage();
        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), responseReceiver);
    }

    /**
     * The boxed Boolean is passed on unchanged, so a null value reaches
     * SmSecManagementStatusMessage as null.
     */
    public static void sendManagementStatus(final Context context, final Boolean managreProduct, final ResponseReceiver responseReceiver) throws IOException {
        Message msg = new SmSecManagementStatusMessage(managreProduct);
        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), responseReceiver);
    }

    /**
     * Builds SmSecManagementStatusMessage with no argument, unlike sendManagementStatus, which
     * passes a value.
     */
    public static void sendGetManagementStatus(final Context context, final ResponseReceiver responseReceiver) throws IOException {
        Message msg = new SmSecManagementStatusMessage();
        Dispatcher dispatcher = new Dispatcher(msg);
        dispatcher.send(new ContextWrapper(context), responseReceiver);
    }
}
