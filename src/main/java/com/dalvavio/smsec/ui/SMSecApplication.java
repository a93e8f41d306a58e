/*
 * Starts the app process: onCreate prepares storage, analytics, receivers, notification channels,
 * periodic work and logging on the main thread, then hands the slower startup steps to StartupTask
 * on a new thread. onCreate can stop early when the web-filter helper says startup should be
 * skipped; then only the network manager is fetched and the base class is initialized. The fields
 * eulaAccepted and backgroundServicesAllowed are written in onCreate and read by StartupTask, so
 * they have to be set before the thread starts. It also maps generic flag keys onto its own
 * preferences for the base class.
 */
package com.dalvavio.smsec.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.analytics.AnalyticsHub;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.nge.db.NgDataBase;
import com.dalvavio.nge.networksec.network.NetworkInformationManager;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;
import com.dalvavio.smsec.PeriodicWorkScheduler;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.SmSecSystemBroadcastReceiver;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.smsectrace.SendTraceMail;
import com.dalvavio.smsec.plugin.scanner.ViewActivity;
import com.dalvavio.smsec.plugin.scanner.onShare.OnShareScanActivity;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScheduledScanManager;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardObserverTask;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterServiceStarter;
import com.dalvavio.smsec.receiver.WifiSecurityStatusReceiver;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import logging.TraceApplication;
import logging.TraceLog;

import app.activation.EnrollmentManager;
import app.analytics.FirebaseFeatureTracker;
import app.analytics.LogFeatureTracker;
import app.protection.JalbeRexManager;
import app.shared.utils.ConnectivityState;
import persist.command.CommandServiceStarter;
import remoteconfig.RemoteConfigManager;
import scheduling.ServiceScheduler;

import android.PowerRestrictionChecker;
import linkchecker.LinkCheckerSettings;
import java.util.List;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;

/**
 * Main application class for smsec
 */
public class SMSecApplication extends TraceApplication implements Configuration.Provider {

    /**
     * Read from preferences in onCreate and used by StartupTask to enable the share launchers and
     * the storage observer.
     */
    private boolean eulaAccepted = false;

    /**
     * Cleared when the battery is restricted, and StartupTask then skips every step guarded by it.
     */
    private boolean backgroundServicesAllowed = true;

    /**
     * Fetched even when startup is skipped, but only StartupTask registers its network callback.
     */
    private NetworkInformationManager networkManager;


    /**
     * Registers three receivers, each a new SmSecSystemBroadcastReceiver. The first handles
     * package add and remove; these intents carry a package URI, so the filter needs the "package"
     * data scheme to match. The second takes device and package-replaced events, and the third,
     * not exported, takes the app's own error message.
     */
    private void registerReceiversAndChannels(Context context) {
        // Package changed receiver
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        ReceiverUtils.registerReceiver(context, new SmSecSystemBroadcastReceiver(), intentFilter);

        final IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_USER_PRESENT);
        filter2.addAction(Intent.ACTION_POWER_CONNECTED);
        filter2.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter2.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
        ReceiverUtils.registerReceiver(context, new SmSecSystemBroadcastReceiver(), filter2);
        ReceiverUtils.registerNotExportedReceiver(context, new SmSecSystemBroadcastReceiver(), new IntentFilter("com.dalvavio.smsec.msg.appError"));

