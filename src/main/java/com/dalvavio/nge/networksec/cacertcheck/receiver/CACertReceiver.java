/*
 * Starts CACertCheckService when either certificate store change broadcast arrives and ConfigStore
 * allows services to start.
 */
package com.dalvavio.nge.networksec.cacertcheck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.nge.networksec.cacertcheck.service.CACertCheckService;

import config.ConfigStore;

/**
 * Listens to changes of the certificate database and starts the CACertCheckService if services may be started.
 *
 */
public class CACertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A null intent, or an intent with any other action, is ignored.
        if (intent != null && (
                "android.security.STORAGE_CHANGED".equals(intent.getAction()) ||
                        "android.security.action.TRUST_STORE_CHANGED".equals(intent.getAction())
        )) {
            if (ConfigStore.canStartServices()) {
                CACertCheckService.start(context);
            }
        }
    }
}
