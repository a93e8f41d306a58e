/*
 * Runs the protection engine as a started Android service driven by start, stop and restart intent
 * actions. onStartCommand takes an IZaldeTraFactory from the intent extras, or on a restart
 * without a nested bundle builds one by class name, keeps it and the bundle in fields, and calls
 * refreshProtection. refreshProtection asks the factory for a config and either stops everything
 * or launches a ServiceWorker thread, which hands the bundle and this service to the
 * ZaldeTraManager singleton and starts protection, then shows or removes the foreground
 * notification. stopProtection and onTaskRemoved use the same factory field, so they leave the
 * manager alone until some intent has delivered a factory.
 */
package com.dalvavio.appprotectengine.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalvavio.appprotectengine.interfaces.ZaldeTraConfig;
import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.IZaldeTraFactory;
import com.dalvavio.appprotectengine.interfaces.LiveProtectionMode;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

public class ZaldeTraService extends Service {

    /**
     * Written by onStartCommand and read later by the worker thread, stopProtection and
     * onTaskRemoved; null until a start or restart intent supplied one.
     */
    private IZaldeTraFactory factory;
    /**
     * Extras from the last start or restart intent, possibly null, handed unchanged to the manager
     * by the worker.
     */
    private Bundle bundle;


    /**
     * Does the manager setup off the main thread, reading the factory and bundle fields when it
     * runs rather than when it is created.
     */
    private class ServiceWorker extends Thread {
        @Override
        public void run() {
            setName("APServiceWorker");

            // Bundle and stopped flag are set before registering and starting, so protection
            // starts with the current extras and a cleared stop flag.
            ZaldeTraManager.getInstance(ZaldeTraService.this.getApplicationContext(), factory).setBundle(bundle);
            ZaldeTraManager.getInstance(ZaldeTraService.this.getApplicationContext(), factory).setStopped(false);
            ZaldeTraManager.getInstance(ZaldeTraService.this.getApplicationContext(), factory).registerService(ZaldeTraService.this);
            ZaldeTraManager.getInstance(ZaldeTraService.this.getApplicationContext(), factory).startProtection(ZaldeTraService.this);
        }
    }

    private void stopForegroundNotification() {
        stopForeground(true);
    }

    /**
     * Builds the ongoing notification from the config and may put the service in the foreground;
     * with no notification intent in the config it returns without building anything.
     */
    @SuppressWarnings("deprecation")
    private void showNotification(ZaldeTraConfig config) {
        // For the com.dalvavio.smsec package on ASUS devices whose model does not contain "Nexus",
        // no notification is built and the service is never put in the foreground.
        if ("ASUS".equalsIgnoreCase(android.os.Build.MANUFACTURER) && this.getApplicationContext().getPackageName().equals("com.dalvavio.smsec")) {
            if (!android.os.Build.MODEL.contains("Nexus")) {
                return;
            }
        }

        Intent ai = config.getNotificationIntent();
        if (ai == null) {
            return;
        }

        Context context = getApplicationContext();
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for an equal
        // intent, so the newest intent extras are used.
        PendingIntent pi = PendingIntent.getActivity(context, 0, ai, PendingIntent.FLAG_CANCEL_CURRENT);
        String text = config.getNotificationText();
        CharSequence title = getApplicationContext().getText(config.getNotificationTitleRes());

        // Channels exist only from API 26; the builder below uses the same channel id, so the
        // channel is created first on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", title, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setDescription(text);
            mChannel.setShowBadge(false);
            mChannel.setDescription(text);
            mChannel.setShowBadge(false);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);

        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_01");

        builder.r(title);
        builder.q(text);
        builder.F(config.getNotificationIcon());
        builder.p(pi);
        builder.M(System.currentTimeMillis());
        builder.m(false);
        builder.L(-1);

        Notification not = builder.b();

