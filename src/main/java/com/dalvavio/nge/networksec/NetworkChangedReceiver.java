/*
 * Starts or stops NgeDynamicEngineService in response to network broadcasts, and acts only when
 * ConfigStore.canStartServices allows it.
 */
package com.dalvavio.nge.networksec;

import logging.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvavio.nge.networksec.arpdetection.service.ArpDetectionService;

import config.ConfigStore;

import network.NetworkStatus;

public class NetworkChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        // When NetworkStatus reports that networking is disabled, the engine is stopped whatever
        // the broadcast was. ARP detection is stopped, and NetworkSecService refreshed, only if
        // detection was running.
        if (!NetworkStatus.isEnabled(context)) {
            if (ConfigStore.canStartServices()) {
                NgeDynamicEngineService.stop(context);
                if (ArpDetectionService.isRunning(context)) {
                    ArpDetectionService.stop(context);
                    NetworkSecService.refreshState(context);
                }
            }
        } else {
            // The network details are taken from the broadcast's networkInfo extra.
            NetworkInfo netInfo = intent.getParcelableExtra("networkInfo");

            // While networking is enabled, any broadcast other than a connectivity change is
            // ignored, and only Wi-Fi connecting or disconnecting changes the engine; changes to
            // other network types do nothing.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                //if the user disables wlan connection
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI && !netInfo.isConnected()) {
                    if (ConfigStore.canStartServices()) {
                        Logger.info("NGENCR", "Wifi is disconnected: stopping dynamicengine ");
                        NgeDynamicEngineService.stop(context);
                    }
                    else {
                        // Only the disconnect branch logs a refusal; a refused start on connect
                        // passes silently.
                        Logger.warn("NGENCR", "Not allowed to start services from background");
                    }
                }
                //if the user enables wlan connection and wlan is connected
                else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.isConnected() && NetworkStatus.isEnabled(context)) {
                    if (ConfigStore.canStartServices()) {
                        Logger.info("NGENCR", "Wifi is connected: starting dynamicengine ");
                        NgeDynamicEngineService.start(context);
                    }
                }
            }
        }
    }
}
