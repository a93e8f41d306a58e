package com.dalvavio.general.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import android.SdkVersionChecker;
import logging.TraceLog;

/**
 * Helpers for registering broadcast receivers and sending broadcasts.
 * From Android 13 on, receivers are registered either as exported or as not exported.
 *
 * <H3>{@link android.content.Context#RECEIVER_EXPORTED}</H3>
 * Make this receiver available to other apps.
 * This is generally used when the receiver wishes to receive intents broadcast by the system or other apps.
 * But if receiver is protected with a signature permission, it can also receive intents if sender holds that permission.
 * <H3>{@link android.content.Context#RECEIVER_NOT_EXPORTED}</H3> Make this receiver not available to other apps.
 * This is generally used when the receiver only wishes to receive intents broadcast by itself or other components of the same app,
 * but not intents broadcast by the system or other apps.
 */
public class ReceiverUtils {

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean isExported, String broadcastPermission, Handler schedulingHandler) {
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            return context.registerReceiver(receiver, filter, broadcastPermission, schedulingHandler, isExported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            return context.registerReceiver(receiver, filter, broadcastPermission, schedulingHandler);
        }
    }

    /**
     * Wrapper for {@link Context#registerReceiver(BroadcastReceiver, IntentFilter)}
     * Make this receiver available to other apps.
     *
     * @param context  broadcast's context
     * @param receiver receiver to register
     * @param filter   filter of broadcasts to deliver to receiver
     * @return The first sticky intent found that matches filter, or null if there are none
     * @see Context#registerReceiver(BroadcastReceiver, IntentFilter)
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiverCompat(context, receiver, filter, true, null, null);
    }

    /**
     * Wrapper for {@link Context#registerReceiver(BroadcastReceiver, IntentFilter, String, Handler)}
     * Make this receiver available to other apps.
     *
     * @param context  broadcast's context
     * @param receiver receiver to register
     * @param filter   filter of broadcasts to deliver to receiver
     * @return The first sticky intent found that matches filter, or null if there are none
     * @see Context#registerReceiver(BroadcastReceiver, IntentFilter, String, Handler)
     */
    public static Intent registerReceiverWithPermission(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission) {
        return registerReceiverCompat(context, receiver, filter, true, broadcastPermission, null);
    }

    /**
     * Wrapper for {@link Context#registerReceiver(BroadcastReceiver, IntentFilter)}
     * Make this receiver not available to other apps.
     *
     * @param context  broadcast's context
     * @param receiver receiver to register
     * @param filter   filter of broadcasts to deliver to receiver
     * @return The first sticky intent found that matches filter, or null if there are none
     * @see Context#registerReceiver(BroadcastReceiver, IntentFilter)
     * @see Context#RECEIVER_NOT_EXPORTED
     */
    public static Intent registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiverCompat(context, receiver, filter, false, null, null);
    }

    /**
     * Wrapper for {@link Context#registerReceiver(BroadcastReceiver, IntentFilter, String, Handler)}
     * Make this receiver not available to other apps.
     *
     * @param context  broadcast's context
     * @param receiver receiver to register
     * @param filter   filter of broadcasts to deliver to receiver
     * @return The first sticky intent found that matches filter, or null if there are none
     * @see Context#registerReceiver(BroadcastReceiver, IntentFilter, String, Handler)
     * @see Context#RECEIVER_NOT_EXPORTED
     */
    public static Intent registerNotExportedReceiverWithPermission(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission) {
        return registerReceiverCompat(context, receiver, filter, false, broadcastPermission, null);
    }

    /**
     * Wrapper for {@link Context#sendBroadcast(Intent, String)}
     *
     * @param context context of the sender
     * @param intent  broadcast to send
     * @see Context#sendBroadcast(Intent, String)
     */
    public static void sendProtectedBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent, "com.dalvavio.smsec.PERMISSION");
    }

    /**
     * Wrapper for {@link Context#sendBroadcast(Intent, String)}
     *
     * @param context context of the sender
     * @param intent  broadcast to send
     * @see Context#sendBroadcast(Intent, String)
     */
    public static void sendBroadcast(Context context, Intent intent, String permission) {
        context.sendBroadcast(intent, permission);
    }

    /**
     * Wrapper for {@link Context#sendOrderedBroadcast(Intent, String, BroadcastReceiver, Handler, int, String, Bundle)}
     *
     * @param context context of the sender
     * @param intent  broadcast to send
     * @see Context#sendOrderedBroadcast(Intent, String, BroadcastReceiver, Handler, int, String, Bundle)
     */
    public static void sendOrderedBroadcast(Context context, Intent intent, String permission, BroadcastReceiver broadcastreceiver, Integer resultCode) {
        if (broadcastreceiver == null) {
            TraceLog.logErrorWithTag("", "Cannot send ordered broadcast. Broadcast receiver is null.");
            return;
        }

        context.sendOrderedBroadcast(intent, permission, broadcastreceiver, null, resultCode, null, null);
    }


    /**
     * Restrict broadcast to our own package.
     *
     * @param context {@link Context of sender}
     * @param intent  broadcast to send
     * @see {@link Intent#setPackage(String)}
     */
    public static void sendBroadcastToOwnPackage(Context context, Intent intent) {
        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        context.sendBroadcast(intent, "com.dalvavio.smsec.PERMISSION");
    }

    /**
     * Restrict broadcast to our own package. Send broadcast with additional permission of receiver.
     *
     * @param context    {@link Context of sender}
     * @param intent     broadcast to send
     * @param permission permisison to send with
     * @see {@link Intent#setPackage(String)}
     */
    public static void sendBroadcastToOwnPackageWithPermission(Context context, Intent intent, String permission) {
        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        context.sendBroadcast(intent, permission);
    }

    /**
     * Unregister receiver but catch exception.
     *
     * @param context  broadcast's context
     * @param receiver receiver to unregister
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {

        if (receiver == null) {
            TraceLog.logDebugWithTag("", "Cannot unregister receiver, because this receiver does not exist.");
            return;
        }

        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            TraceLog.logWarnWithTag("", "Failed to unregister receiver: " + e.getMessage());
        }
    }
}
