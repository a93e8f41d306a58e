/*
 * Long-running coordinator for the network security features. A START intent clears the stored
 * network tables, broadcasts the start and launches the one-shot check and ARP detection. A STOP
 * intent tears these down and stops the service. UPDATE intents carry ARP events, CA certificate
 * installs or a parceled check result. A check result is saved as a NetworkEntity whose LiveData
 * this service then observes, so handleSuspiciousNetwork shows or clears the suspicious Wi-Fi
 * notification and alert whenever that stored entity changes.
 */
package com.dalvavio.nge.networksec;

import android.SdkVersionChecker;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.security.KeyChain;

import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.LiveData;

import app.arp.ScreenStateReceiver;
import app.network.NetworkEntityRepository;
import app.tracking.StringIds;

import certcheck2.StorageChangeReceiver;

import captiveportal.CaptivePortalDetector;

import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.nge.networksec.arpdetection.service.ArpDetectionService;
import com.dalvavio.nge.networksec.network.NetworkInformationManager;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;

import alertmanager.AlertManager;

import logging.TraceLog;

import java.util.Set;

public class NgeDynamicEngineService extends LifecycleService {
    private BroadcastReceiver storageChangedReceiver;
    private BroadcastReceiver screenStateReceiver;
    /**
     * LiveData for the BSSID of the latest check result; it is replaced on each result, so only
     * one network is observed at a time.
     */
    private LiveData<NetworkEntity> observedEntity;
    /**
     * Only its arpSpoofed flag is updated, by the ARP UPDATE intents.
     */
    NetworkSecService.NetworkSecCheckResult lastCheckResult = new NetworkSecService.NetworkSecCheckResult();

    /**
     * Check if the checks of the currently connected network reported problems or not.
     * If problems are reported we show a notification to the user.
     */
    private void handleSuspiciousNetwork(NetworkEntity resultEntity) {
        // A notification is shown only for a stored network that has issues, is not the current
        // connection, has no captive portal and was not already reported. Any other state,
        // including a null entity, cancels the notification and removes the alert.
        if (resultEntity != null &&
                resultEntity.hasIssues() && !resultEntity.isCurrentlyConnected()
                && !resultEntity.hasCaptivePortal() && !resultEntity.isWasReported()) {
            NetworkNotifier.getInstance().showNotification(getApplicationContext(), resultEntity);
            AlertManager.registerAlertItem(getApplicationContext(), EAlertItemDb.SUSPICIOUS_WIFI_FOUND);
        } else {
            cancelNotification();

            AlertManager.deleteAlertItem(getApplicationContext(), EAlertItemDb.SUSPICIOUS_WIFI_FOUND);
        }

    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The system service lookup can return null, so the cancel is guarded.
        if (notificationManager != null)
            notificationManager.cancel(1321467498);
    }

