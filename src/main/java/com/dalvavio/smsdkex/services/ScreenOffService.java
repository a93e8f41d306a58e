/*
 * Service that keeps three broadcast receivers registered while it lives: a PasswordPolicy
 * receiver for screen-off, PackageReceiver for package removals, and a PolicyManager sync receiver
 * registered through BroadcastManager rather than IntentSender. onDestroy unregisters the same
 * instances kept in the fields, each through the manager that registered it. Binding is refused by
 * returning null.
 */
package com.dalvavio.smsdkex.services;

import Q.BroadcastManager;

import S2.IntentSender;

import a4.Logger;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalvavio.smsdkex.core.PasswordPolicy;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.receiver.PackageReceiver;

public class ScreenOffService extends Service {

    private PasswordPolicy.PublicLockReceiver lockReceiver;
    private PackageReceiver packageReceiver;
    private PolicyManager.SyncActivityBroadCastReceiver syncReceiver;


    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("ScreenOffService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug("ScreenOffService", "onCreate");
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        lockReceiver = new PasswordPolicy.PublicLockReceiver();
        IntentSender.registerReceiver(this, lockReceiver, intentFilter);

        IntentFilter intentFilterPr = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter without a data scheme would
        // not match them.
        intentFilterPr.addDataScheme("package");
        packageReceiver = new PackageReceiver();
        IntentSender.registerReceiver(this, packageReceiver, intentFilterPr);

        IntentFilter intentFilterSyncActivity = new IntentFilter("com.dalvavio.sdk.SYNC_ACTIVITY_IAMHERE_BC");
        syncReceiver = new PolicyManager.SyncActivityBroadCastReceiver();
        BroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilterSyncActivity);
    }

    @Override
    public void onDestroy() {
        Logger.debug("ScreenOffService", "onDestroy");
        IntentSender.unregisterReceiver(this, lockReceiver);
        IntentSender.unregisterReceiver(this, packageReceiver);
        if (syncReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, and the new
        // instance's onCreate registers the receivers again.
        return Service.START_STICKY;
    }
}
