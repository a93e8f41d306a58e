package com.dalvavio.smsec.plugin.webfiltering.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.dalvavio.appprotectengine.interfaces.JalbeRexItem;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;
import com.dalvavio.smsec.plugin.webfiltering.OnTopBrowserWatchdog;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIconIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterManager;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;

import logging.TraceLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * This service starts the web filtering, shows the notification while a browser is watched and
 * reacts to broadcasts of the {@link WebAccessibilityService}.
 */
public class WebFilteringService extends Service {

    private static final int SYSTRAY_NOTIFICATION_ID = 12042022;

    private BroadcastReceiver serviceReceiver = null;
    /**
     * Static, so it is shared by all instances. A starter thread drains it and then blocks on it.
     * shutdown, onDestroy and the next start command release it, which lets that thread end.
     */
    private static final Semaphore starterSemaphore = new Semaphore(0);
    /**
     * A single thread, so a new StarterThread runs only after the previous one has left its
     * acquire.
     */
    private final ExecutorService starterExecutor = Executors.newSingleThreadExecutor();
    private Looper looper = null;

    /**
     * Inner class which observes Broadcasts from the {@link WebAccessibilityService} about the
     * foreground application, closed browsers and the deactivation of the accessibility service.
     */
    public class ServiceEventReceiver extends BroadcastReceiver {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SMSEC_WEB_FILTER".equals(intent.getAction())) {