    /**
     * Starts the engine only when the wizard's requirements hold and the location step was not
     * skipped; the skipped flag falls back to a resource default.
     */
    public static void startIfRequirementsMet(Context context) {
        AppRequirementWizard appRequirementWizard = new AppRequirementWizard(StringIds.networkSecWizardTitle);
        appRequirementWizard.addOptionalRequirement(new NetworkSecLocationOptionalPermission());
        boolean locationSkipped = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_LOCATION_SKIPPED, context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_LOCATION_SKIPPED.getDefValueResId()));
        if (appRequirementWizard.requirementsMet(context) && !locationSkipped) {
            startDynamicEngine(context);
        }
    }

    private static void startDynamicEngine(Context context) {
        Intent ngeIntent = new Intent(context, NgeDynamicEngineService.class);
        ngeIntent.setAction("com.dalvavio.nge.action.START_NGE_DYN");
        context.startService(ngeIntent);
    }


    /**
     * Sends STOP through startService rather than stopService, so onStartCommand can stop ARP
     * detection, the check service and the receivers before it calls stopSelf.
     */
    public static void stopDynamicEngine(Context context) {
        Intent ngeIntent = new Intent(context, NgeDynamicEngineService.class);
        ngeIntent.setAction("com.dalvavio.nge.action.STOP_NGE_DYN");
        context.startService(ngeIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers receive null.
        super.onBind(intent);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listens for KeyChain storage changes for as long as the service lives.
        storageChangedReceiver = new StorageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(KeyChain.ACTION_STORAGE_CHANGED);
        ReceiverUtils.registerReceiver(this, storageChangedReceiver, filter);

        // The screen on/off receiver is registered only below Android Q, so screenStateReceiver
        // stays null on newer versions.
        if (SdkVersionChecker.isSdkBelow(Build.VERSION_CODES.Q)) {
            // Screen state receiver
            IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);

            screenStateReceiver = new ScreenStateReceiver();
            ReceiverUtils.registerReceiver(this, screenStateReceiver, screenStateFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are told the check has stopped before the receivers are released.
        ReceiverUtils.sendProtectedBroadcast(this, new Intent("BROADCAST_CHECK_STOPPED"));
        TraceLog.logInfoWithTag("NGESVC", "onDestroy()");
        ReceiverUtils.unregisterReceiverSafely(this, storageChangedReceiver);
        ReceiverUtils.unregisterReceiverSafely(this, screenStateReceiver);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The LifecycleService super call dispatches the start lifecycle event to lifecycle-aware
        // observers, so it must run first.
        super.onStartCommand(intent, flags, startId);
        NetworkInformationManager networkInfo = NetworkInformationManagerProvider.getNetworkInformationManager(this);

        // A null intent, as delivered after a sticky restart, does nothing and the service stays
        // sticky.
        if (intent != null) {
            try {
                String action = intent.getAction();
                // starting the checks service
                if ("com.dalvavio.nge.action.START_NGE_DYN".equals(action)) {
                    Intent broadcastInformationIntent = new Intent("BROADCAST_CHECK_STARTED");
                    // The stored tables are cleared before the new run starts, and again on STOP.
                    NetworkEntityRepository.getInstance(getApplication()).resetTablesAsync();
                    ReceiverUtils.sendProtectedBroadcast(this, broadcastInformationIntent);
                    NetworkSecService.startCheckService(this);
                    ArpDetectionService.startDetection(this);
                } else if ("com.dalvavio.nge.action.STOP_NGE_DYN".equals(action)) {
                    // stopping the checks service
                    NetworkEntityRepository.getInstance(getApplication()).resetTablesAsync();
                    ArpDetectionService.stopDetection(this);
                    ReceiverUtils.unregisterReceiverSafely(this, storageChangedReceiver);
                    ReceiverUtils.unregisterReceiverSafely(this, screenStateReceiver);
                    NetworkSecService.stopCheckService(this);
                    stopSelf();
                    // START_NOT_STICKY keeps the system from recreating the service after this
                    // deliberate stop.
                    return START_NOT_STICKY;
                } else if ("com.dalvavio.nge.action.UPDATE".equals(action)) {
                    // updating data
                    Set<String> categories = intent.getCategories();
                    // Categories are tested in this order and only the first match is handled.
                    if (categories != null && categories.contains("com.dalvavio.nge.category.ARP_SPOOFED")) {
                        lastCheckResult.arpSpoofed = true;
                        TraceLog.logWarnWithTag("NGESVC", "arp spoofing detected for: " + networkInfo.getSsid());
                        LegacyAnalytics.trackEvent("ARPSpoofing_detected", networkInfo.getSsidHash());
                        // The stored entity of the current BSSID is flagged through
                        // setEnabledAsync with true; the STOPPED branch passes false.
                        NetworkEntityRepository.getInstance(getApplicationContext()).setEnabledAsync(networkInfo.getBssid(), true);
                    } else if (categories != null && categories.contains("com.dalvavio.nge.category.ARP_SPOOFED.STOPPED")) {
                        lastCheckResult.arpSpoofed = false;
                        TraceLog.logWarnWithTag("NGESVC", "arp spoofing stopped for: " + networkInfo.getSsid());
                        NetworkEntityRepository.getInstance(getApplicationContext()).setEnabledAsync(networkInfo.getBssid(), false);
                    } else if (categories != null && categories.contains("com.dalvavio.nge.category.CATEGORY_CACERT_INSTALLED")) {
                        // Logged and tracked only while at a captive portal; otherwise a CA
                        // install has no effect here.
                        if (CaptivePortalDetector.isCaptivePortal(this)) {
                            TraceLog.logWarnWithTag("NGESVC", "ca cert installed in captive portal");
                            LegacyAnalytics.trackEvent("CA_install_captive_portal", networkInfo.getSsidHash());
                        }
                    } else if (categories != null && categories.contains("com.dalvavio.nge.category.CATEGORY_NETWORK_SEC")) {
                        NetworkSecService.NetworkSecCheckResult updatedData = intent.getParcelableExtra("com.dalvavio.nge.extra.NETWORK_SEC");
                        // The stopped broadcast goes out even when the extra is null, which
                        // happens when the check produced no result.
                        ReceiverUtils.sendProtectedBroadcast(this, new Intent("BROADCAST_CHECK_STOPPED"));
                        if (updatedData != null) {
                            // Coordinates are stored as 0.0, and the timestamp is the save time
                            // rather than the time of the check.
                            NetworkEntity updatedEntity = new NetworkEntity(
                                    updatedData.ssid,
                                    updatedData.bssid,
                                    System.currentTimeMillis(),
                                    0.0,
                                    0.0,
                                    updatedData.captivePortal,
                                    updatedData.pinningError,
                                    updatedData.sslStripping,
                                    updatedData.unsecureContent,
                                    true,
                                    updatedData.wrongDnsLookup,
                                    updatedData.dnsRedirect,
                                    updatedData.arpSpoofed);

                            TraceLog.logErrorWithTag("NGESVC", "not confirm company spec: " + updatedData.notConformingToCompanySpecs);
                            // With the exemption preference on (default false here), company
                            // networks are marked reported, so handleSuspiciousNetwork never
                            // notifies for them.
                            if (updatedData.companyNetwork && SmSecPreferences.getInstance(this).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_NETWORKS_CHECKS_EXEMPTION, false)) {
                                updatedEntity.setWasReported(true);
                            }
                            if (updatedData.notConformingToCompanySpecs)
                                updatedEntity.setNotConformingToCompanySpecs(true);
                            NetworkEntityRepository.getInstance(getApplication()).saveEntity(updatedEntity);
                            // Previous observers are removed first, so an older network's entity
                            // can no longer trigger notifications.
                            if (observedEntity != null) {
                                observedEntity.removeObservers(this);
                            }
                            observedEntity = NetworkEntityRepository.getInstance(getApplication()).observeEntity(updatedEntity.getBssid());
                            // With this service as lifecycle owner, the stored entity and every
                            // later change to it reach handleSuspiciousNetwork on the main thread.
                            observedEntity.observe(this, networkEntity -> {

                                this.handleSuspiciousNetwork(networkEntity);
                            });
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged at debug level and stops the service; the method then
                // falls through and returns START_STICKY.
                TraceLog.logDebugWithTagAndThrowable("NGESVC", "Exception at onStartCommand", e);
                stopSelf();
            }
        }
        // Every path except STOP returns START_STICKY, so the system may restart the service with
        // a null intent.
        return START_STICKY;
    }

}
