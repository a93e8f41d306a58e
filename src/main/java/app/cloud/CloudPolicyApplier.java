/*
 * Turns the smsec section of a received cloud policy into local preference values and side
 * effects. applyCloudPolicy extracts the section, and applyPolicy parses it into ProfileSettings.
 * For each of three areas (scanner, web filtering, network security), applyPolicy either runs the
 * matching apply helpers or records that the area is absent. The helpers write through the
 * SmSecPreferences singleton, and some also submit background tasks to the shared
 * TaskPriorityThreadPoolExecutor or start the protection engine. Three instance flags collect
 * results during a call and are read afterwards through the getters; they are only ever set to
 * true, so a reused instance keeps true values from earlier calls.
 */
package app.cloud;

import org.json.JSONException;

import org.json.JSONObject;

import android.content.Context;

import app.scan2.AllowListResetTask;
import app.scan2.AllowListUpdateTask;
import app.scan2.QuarantineAlertTask;

import app.activation.ManagedModeSettings;
import app.protection.JalbeRexManager;

import com.dalvavio.appprotectengine.interfaces.LiveProtectionMode;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.communication.scan.ScheduledScanMode;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.updateengine.schedule.OnlineVDLUpdateMode;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScheduledScanManager;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardObserverTask;
import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterServiceStarter;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import command.CommandStarter;
import vdl.OnlineVdlUpdater;
import logging.TraceLog;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Applies a cloud policy to the local preferences.
 */
public class CloudPolicyApplier {

    /**
     * Set to true whenever the scanner, web or network section is applied; it stays false when the
     * smsec section is missing or all three are absent.
     */
    private boolean policyFound = false;

    /**
     * Set to true only when the admin exclusion hash differs from the stored one and an
     * AllowListUpdateTask is submitted.
     */
    private boolean allowListChanged = false;

    /**
     * Set to true by either of two paths: applyLiveProtection when the stored live protection mode
     * changes, or applyAppScanSettings when the PUA scan flag changes.
     */
    private boolean liveProtectionChanged = false;

    /**
     * Convert policy mode to filter mode
     * @param scanPolicy policy to convert
     * @return filter mode as string
     */
    public static String mapFilterMode(ProfileSettings.ScanPolicy scanPolicy) {
        // MINIMAL is the result for any policy that is not enforced. An enforced "allow" gives
        // NEVER, "warn" gives MINIMAL, and any other name, including "block" or a null name, gives
        // MAXIMAL. A null scanPolicy throws NullPointerException here.
        String filterMode = FilterMode.MINIMAL.toString();
        if (scanPolicy.isEnforced()) {
            // map scanner policy to webfilter
            if ("allow".equals(scanPolicy.getName())) {
                filterMode = FilterMode.NEVER.toString();
            } else if ("warn".equals(scanPolicy.getName())) {
                filterMode = FilterMode.MINIMAL.toString();
            } else {
                filterMode = FilterMode.MAXIMAL.toString();
            }
        }
        return filterMode;
    }

    /**
     * Skips all work when the exclusion list is null or its order-independent hash matches the
     * stored one. For example, ids "a" and "b" hash to 97 + 98 = 195 in either order, so
     * reordering alone triggers no update. It always returns 0.
     */
    private int applyAdminAllowList(Context context, ProfileSettings profileSettings) {
        List<ProfileSettings.ExclusionEntry> exclusions = profileSettings.getExclusions();
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        int hash = pref.getInt(Preferences.PREF_APP_REP_HASH_ALLOWLIST_ADMIN);
        int exclusionsHash = exclusions != null ? computeAllowListHash(exclusions) : 0;
        if(exclusions != null && hash != exclusionsHash) {
            // The set collapses duplicate ids, although duplicates still count twice in the hash.
            Set<String> entries = new HashSet<>();
            for(ProfileSettings.ExclusionEntry e : exclusions) {
                entries.add(e.getAppId());
            }
            // The new hash is stored before the task is queued, so the next call with the same
            // list does nothing.
            pref.putInt(Preferences.PREF_APP_REP_HASH_ALLOWLIST_ADMIN, exclusionsHash);
            TraceLog.logDebugWithTag("CloudManaged", "Start  AdminAllowListTask");
            TaskPriorityThreadPoolExecutor.getInstance().submit(new AllowListUpdateTask(entries, DataStore.AllowListEntryOriginator.SMC_ADMIN));
            allowListChanged = true;
        }
        return 0;
    }

