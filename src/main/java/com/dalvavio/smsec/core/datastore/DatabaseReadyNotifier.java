package com.dalvavio.smsec.core.datastore;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.general.tools.ReceiverUtils;

/**
 * Notifier class used to send broadcast when database init is completed.
 */
public final class DatabaseReadyNotifier {

    /**
     * Broadcasts that the database is ready.
     *
     * @param context context to use for broadcast
     */
    public static void sendDatabaseReady(Context context) {
        // Sent at the end of each completed onUpgrade; receivers listen for the action
        // bc.database.ready.
        Intent intent = new Intent("bc.database.ready");
        ReceiverUtils.sendBroadcastToOwnPackage(context, intent);
    }

}