        // Old channel ids "main" and "threat-notification-channel" are deleted if present before
        // the current channels are created. Creating a channel that already exists keeps the
        // user's settings for it, so this can run on every start.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (notificationManager.getNotificationChannel("main") != null) {
                notificationManager.deleteNotificationChannel("main");
            }

            NotificationChannel channel = new NotificationChannel("ixm_general_notification_channel",
                    getString(R.string.notification_channel_name_general),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(getString(R.string.notification_channel_description_general));
            channel.enableVibration(true);

            // Low importance with no vibration or lights, for the messages about clean apps.
            NotificationChannel silentChannel = new NotificationChannel("clean-apps-notification-channel",
                    getString(R.string.notification_channel_name_clean_apps),
                    NotificationManager.IMPORTANCE_LOW);
            silentChannel.setDescription(getString(R.string.notification_channel_description_clean_apps));
            silentChannel.enableVibration(false);
            silentChannel.enableLights(false);

            if (notificationManager.getNotificationChannel("threat-notification-channel") != null) {
                notificationManager.deleteNotificationChannel("threat-notification-channel");
            }

            NotificationChannel threatChannel = new NotificationChannel("ixm_threat_notification_channel",
                    getString(R.string.notification_channel_name_threats),
                    NotificationManager.IMPORTANCE_HIGH);
            threatChannel.setDescription(getString(R.string.notification_channel_description_threats));
            threatChannel.enableVibration(true);
            threatChannel.enableLights(false);

            notificationManager.createNotificationChannels(Arrays.asList(channel, silentChannel, threatChannel));
        }
    }

    /**
     * Runs first on the full startup path. It gives the thread pool its context, creates the
     * database, preference and log singletons, clears caches, and marks each database ready only
     * when its stored version is non-zero; a version of 0 leaves it not ready.
     */
    private void initializeStorage(Context context) {
        TaskPriorityThreadPoolExecutor.appContext = context;
        // Initialize the internal DB
        DataStore database = DataStore.getInstance(context);
        SmSecPreferences.getInstance(context);

        super.clearCaches();

        SMSecLog.init(context);


        // check whether db is initialized
        if (database.getDbVersion() != 0) {
            DataStore.setDbReady();
        }

        if (NgDataBase.getInstance(context).getVersion() != 0) {
            NgDataBase.markInitialized();
        }

        ConnectivityState.getInstance(this);
    }

    /**
     * WorkManager starts on its first use (PeriodicWorkScheduler in onCreate) with the default
     * configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public boolean isFlagEnabled(String flag){
        // Unknown keys report false instead of failing.
        SmSecPreferences.Preferences preference = SmSecPreferences.Preferences.enumOfKey(flag);
        return (preference != null && SmSecPreferences.getInstance(getApplicationContext()).getBoolean(preference));
    }

    @Override
    public void setPreference(String key, boolean value) {
        // Only keys that map to a known preference are written; any other key is ignored.
        SmSecPreferences.Preferences preference = SmSecPreferences.Preferences.enumOfKey(key);
        if (preference != null) {
            SmSecPreferences.getInstance(getApplicationContext()).putBoolean(preference, value);
        }
    }

    @Override
    final public void onCreate() {
        Context context = getApplicationContext();

        networkManager = NetworkInformationManagerProvider.getNetworkInformationManager(context);

        // In the skip case nothing else is initialized, but the base class's onCreate still runs.
        if (WebFilterHelper2.shouldSkipStartup(context)) {
            // skip the smsec start-up in this case
            super.onCreate();
            return;
        }

        initializeStorage(context);

        SmSecPreferences preferences = SmSecPreferences.getInstance(context);

        RemoteConfigManager.INSTANCE.initialize();

        AnalyticsHub analyticsHub = AnalyticsHub.INSTANCE;
        // Two trackers are registered here, but tracking starts only after logging is configured
        // and only when tracking is enabled in the preferences.
        analyticsHub.initFeatureTrackers(
                List.of(
                        new LogFeatureTracker(getApplicationContext()),
                        new FirebaseFeatureTracker(getApplicationContext())
                )
        );

        registerReceiversAndChannels(context);

        // schedule periodic work
        PeriodicWorkScheduler.schedulePeriodicWork(getApplicationContext());

        // A battery-restricted app may not start services from the background, so this flag stops
        // StartupTask from starting them.
        if (!PowerRestrictionChecker.isBatteryUnrestricted(context)) {
            backgroundServicesAllowed = false;
            TraceLog.logWarn("Not allowed to start services from background");
        }

        // Initialize and configure the logging
        super.configureLogging(false);

        if (SmSecPreferences.getInstance(this).isTrackingEnabled()) {
	        analyticsHub.start();
        }
        else {
            TraceLog.logInfoWithTag("FeatureTracker", "Feature tracking is disabled.");
        }

        // Counts as not accepted when the preference is absent, and in that case a broadcast
        // within the package announces the not-accepted state.
        eulaAccepted = preferences.getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false);

        if (!eulaAccepted) {
            Intent intent = new Intent("com.dalvavio.smsec.action.EULA_ACCEPTED");
            intent.putExtra("com.dalvavio.smsec.action.EULA_ACCEPTED", false);
            ReceiverUtils.sendBroadcastToOwnPackage(context, intent);
        }

        // Both fields read by StartupTask are final by this point, and Thread.start makes these
        // earlier writes visible to the new thread.
        Thread thread = new Thread(new StartupTask());
        thread.start();
        // Sent right after the startup thread is launched, without waiting for it.
        ReceiverUtils.sendBroadcastToOwnPackage(context, new Intent("com.dalvavio.smsec.msg.requirementAction"));

        LinkCheckerSettings.init(context);

        // Registered with the in-process LocalBroadcastManager, so only broadcasts sent inside
        // this process reach it; it is never unregistered and lives as long as the process.
        IntentFilter r = new IntentFilter("BROADCAST_CHECK_STOPPED");

        LocalBroadcastManager.getInstance(this).registerReceiver(new WifiSecurityStatusReceiver(), r);

        // On the full path the base class initializes last, after every step above.
        super.onCreate();
    }

    /**
     * Runs once per full process start, off the main thread. The steps run in order, so an
     * exception thrown by one ends the thread before the later steps run.
     */
    private class StartupTask implements Runnable {
        public void run() {
            Context context = getApplicationContext();

            // Both share entry points are enabled after EULA acceptance and disabled otherwise.
            ViewActivity.setLauncherEnabled(context, eulaAccepted);
            OnShareScanActivity.setLauncherEnabled(context, eulaAccepted);

            JBPreferences.getInstance(context);

            //Initialize the KeyStore
            JBKeyStore.initialize(context, null);

            if (backgroundServicesAllowed) {
                JalbeRexManager.start(context);
            }

            // Start the SD card observer if the EULA has been accepted and the setting enables it.
            if (eulaAccepted) {
                // When nothing is stored, the observer setting falls back to the default boolean
                // resource that the preference names.
                if (SmSecPreferences.getInstance(context).getBoolean(
                        SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING, context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.getDefValueResId()))) {

                    SdCardObserverTask.startObserving();
                }
            }

            // Start the Web Filtering service
            if (backgroundServicesAllowed) {
                if (WebFilterHelper2.isWebFilteringActive(context, true) ) {
                    TraceLog.logInfo("Start Webfiltering.");
                    WebFilterServiceStarter.startWebFilteringService(context);
                }

                // The command queue starts whenever background services are allowed, whether or
                // not web filtering is active.
                CommandServiceStarter.startQueue(context);
            }

            // Stored as false on every full start, so an earlier true value does not carry over
            // into a new process.
            SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, false);

            // Scheduled scans and services are set up again on each start.
            ScheduledScanManager.getInstance().rescheduleScan(context);

            ServiceScheduler.getInstance().schedule(context);

            networkManager.registerNetworkCallback();

            SendTraceMail.clearLogDirectory(context, null);

            EnrollmentManager.getInstance(context).sendIAmHereDefault();
        }
    }
}
