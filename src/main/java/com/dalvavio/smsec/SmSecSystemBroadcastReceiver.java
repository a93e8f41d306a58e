package com.dalvavio.smsec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.plugin.jalberex.UninstallReceiver;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineBroadcastReceiver;
import com.dalvavio.smsec.ui.AppErrorActivity;

import persist.command.CommandServiceStarter;

/**
 * Receives the system broadcasts that the application registers at start. An installed app is
 * scanned through the persisted on-install scan command (CommandRegistry, OnInstallScanCommand); an
 * uninstalled one is dropped from the apps the app lock locks (UninstallReceiver) and from the
 * quarantine (QuarantineBroadcastReceiver). The app's own msg.appError (a failed self test) opens
 * the app error screen.
 */
public class SmSecSystemBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            CommandServiceStarter.runCommand(context, "persist_cmd_onInstall_scan", intent.getData().getSchemeSpecificPart());
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // The manifest's UninstallReceiver and QuarantineBroadcastReceiver do not get this implicit
            // broadcast (API 26 and later).
            new UninstallReceiver().onReceive(context, intent);
            new QuarantineBroadcastReceiver().onReceive(context, intent);
        } else if ("com.dalvavio.smsec.msg.appError".equals(intent.getAction())) {
            context.startActivity(new Intent(context, AppErrorActivity.class).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