        // From API 26 the service enters the foreground only when the app is exempt from battery
        // optimizations, otherwise the notification is built but never shown; below API 26, or
        // with no PowerManager, it always enters the foreground.
        boolean shouldStartInForeground = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
                    shouldStartInForeground = false;
                }

            }
        }

        if (shouldStartInForeground) {
            // A fixed id means repeated calls replace the same foreground notification instead of
            // adding another.
            startForeground(12042013, not);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            TraceLog.debug("ZaldeTraService", "onStartCommand() " + action);
            if ("Start_CpService1".equals(action)){
                bundle = intent.getExtras();

                if (bundle != null) {
                    try {
                        // Deserializing a factory class unknown to this process throws a
                        // RuntimeException caused by ClassNotFoundException; that case is only
                        // logged at debug level.
                        factory = (IZaldeTraFactory) bundle.getSerializable("appProtectFactoryNew40");
                        if (factory != null) {
                            refreshProtection();
                        }
                    } catch (RuntimeException e) {
                        if (e.getCause() instanceof ClassNotFoundException) {
                            TraceLog.debug("ZaldeTraService", "Received bundle with unknown IZaldeTraFactory. Probably from different app with the ZaldeTraEngine. Ignoring");
                        } else {
                            TraceLog.logException("ZaldeTraService", "Unexpected Exception", e);
                        }
                    }
                }
            } else if ("Stop_CpService1".equals(action)) {
                stopProtection();
                // Not sticky, so the system does not recreate the service after a deliberate stop.
                return START_NOT_STICKY;
            } else if ("Restart_CpService1".equals(action)) {
                Bundle b1 = intent.getExtras();

                if (b1 != null) {
                    // On restart the factory sits in a nested bundle under bundleNew; only when
                    // that nested bundle is missing is the factory created reflectively instead.
                    bundle = b1.getParcelable("bundleNew");
                    if (bundle != null) {
                        if (bundle.containsKey("appProtectFactoryNew40")) {
                            factory = (IZaldeTraFactory) bundle.getSerializable("appProtectFactoryNew40");
                            if (factory != null) {
                                refreshProtection();
                            }
                        }
                    } else {
                        // Any failure of the reflective load leaves the factory field unchanged
                        // and skips the refresh.
                        try {
                            // load factory
                            factory = (IZaldeTraFactory) Class.forName("com.dalvavio.smsec.plugin.jalberex.ZaldeTraFactory").newInstance();
                            if (factory != null) {
                                refreshProtection();
                            }
                        } catch (Exception e) {
                            Log.e("JalbeRex", e.getMessage());
                        }
                    }
                }
            }

            TraceLog.debug("ZaldeTraService", "DONE onStartCommand() " + action);
        }
        // Sticky for start, restart and unknown actions, so after the process is killed the system
        // recreates the service with a null intent, which the check above turns into a no-op.
        return START_STICKY;
    }

    /**
     * Marks the manager stopped before removing the notification and stopping protection; stopSelf
     * runs whether or not a factory exists.
     */
    public void stopProtection() {
        // Let's stop the protection service
        // if the factory was not initialized, none of the other methods was called.
        if (factory != null) {
            ZaldeTraManager.getInstance(this, factory).setStopped(true);
            stopForegroundNotification();
            ZaldeTraManager.getInstance(this, factory).stopProtection();
        }

        stopSelf();
    }

    public void refreshProtection() {
        ZaldeTraConfig config = factory.createZaldeTraConfig(getApplicationContext());
        // With all three off (JalbeRex NEVER, live protection DISLABLED, no foreground required)
        // the whole service stops; if only foreground is required, the worker still starts and the
        // notification is shown.
        if (config.getJalbeRexMode().equals(JalbeRexMode.NEVER)
                && config.getLiveProtectionMode().equals(LiveProtectionMode.DISLABLED)
                && !config.isForegroundRequired()) {
            stopProtection();
            return;
        }

        // The worker starts before the notification step, so manager setup runs concurrently with
        // showNotification.
        new ServiceWorker().start();

        // The notification depends only on JalbeRex mode and the foreground flag, so NEVER with
        // live protection on and no foreground required runs protection without a notification.
        if (config.getJalbeRexMode().equals(JalbeRexMode.NEVER) && !config.isForegroundRequired()) {
            stopForegroundNotification();
        } else {
            showNotification(config);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Reports only when the task is removed while the manager is not marked stopped, so a
        // deliberate stop raises no event.
        if(factory != null && !ZaldeTraManager.getInstance(this, factory).isStopped()){
            ZaldeTraManager.sendEvent(this, "Watchdog_stopped");
        }
    }
}
