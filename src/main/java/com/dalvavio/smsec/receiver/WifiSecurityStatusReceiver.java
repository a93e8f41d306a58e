/*
 * Handles a broadcast whose action is "BROADCAST_CHECK_STOPPED" and, when both background scanning
 * and the sending of MITM events are enabled, looks on a new thread through the stored network
 * entities. If any entity is not ignored, it starts one synchronization run, and otherwise it does
 * nothing.
 */
package com.dalvavio.smsec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import command.CommandStarter;
import app.install.NetworkConfig;
import logging.TraceLog;
import app.network.NetworkEntityRepository;

import java.util.List;

public class WifiSecurityStatusReceiver extends BroadcastReceiver {

    private static final String TAG = "WifiSecurityStatusRece";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if(!action.equals("BROADCAST_CHECK_STOPPED")) {
            return;
        }
        TraceLog.logDebugWithTag(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        // Both settings must be true for handling to go on, so if either one is false the
        // broadcast is dropped.
        if(!NetworkConfig.isBackgroundScanEnabled(context) || !SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_SENDING_MITM_EVENTS_ENABLED)) {
            return;
        }
        // The repository read and the sync start happen off the thread that calls onReceive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NetworkEntity> networkEntities = NetworkEntityRepository.getInstance(context.getApplicationContext()).getEntities();
                if (networkEntities == null || networkEntities.size() <= 0) {
                    return;
                }
                // The first entity that is not ignored starts a single sync and returns, so each
                // broadcast starts at most one sync; if every entity is ignored, none is started.
                for (NetworkEntity network : networkEntities) {
                    if (network.isIgnored()) {
                        continue;
                    }
                    String msg = "found bad networks that weren't reported yet. starting sync";
                    TraceLog.logDebugWithTag(TAG, msg);
                    CommandStarter.startSynchronize(context.getApplicationContext());
                    return;
                }
            }
        }).start();
    }
}
