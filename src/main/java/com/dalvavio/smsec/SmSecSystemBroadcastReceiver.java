package com.dalvavio.smsec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import persist.command.CommandServiceStarter;

/**
 * Receives the system broadcasts that the application registers at start. An installed app is
 * scanned through the persisted on-install scan command (CommandRegistry, OnInstallScanCommand).
 */
public class SmSecSystemBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            CommandServiceStarter.runCommand(context, "persist_cmd_onInstall_scan", intent.getData().getSchemeSpecificPart());
        }
    }
}