                if (intent.hasExtra("JalbeRexItem")) {
                    String packageName;
                    JalbeRexItem item = (JalbeRexItem) intent.getSerializableExtra("JalbeRexItem");
                    if (item != null && item.getPackageName() != null) {
                        packageName = item.getPackageName();
                        OnTopBrowserWatchdog watchdog = OnTopBrowserWatchdog.getInstance(context);
                        // The notification is shown only when the watchdog is not already
                        // watching. The watchdog is then told the new foreground package.
                        if (!watchdog.isWatching()) {
                            showNotification();
                        }
                        watchdog.onForegroundChanged(packageName);
                    }

                }
            }else if("broadcast_browser_closed".equals(intent.getAction())){
                // cancel the notification because the browser was closed
                cancelNotification();
            } else if ("dalvavio_accessibility_service_deactivated".equals(intent.getAction())) {
                //shutdown service if accessibility service is no longer active
                shutdown();
            }
        }
    }

    /**
     * Create the notification channel for the {@link WebFilteringService}.
     */
    private void createNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = getString(WebFilterStrings2.notificationChannelName);
        String description = getString(WebFilterStrings2.notificationChannelDescription);
        // The channel id must equal the one given to the builder below. Creating it again with the
        // same id is allowed.
        NotificationChannel channel = new NotificationChannel("12042022", name, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(description);
        channel.setShowBadge(false);
        if (manager != null)
            manager.createNotificationChannel(channel);

    }

    /**
     * Shows the notification that informs the user, that the traffic on the current browser is
     * being inspected.
     */
    private void showNotification() {
        // A disabled preference also removes a notification that is already shown.
        if (!SmSecPreferences.getInstance(getApplicationContext()).getBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_NOTIFICATION_ENABLED)) {
            // notifications are disabled --> cancel all notifications
            cancelNotification();
            return;
        }

        createNotificationChannel();

        // Immutable, with extras updated when the intent already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, WebfilterSettingsActivity.class)
                .setAction(Intent.ACTION_MAIN), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String title = getString(WebFilterStrings2.notificationTitle);
        CharSequence message = getText(WebFilterStrings2.notificationText);

        // Same channel id as in createNotificationChannel.
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "12042022")
                .setContentText(message)
                .setContentTitle(title)
                .setDefaults(-1)
                .setSmallIcon(WebFilterIconIds.iconShield)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(-1)
                .build();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.notify(SYSTRAY_NOTIFICATION_ID, notification);
    }

    /**
     * Cancels the notification that is shown when the {@link WebFilteringService} is running.
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancel(SYSTRAY_NOTIFICATION_ID);
    }

    /**
     * Stops the {@link WebFilterManager} and finishes the {@link WebFilteringService}. Also
     * cancels the notification if the usage stats permission is missing.
     */
    private void shutdown() {
        // Filtering is stopped before the release, so the waiting starter thread ends after the
        // manager has stopped.
        WebFilterManager.getInstance(getApplicationContext()).stopFiltering();
        starterSemaphore.release();
        // remove notification only if the usage stats permission is missing
        if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(this)) {
            cancelNotification();
        }
        // The receivers are removed before stopSelf so no broadcast reaches a stopping service.
        unregisterReceiver();
        stopSelf();
    }

    /**
     * This method reads all installed browsers and saves them to a list for later tracking.
     */
    private void trackInstalledBrowsers() {
        TraceLog.logDebugWithTag("trackInstalledBrowser", "Checking if new installed browsers need to be tracked.");

        String trackedBrowsersPref = "shared_prefs_installed_browsers";
        String trackedBrowserList = "shared_prefs_installed_browsers_list";

        SharedPreferences sharedPref = getSharedPreferences(trackedBrowsersPref, Context.MODE_PRIVATE);
        // Empty on first run, so every browser found is logged as new.
        Set<String> trackedBrowsers = sharedPref.getStringSet(trackedBrowserList, new HashSet<String>());

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // Browsers are the apps resolving a default ACTION_VIEW on an https URL.
        browserIntent.setData(Uri.parse("https://www.webcheck.example"));

        List<ResolveInfo> resolveInfoList =
                getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Set<String> currentBrowsers = new HashSet<String>();
        for(ResolveInfo resolveInfo : resolveInfoList) {
            currentBrowsers.add(resolveInfo.activityInfo.packageName);

            if(!trackedBrowsers.contains(resolveInfo.activityInfo.packageName)) {
                // a new browser was installed
                TraceLog.logDebugWithTag("trackInstalledBrowser", "tracking installed browser: " + resolveInfo.activityInfo.packageName);
            }
        }

        //track currently installed browsers
        sharedPref.edit().putStringSet(trackedBrowserList, currentBrowsers).apply();
    }

    /**
     * Registers the receiver listening to the broadcasts of the {@link WebAccessibilityService},
     * if notifications are enabled.
     */
    public synchronized void registerReceiver() {

        // With notifications disabled no receiver is registered. Foreground, browser-closed and
        // deactivation broadcasts then go unobserved here.
        if (!SmSecPreferences.getInstance(getApplicationContext()).getBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_NOTIFICATION_ENABLED)) {
            return;
        }

        // Registered only once until unregisterReceiver clears it.
        if (serviceReceiver == null) {
            serviceReceiver = new ServiceEventReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction("SMSEC_WEB_FILTER");
            filter.addAction("broadcast_browser_closed");
            filter.addAction("dalvavio_accessibility_service_deactivated");
            ReceiverUtils.registerReceiverWithPermission(this, serviceReceiver, filter, "com.dalvavio.smsec.PERMISSION");
            // Registered a second time here. unregisterReceiver undoes both registrations.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(serviceReceiver, filter);

        }
    }

    /**
     * Unregisters the receiver registered in {@link #registerReceiver()}.
     */
    public synchronized void unregisterReceiver() {
        if (serviceReceiver != null) {
            ReceiverUtils.unregisterReceiverSafely(this, serviceReceiver);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceReceiver);
            serviceReceiver = null;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing lets a starter thread blocked on the semaphore finish.
        WebFilterManager.getInstance(getApplicationContext()).stopFiltering();
        starterSemaphore.release();
        starterExecutor.shutdown();
        unregisterReceiver();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the explicit start action starts filtering. The release lets an earlier starter
        // thread leave its acquire, so the single-thread executor can run the new one.
        // START_REDELIVER_INTENT redelivers this intent after the process is killed, restarting
        // filtering.
        if (intent != null && "Start_WebFilteringService".equalsIgnoreCase(intent.getAction())) {
            starterSemaphore.release();
            // The looper of the thread calling onStartCommand is handed to startFiltering.
            looper = Looper.myLooper();
            starterExecutor.submit(new StarterThread());
        }
        return START_REDELIVER_INTENT;
    }



    /**
     * {@link Runnable} which calls {@link WebFilterManager#startFiltering(Looper)} if the lists
     * are valid and registers the receiver of the {@link WebFilteringService}, otherwise shuts
     * the service down. Afterwards the thread blocks until the starter semaphore is released.
     */
    private class StarterThread implements Runnable {
        @Override
        public void run() {
            TraceLog.logInfoWithTag("WebFiltering", "Enter starter thread: " + Thread.currentThread().getId());
            // Drops permits left by earlier releases, so the acquire below blocks until the next
            // release.
            starterSemaphore.drainPermits();

            if(WebFilterHelper2.isWebFilteringEnabled(getApplicationContext())) {
                // lists are valid -> start filtering
                WebFilterManager.getInstance(getApplicationContext()).stopFiltering();
                WebFilterManager.getInstance(getApplicationContext()).startFiltering(looper);
                // Without usage-stats permission the notification is shown at once and the
                // watchdog is given "" as the foreground package.
                if (!UsageStatsSettingsRequirement.checkUsageStatsPermission(WebFilteringService.this)) {
                    showNotification();
                    OnTopBrowserWatchdog.getInstance(getApplicationContext()).onForegroundChanged("");
                }
                registerReceiver();
            }else{
                // not able to start filtering without valid lists -> shutdown service
                shutdown();
            }

            //track currently installed browsers
            trackInstalledBrowsers();

            try {
                // Blocks this executor thread until shutdown, onDestroy or the next start command.
                // An interrupt is logged and the thread ends.
                getStarterSemaphore().acquire();
            } catch (InterruptedException e) {
                TraceLog.logErrorWithThrowable("WebFiltering", e);
            }
            TraceLog.logInfoWithTag("WebFiltering", "Leaving starter thread: " + Thread.currentThread().getId());
        }
    }

    /**
     * Getter for the {@link #looper}
     * @param service The {@link WebFilteringService} instance.
     * @return The {@link WebFilteringService#looper}
     */
    static Looper looperOf(WebFilteringService service) {
        return service.looper;
    }

    /** Calls the private method {@link #showNotification()}
     * @param service The {@link WebFilteringService} instance.
     */
    static void showNotificationOf(WebFilteringService service) {
        service.showNotification();
    }

    /** Calls the private method {@link #cancelNotification()} which removes the notification for a service instance.
     * @param service The {@link WebFilteringService} instance for which the notification is cancelled.
     */
    static void cancelNotificationOf(WebFilteringService service) {
        service.cancelNotification();
    }

    /** Calls private {@link #shutdown()} method
     * @param service The {@link WebFilteringService} instance.
     */
    static void shutdownOf(WebFilteringService service){
        service.shutdown();
    }

    /** Calls private {@link #trackInstalledBrowsers()}
     * @param service The {@link WebFilteringService} instance.
     */
    static void trackBrowsersOf(WebFilteringService service) {
        service.trackInstalledBrowsers();
    }

    /** Returns the starter semaphore used to synchronize start and stop of {@link WebFilterManager}.
     */
    static Semaphore getStarterSemaphore() {
        return starterSemaphore;
    }
}