    /**
     * The mode starts as DISLABLED with onlyTrusted equal to the enforced flag, so an unenforced
     * policy yields disabled and false. If enforced, "allow" gives disabled and false, "block"
     * gives ALLOW_ONLY_CLEAN with onlyTrusted left true, and "warn" or any other name gives
     * ALLOW_ONLY_TRUSTED and true. A null name throws NullPointerException, because it is switched
     * on as a String.
     */
    private int applyLiveProtection(Context context, ProfileSettings profileSettings) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // The old mode is read before it is overwritten, so the transitions below can be detected.
        final int oldMode = pref.getInt(Preferences.PREF_LIVE_PROTECTION_MODE);
        int mode = LiveProtectionMode.DISLABLED.getInteger();
        boolean onlyTrusted = profileSettings.getLraDetectionPolicy().isEnforced();
        if(profileSettings.getLraDetectionPolicy().isEnforced()) {
            switch (profileSettings.getLraDetectionPolicy().getName()) {
                case "allow":
                    mode = LiveProtectionMode.DISLABLED.getInteger();
                    onlyTrusted = false;
                    break;
                case "block":
                    mode = LiveProtectionMode.ALLOW_ONLY_CLEAN.getInteger();
                    break;
                case "warn":
                default:
                    onlyTrusted = true;
                    mode = LiveProtectionMode.ALLOW_ONLY_TRUSTED.getInteger();
                    break;
            }
        }

        try {
            pref.putInt(Preferences.PREF_LIVE_PROTECTION_MODE, mode);
            pref.putBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED, onlyTrusted);

            //restart service if it is running but it should be disabled
            if(mode == LiveProtectionMode.DISLABLED.getInteger() && mode != oldMode) {
                TraceLog.logDebugWithTag("CloudManaged", "Restart App Protection Engine");
                // The engine is started only on a change into DISLABLED; changes into the other
                // two modes do not start it here.
                JalbeRexManager.start(context);
            }

            if(mode != oldMode) {
                liveProtectionChanged = true;
            }

            //clean up allow list
            if(mode == LiveProtectionMode.ALLOW_ONLY_CLEAN.getInteger() && mode != oldMode) {
                TaskPriorityThreadPoolExecutor.getInstance().submit(new AllowListResetTask());
            } else if (mode != oldMode) {
                TaskPriorityThreadPoolExecutor.getInstance().submit(new QuarantineAlertTask());
            }

