/*
 * An unbound background service driven by intent actions. A start action hands the intent extras
 * to JalbeRexWatchdog and starts the watchdog on a worker thread after a one-second delay. It then
 * posts a notification that opens the settings screen. A stop action stops the watchdog, and a
 * third action starts the ZaldeTra engine. Only the start action asks the system to restart the
 * service.
 */
package com.dalvavio.smsec.plugin.jalberex.monitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.jalberex.ZaldeTraFactory;
import com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity;

import app.protection.DrawableIds;
import app.protection.StringIds;

import jalberex.JalbeRexWatchdog;

import app.protect.ZaldeTraController;

public class MonitorService extends Service {

    private Intent createSettingsIntent(Context context) {
        // The service has no activity task, so NEW_TASK is required. Combined with CLEAR_TASK, it
        // replaces any existing task with a fresh settings screen, and "homeAsUp" false is passed
        // to that activity.
        return new Intent(context,
                JalbeRexSettingsActivity.class)
                .setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("homeAsUp", false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is controlled only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, which the system can deliver when restarting a sticky service, does
        // nothing and returns START_NOT_STICKY.
        if (intent != null) {
            switch (intent.getAction()) {
                case "Start_MonitorService":
                    handleStartIntent(intent);
                    // START_STICKY asks the system to recreate the service if it is killed.
                    return START_STICKY;
                case "Stop_MonitorService":
                    JalbeRexWatchdog.getInstance(this).stopService(this);
                    return START_NOT_STICKY;
                case "com.dalvavio.zaldetra.msg.startEngine":
                    startEngine();
                    // The engine case breaks out of the switch and so returns START_NOT_STICKY.
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    private void handleStartIntent(Intent intent){
        Bundle b = intent.getExtras();

        // The extras, which may be null, are given to the watchdog before its thread starts so
        // they are in place when it runs.
        JalbeRexWatchdog.getInstance(getApplicationContext()).setExtras(b);

        Thread mwt = new MonitorWorkerThread();

        mwt.start();

        showProtectionNotification(getApplicationContext());

    }

    /**
     * These getters are public and not final, so a subclass can supply a different icon or text.
     */
    public int getNotificationIcon() {
        return DrawableIds.notificationIcon;
    }

    public int getNotificationTextId() {
        return StringIds.notificationText;
    }

    protected void showProtectionNotification(Context context) {
        // No notification is shown inside the "com.dalvavio.smsec" package, on cloud-only managed
        // devices, or when the protection mode is NEVER.
        if (!context.getApplicationContext().getPackageName().equals("com.dalvavio.smsec")) {

            // The mode is read as an int and mapped through JalbeRexMode.getMode before it is
            // compared with NEVER.
            int mode = SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE);

            if (!SmSecPreferences.getInstance(context).isCloudOnlyManaged() && !JalbeRexMode.getMode(mode).equals(JalbeRexMode.NEVER)) {

                // Create pending intent, mention the Activity which needs to be
                //triggered when user clicks on notification
                Intent intent = createSettingsIntent(context);

                // FLAG_CANCEL_CURRENT drops any earlier pending intent for request 0 before this
                // one is created. FLAG_IMMUTABLE keeps the intent from being changed by the
                // receiver.
                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                String title = getString(StringIds.notificationTitle);
                CharSequence text = getApplicationContext().getText(
                        getNotificationTextId());

                // Posts on the "main" channel; that channel must already exist.
                NotificationCompat.Builder n  = new NotificationCompat.Builder(getApplicationContext(), "main");

                n.setContentTitle(title);
                n.setContentText(text);
                n.setSmallIcon(getNotificationIcon());
                n.setContentIntent(pi);
                n.setWhen(System.currentTimeMillis());
                n.setAutoCancel(true);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // The fixed id 98765 means each call replaces the previous protection notification
                // rather than adding another.
                notificationManager.notify(98765, n.build());
            }
        }
    }

    public void startEngine() {

        ZaldeTraController.start(getApplicationContext(), ZaldeTraFactory.getInstance());

    }

    private class MonitorWorkerThread extends Thread {
        @Override
        public void run() {
            // Names the thread so it can be identified in traces.
            setName("APMonitorWorker");

            try {
                // delay before the watchdog is started
                sleep(1000);
            } catch (InterruptedException e) {
                Log.e("JalbeRex", "Sleep interrupted", e);
            }

            // The running flag is reset before start. An interrupted sleep is only logged, and the
            // watchdog is started anyway.
            JalbeRexWatchdog.getInstance(getApplicationContext()).setRunning(false);
            JalbeRexWatchdog.getInstance(getApplicationContext()).start();
        }
    }
}
