/*
 * Reacts to boot and unlock broadcasts. After boot it first runs the loss-and-theft steps. On boot
 * or user-present it checks by class name whether MonitorService is running. If it is not, it
 * starts the service directly when battery use is unrestricted, or launches StartMonitorActivity
 * otherwise.
 */
package com.dalvavio.smsec.plugin.jalberex.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvavio.smsec.plugin.jalberex.StartMonitorActivity;
import com.dalvavio.smsec.plugin.lostandtheft.sim.SimStateChangeReceiver;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.SmsHandler;

import android.PowerRestrictionChecker;

import jalberex.JalbeRexWatchdog;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // loss and theft: a wipe that the restart cut off goes on, and a SIM changed while the
            // device was off is reported
            SmsHandler.resumeWipeIfPending(context);
            SimStateChangeReceiver.checkSimChange(context);
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) ||
                Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {

            // The class-name string must match MonitorService's fully qualified name. If the
            // service is renamed, this check always fails and a start is attempted on every event.
            if (!JalbeRexWatchdog.isServiceRunning(context,
                    context.getPackageName(),
                    "com.dalvavio.smsec.plugin.jalberex.monitor.MonitorService")) {
                if (!PowerRestrictionChecker.isBatteryUnrestricted(context)) {
                    // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK,
                    // which is added below.
                    Intent startIntent = new Intent(context, StartMonitorActivity.class);
                    Log.w("JalbeRex", "MonitorService not running, starting it");
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                } else {
                    // The "Start_MonitorService" action is what MonitorService.onStartCommand
                    // dispatches to handleStartIntent.
                    context.startService(new Intent(context, MonitorService.class).setAction("Start_MonitorService"));
                }
            }
        }
    }


}
