/*
 * Handles the two actions of the suspicious Wi-Fi notification. Both actions cancel the
 * notification. The disconnect action opens the detail activity for the notified BSSID with the
 * remove dialog requested. The ignore action updates that stored entity and deletes the matching
 * alert item. A null context or any other action does nothing.
 */
package com.dalvavio.nge.networksec.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.network.NetworkEntityRepository;

import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;

import alertmanager.AlertManager;

public class NetworkSecurityNotificationActionBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(@Nullable Context context, Intent intent)
    {
        if (context != null) {
            if (intent.getAction() != null && intent.getAction().equals("notification_action_disconnect_wifi")) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification with this fixed id. The ignore branch cancels the same
                // id.
                if (mNotificationManager != null) { mNotificationManager.cancel(1321467498); }
                Intent newIntent = new Intent(context, NetworkSecurityNetworkDetailActivity.class);
                newIntent.putExtra("NETWORK_ITEM_BSSID", intent.getStringExtra("extra_bssid"));
                newIntent.putExtra("SHOULD_SHOW_REMOVE_NETWORK_DIALOG",true);
                // Needed because the activity is started from a receiver context rather than from
                // an activity.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.setAction("android.intent.action.MAIN");
                context.startActivity(newIntent);
            }
            else if (intent.getAction() != null && intent.getAction().equals("notification_action_ignore_wifi"))
            {
                String bssid = intent.getStringExtra("extra_bssid");
                // The ignore branch requires a BSSID and does nothing without one. The disconnect
                // branch forwards the extra without checking it.
                if (bssid != null) {
                    // Passes true, whereas the detail fragment's remove button passes false for
                    // the same field.
                    NetworkEntityRepository.getInstance(context).updateEntityEnabledAsync(bssid, true);
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) { mNotificationManager.cancel(1321467498); }

                    AlertManager.deleteAlertItem(context.getApplicationContext(), EAlertItemDb.SUSPICIOUS_WIFI_FOUND);
                }
            }
        }
    }
}