            return 0;
        } catch (NumberFormatException e) {
            // The 5 is a failure code. The one caller, applyPolicy, ignores every helper's return
            // value.
            return 5;
        }
    }


    /**
     * The blocklist is stored as one semicolon-joined string, or "" when empty.
     */
    private int applyWebBlacklist(Context context, ProfileSettings profileSettings) {
        return saveList(context, profileSettings.getBlocklist(), Preferences.PREF_WEBFILTERING_BLACKLIST);
    }

    /**
     * Managed mode is set first, before any section, from isAnyPolicyPresent. In the scanner
     * branch, live protection runs before the app scan settings; both can raise
     * liveProtectionChanged, and both can queue tasks. Devices that are home managed get only the
     * first four scanner helpers. It always returns 0.
     */
    private int applyPolicy(Context context, JSONObject policy) {
        CloudConfigParser parser = new CloudConfigParser();
        ProfileSettings profileSettings =  parser.parseConfig(policy);

        // Managed mode follows isAnyPolicyPresent whether or not any section is enabled.
        ManagedModeSettings.setManagedMode(context, profileSettings.isAnyPolicyPresent());

        // Anti-Virus Config
        if (profileSettings.isScanEnabled()) {
            SmSecPreferences.getInstance(context).putBoolean(Preferences.SCANNER_POLICY_PRESENT, true);
            policyFound = true;
            applyLiveProtection(context, profileSettings);
            applyAppScanSettings(context, profileSettings);
            applyStorageObserver(context, profileSettings);
            applyScanSdCard(context, profileSettings);
            if (!SmSecPreferences.getInstance(context).isHomeManaged()) {
                applyScheduledScan(context, profileSettings);
                applyInstallScanNotification(context, profileSettings);
                applyScanSystemApps(context, profileSettings);
                applyAdminAllowList(context, profileSettings);
                applyVdlUpdateMode(context, profileSettings);
            }
        } else {
            SmSecPreferences.getInstance(context).putBoolean(Preferences.SCANNER_POLICY_PRESENT, false);
        }

        // Web-filtering config
        if(profileSettings.isWebPolicyPresent()) {
            policyFound = true;
            SmSecPreferences.getInstance(context).putBoolean(Preferences.WEB_POLICY_PRESENT, true);
            // The enable flags are written before the mode, category and list helpers. The
            // filtering service is started only after all web-filter preferences have been
            // written.
            SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_NO_ACCESSIBILITY_SERVICE, false);
            SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_WEB_FILTERING_ENABLED, true);
            applyWebFilterMode(context, profileSettings);
            applyCategoryModes(context, profileSettings);
            applyWhitelist(context, profileSettings);
            applyWebBlacklist(context, profileSettings);
            applyEventReporting(context, profileSettings);
            applyUnavailableAction(context, profileSettings);
            WebFilterServiceStarter.startWebFilteringService(context);
        } else {
            SmSecPreferences.getInstance(context).putBoolean(Preferences.WEB_POLICY_PRESENT, false);
        }

        // Network security config
        if(profileSettings.isNetworkPolicyPresent()) {
            SmSecPreferences.getInstance(context).putBoolean(Preferences.WIFI_POLICY_PRESENT, true);
            policyFound = true;
            applyWifiSettings(context, profileSettings);
        } else {
            // When there is no network section, network security is switched off as well as marked
            // absent.
            SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_NETWORK_SECURITY_ENABLED, false);
            SmSecPreferences.getInstance(context).putBoolean(Preferences.WIFI_POLICY_PRESENT, false);
        }

        if(profileSettings.isScanEnabled() || profileSettings.isWebPolicyPresent() ||
                profileSettings.isNetworkPolicyPresent()) {
            // The requirements check is queued once when at least one of the three sections is
            // present, and not at all otherwise.
            CommandStarter.startCommand(context, new CommandRest("checkAppRequirements"));
        }

        return 0;
    }

    private int applyWebFilterMode(Context context, ProfileSettings profileSettings) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // The web filter mode comes only from the malicious-sites policy, using the same mapping
        // as the per-category modes.
        String filterMode = mapFilterMode(profileSettings.getMaliciousSitesPolicy());

        try {
            pref.putString(Preferences.PREF_WEBFILTERING_MODE, filterMode);
            return 0;
        } catch (NumberFormatException e) {
            return 5;
        }
    }
    /**
     * The preference is written first, then the observer is started or stopped to match it, so
     * both always agree after this call.
     */
    private int applyStorageObserver(Context context, ProfileSettings profileSettings) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        final Preferences settingsName = Preferences.PREF_STORAGE_OBSERVER_SETTING;
        pref.putBoolean(settingsName, profileSettings.isMonitorSdcard());

        if(profileSettings.isMonitorSdcard()) {
            SdCardObserverTask.startObserving();
        } else {
            SdCardObserverTask.stopObserving();
        }

        return 0;
    }

    private int applyWifiSettings(Context context, ProfileSettings profileSettings) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // One policy value drives both the enabled flag and the background-scan flag.
        pref.putBoolean(Preferences.PREF_NETWORK_SECURITY_ENABLED, profileSettings.isManInTheMiddleProtection());
        pref.putBoolean(Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED, profileSettings.isManInTheMiddleProtection());
        pref.putBoolean(Preferences.PREF_NETWORK_SECURITY_SENDING_MITM_EVENTS_ENABLED, profileSettings.isSendManInTheMiddleEvents());
        pref.putBoolean(Preferences.PREF_NETWORK_SECURITY_COMPANY_NETWORKS_CHECKS_EXEMPTION, profileSettings.isIgnoreMitmWhitelisted());
        // The company BSSID, SSID and OUI strings are stored unchanged, without parsing or
        // validation.
        pref.putString(Preferences.PREF_NETWORK_SECURITY_COMPANY_BSSIDS, profileSettings.getCompanyBssids());
        pref.putString(Preferences.PREF_NETWORK_SECURITY_COMPANY_SSIDS, profileSettings.getCompanySsids());
        pref.putString(Preferences.PREF_NETWORK_SECURITY_COMPANY_OUI, profileSettings.getCompanyOui());
        return 0;
    }

    private int applyAppScanSettings(Context context, ProfileSettings profileSettings) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        boolean scanForPua = profileSettings.isPuaDetectionEnabled();
        boolean puaAllowable = profileSettings.isPuaAllowable();
        try {
            // Both old values are read before being overwritten, so that the transitions below can
            // be detected.
            boolean ignoringAppsAllowed = pref.getBoolean(Preferences.DB_IGNORING_APPS_ALLOWED_PREF);
            boolean pua = pref.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA);

            pref.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, scanForPua);
            pref.putBoolean(Preferences.DB_IGNORING_APPS_ALLOWED_PREF, puaAllowable);

            // The engine is started only when PUA scanning is turned off, not when it is turned
            // on.
            if (!scanForPua && scanForPua != pua) {
                //Reload realtime scanner
                TraceLog.logDebugWithTag("CloudManaged", "Restart App Protection Engine");
                JalbeRexManager.start(context);
            }

            if(scanForPua != pua) {
                liveProtectionChanged = true;
            }

            // At most one task is queued. If PUA allowance goes from true to false, the USER allow
            // list is reset, and this takes priority over everything else. Otherwise, turning PUA
            // scanning off queues a QuarantineAlertTask. For example, with old scan true and new
            // false, allowance unchanged, the engine starts, liveProtectionChanged becomes true,
            // and a QuarantineAlertTask is queued.
            if (!puaAllowable && puaAllowable != ignoringAppsAllowed) {
                AllowListResetTask allowListResetTask = new AllowListResetTask(DataStore.AllowListEntryOriginator.USER);
                TaskPriorityThreadPoolExecutor.getInstance().submit(allowListResetTask);
            }  else if(!scanForPua && scanForPua != pua){
                QuarantineAlertTask quarantineAlertTask = new QuarantineAlertTask();
                TaskPriorityThreadPoolExecutor.getInstance().submit(quarantineAlertTask);
            }

            return 0;
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    private int applyInstallScanNotification(Context context, ProfileSettings profileSettings) {
        // The policy value is written only while this flag is false; once it is true, the stored
        // notification setting is left untouched.
        boolean changeOnNotification = SmSecPreferences.getInstance(context).getBoolean(Preferences.PREF_CHANGE_ON_INSTALL_SCAN_NOTIFICATION_FLAG);
        if(!changeOnNotification) {
            SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION, profileSettings.isInstallScanNotification());
        }
        return 0;
    }

    private int applyScanSdCard(Context context, ProfileSettings profileSettings) {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_SCANNER_SCAN_SDCARD, profileSettings.isScanSdcard());
        return 0;
    }

    private int applyScanSystemApps(Context context, ProfileSettings profileSettings) {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS, profileSettings.isScanSystemApps());
        return 0;
    }

    private int applyScheduledScan(Context context, ProfileSettings profileSettings) {
        boolean scheduledScanEnabled = profileSettings.isScheduledScanEnabled();
        // Multiplying by a long literal makes the product long, so large hour counts do not
        // overflow int. For example, 12 hours becomes 43200000 ms, stored as "43200000" unless it
        // is below EVERY_6_HOURS.
        long scheduledScanDelay = profileSettings.getScheduledScanInterval() * 3600000L; // hours to milli-seconds

        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        if (!scheduledScanEnabled) {
            pref.putBoolean(Preferences.PREF_SCHEDULE_ENABLE, false);
        } else {
            pref.putBoolean(Preferences.PREF_SCHEDULE_ENABLE, true);
            // intervals below six hours fall back to the daily schedule
            if(scheduledScanDelay < ScheduledScanMode.EVERY_6_HOURS.getValue()) {
                scheduledScanDelay = ScheduledScanMode.DAILY_WHILE_CHARGING.getValue();
            }
            pref.putString(Preferences.PREF_SCHEDULE_SETTING, Long.toString(scheduledScanDelay));
            // the start time is calculated only if scheduled scans are enabled
            long startTime = ScheduledScanManager.computeStartTime(Math.abs(scheduledScanDelay));
            ScheduledScanManager.getInstance().saveStartTime(context, startTime);
        }

        // Rescheduling runs in both branches, so disabling scheduled scans also takes effect
        // immediately.
        ScheduledScanManager.getInstance().rescheduleScan(context);
        return 0;
    }

    private int applyUnavailableAction(Context context, ProfileSettings profileSettings) {
        // "2" when blocking on unavailability is enabled, "0" otherwise.
        String unavailableMode = "0";
        if (profileSettings.isBlockOnUnavailability()) {
            unavailableMode = "2";
        }

        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        pref.putString(Preferences.PREF_WEBFILTERING_ACTION_ON_UNAVAILABLE, unavailableMode);

        return 0;
    }

    private int applyEventReporting(Context context, ProfileSettings profileSettings) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // The event-reporting value is stored as the policy string itself, with no mapping.
        pref.putString(Preferences.PREF_WEBFILTERING_EVENT_REPORTING, profileSettings.getWebFilteringEvents());
        return 0;
    }

    /**
     * A null or empty list stores "". Otherwise the entries are joined with ';' and no trailing
     * separator, so "a.com" and "b.com" become "a.com;b.com". Entries are not escaped, and it
     * always returns 0.
     */
    private int saveList(Context context, List<String> entryList, Preferences preferences) {
        if (entryList == null || entryList.isEmpty()) {
            SmSecPreferences.getInstance(context).putString(preferences, "");
        } else {
            StringBuilder entries = new StringBuilder();
            boolean first = true;
            for (String entry : entryList) {
                if (!first)
                    entries.append(';');
                entries.append(entry);
                first = false;
            }
            SmSecPreferences.getInstance(context).putString(preferences, entries.toString());
        }
        return 0;
    }

    /**
     * Policy keys with no entry in categoryPreferences are skipped. Each known category gets the
     * mapped filter mode, so unenforced categories become MINIMAL. Any exception stops the loop
     * and returns 5, leaving the categories already written in place.
     */
    private int applyCategoryModes(Context context, ProfileSettings profileSettings) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        Map<String, Preferences> keyToPrefMap = CloudConfigParser.categoryPreferences();
        if (profileSettings.getPolicyMap() != null && !profileSettings.getPolicyMap().isEmpty()) {
            for (Map.Entry<String, ProfileSettings.ScanPolicy> entry : profileSettings.getPolicyMap().entrySet()) {
                try {
                    Preferences prefs = keyToPrefMap.get(entry.getKey());
                    if (prefs != null) {
                        pref.putString(prefs, mapFilterMode(entry.getValue()));
                    }
                } catch (Exception e) {
                    return 5;
                }
            }
        }
        return 0;
    }

    private int applyWhitelist(Context context, ProfileSettings profileSettings) {
        // The whitelist is stored in the same semicolon-joined format as the blocklist.
        return saveList(context, profileSettings.getWhitelist(), Preferences.PREF_WEBFILTERING_WHITELIST);
    }

    // sums the hash codes of all exclusion paths
    public static int computeAllowListHash(List<ProfileSettings.ExclusionEntry> exclusions) {
        int exclusionsHash = 0;

        if(exclusions.size() > 0) {
            for(ProfileSettings.ExclusionEntry entry : exclusions) {
                final String s = entry.getAppId();
                if(s != null) {
                    exclusionsHash += s.hashCode();
                }
            }
        }
        return exclusionsHash;
    }

    /**
     *
     * Applies a cloud policy
     *
     * @param policy content of the received policy
     * @return 0
     */
    public int applyCloudPolicy(Context context, String policy) throws JSONException {
        JSONObject object = CloudConfigParser.extractSmsecSection(policy);

        // is the smsec section available in the policy?
        if(object == null ) {
            ManagedModeSettings.setManagedMode(context, false);

            TraceLog.logInfo("We do NOT have a Cloud policy");

            return 0;
        }


        return applyPolicy(context, object);
    }


    /**
     * A null or empty online scan mode leaves the current VDL update mode unchanged.
     */
    protected int applyVdlUpdateMode(Context context, ProfileSettings profileSettings) {
        if (profileSettings.getOnlineScanMode() != null && profileSettings.getOnlineScanMode().length() > 0) {
            OnlineVdlUpdater.setUpdateMode(context, OnlineVDLUpdateMode.fromString(profileSettings.getOnlineScanMode()));
        }
        return 0;
    }

    public boolean getAllowListChanged() {
        return allowListChanged;
    }

    /**
     * True if any applyCloudPolicy call on this instance applied at least one section.
     */
    public boolean getPolicyFound() {
        return policyFound;
    }

    public boolean getLiveProtectionChanged() {
        return liveProtectionChanged;
    }
}
