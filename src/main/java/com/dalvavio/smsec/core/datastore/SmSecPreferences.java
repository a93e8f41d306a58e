package com.dalvavio.smsec.core.datastore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import com.dalvavio.smsec.R;

import logging.TraceLog;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public final class SmSecPreferences
{

    /**
     * The {@link SmSecPreferences} instance.
     */
    private static SmSecPreferences instance;

    /** The application context. */
    private final Context context;

    /** The device's unique ID (hash). */
    private byte[] uniqueDeviceId;

    /** Listener registered on the shared preferences. */
    private final FeatureTrackingSharedPreferenceListenerImpl listener;

    /**
     * One digest instance is reused for every hash. updatePreferenceHash resets it and uses it
     * only while holding the secured-preferences array lock.
     */
    private final MessageDigest messageDigest = DataStore.getSha256Digest();

    /**
     * Constructor.
     *
     * @param context
     *            The application context.
     */
    private SmSecPreferences(final Context context) {
        // getUniqueDeviceId on the next line reads preferences and the Android ID through this
        // context, so the context must be assigned first.
        this.context = context.getApplicationContext();
        uniqueDeviceId = getUniqueDeviceId();
        listener = new FeatureTrackingSharedPreferenceListenerImpl();
    }


    /**
     * Get an instance of the {@link SmSecPreferences}.
     *
     * @param context
     *            The application context.
     */
    public static synchronized SmSecPreferences getInstance(final Context context) {
        if (instance == null) {
            // Only the first caller's context is used. Later calls return the same instance
            // whatever context they pass.
            instance = new SmSecPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This static shortcut reads the default shared preferences directly. It creates no instance,
     * registers no listener, and falls back to a literal false rather than the resource default.
     */
    public static boolean isDbUpdatePending(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Preferences.DB_UPDATEPENDING_PREF.getKey(), false);
    }

    /**
     * This enum holds all our preference keys. Also, the data type of each key is given in this enum. Also, each entry holds the value of the default value resource. The default value is
     * obtained via {@link Context#getResources()}. The order of this enum defines the order in which the secured preferences enter the preference hash.
     */
    public enum Preferences {
        // Preferences for scanner plugin
        MANAGEDMODE("managedmode", Boolean.class, R.bool.mwManagedMode),
        /**
         * "deviceid" differs only in case from the "deviceId" key of CLOUD_DEVICE_ID_CLIENT.
         * Shared preference keys are case-sensitive, so the two are separate stored entries.
         */
        DB_GUID_PREF("deviceid", String.class, R.string.empty_string),
        DB_UPDATEPENDING_PREF("UpdatePending", Boolean.class, R.bool.mwManagedMode),
        DB_IGNORING_APPS_ALLOWED_PREF("ignoreAppsAllowed", Boolean.class, R.bool.ignoreAppsAllowedDefault),
        DB_EULA_KEY("smsec_eula", Boolean.class, R.bool.showEula),
        PREF_SCANNER_SCAN_SYSTEM_APPS("mwScanSystemApps", Boolean.class, R.bool.mwScanSystemApps),
        PREF_SCANNER_SCAN_SDCARD("mwScanEicar", Boolean.class, R.bool.mwScanEicar),
        PREF_SCANNER_SCAN_PUA("mwPuaDetection", Boolean.class, R.bool.mwPuaDetection),
        PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION("mwNotificationCleanApp", Boolean.class, R.bool.mwNotificationCleanApp),
        PREF_SAV_ONLINE_UPDATE_MODE("onlineSAVUpdateSetting", String.class, R.string.mwOnlineUpdateSetting),
        PREF_SCANNER_SAV_CURRENT_FOLDER("savCurrentFolder", Integer.class, R.integer.sav_current_folder_default),

        PREF_TRACE_VERBOSE_TRACING("verbose_trace", Boolean.class, R.bool.verbose_trace_default),
        PREF_TRACE_LOG_LEVEL("log_level", Integer.class, R.integer.log_level_default),

        PREF_SCANNER_SELFTEST("selftest", Boolean.class, R.bool.mwManagedMode),

        PREF_SCANNER_INITIAL("initial_scan_done", Boolean.class, R.bool.mwManagedMode),

        PREF_THREAT_REMINDER_LAST_NOTIFICATION("threatReminderLastNotification", Long.class, R.string.zero),
        // Preferences for scheduler plugin
        PREF_SCHEDULE_START_TIME("com.dalvavio.smsec.plugin.scanner.service.schedule.starttime", Long.class, R.string.default_time),
        PREF_SCHEDULE_ENABLE("mwScheduledScanEnable", Boolean.class, R.bool.mwScheduledScanEnable),
        PREF_SCHEDULE_SETTING("mwScheduledScanSetting", String.class, R.string.mwScheduledScanSetting),

        // Preferences for file system plugin
        PREF_STORAGE_OBSERVER_SETTING("storage_observer", Boolean.class, R.bool.storage_observer_default),

        // Preferences for web filtering plugin
        PREF_WEBFILTERING_MODE("webfilteringmode", String.class, R.string.webfilteringmode),

        PREF_WEBFILTERING_ADULT("wfAdult", String.class, R.string.zero),
        PREF_WEBFILTERING_ALCOHOL("wfAlcohol", String.class, R.string.zero),
        PREF_WEBFILTERING_CRIME("wfCrime", String.class, R.string.zero),
        PREF_WEBFILTERING_GAMBLING("wfGambling", String.class, R.string.zero),
        PREF_WEBFILTERING_HACKING("wfHacking", String.class, R.string.zero),
        PREF_WEBFILTERING_DRUGS("wfDrugs", String.class, R.string.zero),
        PREF_WEBFILTERING_HATE("wfHate", String.class, R.string.zero),
        PREF_WEBFILTERING_PHISHING("wfPhishing", String.class, R.string.webfilteringmode),
        PREF_WEBFILTERING_SPAM("wfSpam", String.class, R.string.zero),
        PREF_WEBFILTERING_SPYWARE("wfSpyware", String.class, R.string.webfilteringmode),
        PREF_WEBFILTERING_TASTELESS("wfTasteless", String.class, R.string.zero),
        PREF_WEBFILTERING_VIOLENCE("wfViolence", String.class, R.string.zero),
        PREF_WEBFILTERING_WEAPONS("wfWeapons", String.class, R.string.zero),
        PREF_WEBFILTERING_PROXY("wfProxy", String.class, R.string.zero),
        PREF_WEBFILTERING_BLACKLIST("wfBlacklist", String.class, R.string.blank_default),
        PREF_WEBFILTERING_WHITELIST("wfWhitelist", String.class, R.string.blank_default),

        PREF_CLEAR_DEFAULT_HANDLER("clear_default_handler", Boolean.class, R.bool.clear_default_handler),

        // Common hashing key.
        PREFERENCE_HASH("preference_hash", String.class, R.string.empty_string),

        // Preferences for app protection
        PREF_APP_PROTECTION_PASSWORD("ap_password", String.class, R.string.empty_string),
        PREF_APP_PROTECTION_PASSWORD_NEW("ap_password_new", String.class, R.string.empty_string),
        PREF_APP_PROTECTION_RECOVERY_PASSWORD("ap_recovery_password", String.class, R.string.empty_string),
        PREF_APP_PROTECT_MODE("ap_protect_mode", Integer.class, R.integer.zero),
        PREF_APP_PROTECT_APPS("ap_protect_apps", String.class, R.string.ap_protect_apps_default),
        PREF_APP_PROTECT_SMSEC_CONFIG("ap_protect_config", Boolean.class, R.bool.ap_protect_config),
        PREF_APP_PROTECTED_APPS_AMOUNT("ap_protected_amount", Integer.class, R.integer.zero),
        PREF_APP_PROTECTED_GRACEPERIOD("ap_protected_graceperiod", Integer.class, R.integer.infinity),
        PREF_APP_PROTECT_ONLY_TRUSTED("mwAppReputation", Boolean.class, R.bool.mwAppReputation),

        // Preference for live protection
        PREF_LIVE_PROTECTION_MODE("mwLiveReputationMode", Integer.class, R.integer.zero),

        PREF_NEXT_VDL_UPDATE("newvdlupdate", Long.class, R.string.default_time),
        PREF_LAST_UPDATE_ATTEMPT("lastupdateattempt", Long.class, R.string.default_time),

        // Tracking config
        PREF_TRACKING_ENABLED("trackingPref", Boolean.class, R.bool.trackingEnabledDefault),

        // Preferences for client side cloud management

        CLOUD_DEVICE_ID_CLIENT("deviceId", String.class, R.string.empty_string),
        CLOUD_CURRENTTRANSITIONID("currentTrans", String.class, R.string.minus_one),
        CLOUD_LASTTRANSITIONID("lastTrans", String.class, R.string.minus_one),
        CLOUD_ACTIVATION_CODE("activationCode", String.class, R.string.empty_string),
        CLOUD_ACTIVATION_EMAIL("activationEmail", String.class, R.string.empty_string),
        CLOUD_ACTIVATION_SERVER("activationServer", String.class, R.string.empty_string),
        CLOUD_ACTIVATION_CN("activationCN", String.class, R.string.empty_string),
        CLOUD_ACTIVATION_O("activationO", String.class, R.string.empty_string),
        CLOUD_SUPPORTED_PROTO("supportedProto", String.class, R.string.empty_string),
        CLOUD_SYNC_URL("syncUrl", String.class, R.string.empty_string),
        CLOUD_MANAGED("cloudManaged", Boolean.class, R.bool.mwManagedMode),
        CLOUD_POLICY_PRESENT("cloudPolicyPresent", Boolean.class, R.bool.mwManagedMode),
        CLOUD_SERVER_DEVICE_ID("serverDeviceId", String.class, R.string.empty_string),
        CLOUD_SYNC_LAST_ATTEMPT("cloudSyncLastAttempt", Long.class, R.integer.zero),
        CLOUD_SYNC_LAST_SUCCESSFUL("cloudSyncLastSuccessful", Long.class, R.integer.zero),
        CLOUD_UNENROlLMENT_TIMESTAMP("cloudUnenrollmentTimestamp", Long.class, R.integer.zero),
        WHATS_NEW_LONG("whatsNewLong", Long.class, R.integer.zero),
        CLOUD_MESSAGES_LAST_DISPLAYED("CloudMessageLastDisplayed", Long.class, R.integer.zero),

        CLOUD_ENROLLMENT_DONE("enrollmentDone", Boolean.class, R.bool.ap_protect_config),
        CLOUD_EXTERNAL_DEVICE_ID("cloudExternalDeviceId", String.class, R.string.empty_string),
        CLOUD_EXTERNAL_DEVICE_NAME("cloudExternalDeviceName", String.class, R.string.empty_string),
        CLOUD_CUSTOMER_ID("cloudCustomerId", String.class, R.string.empty_string),
        CLOUD_AUTO_CONFIG("cloudAutoConfig", Boolean.class, R.bool.mwManagedMode),
        CLOUD_WLAN_MAC_ADDRESS("cloudWLANMacAddress", String.class, R.string.empty_string),

        WEB_POLICY_PRESENT("webPolicyPresent", Boolean.class, R.bool.mwManagedMode),
        WIFI_POLICY_PRESENT("wifiPolicyPresent", Boolean.class, R.bool.mwManagedMode),
        SCANNER_POLICY_PRESENT("scannerPolicyPresent", Boolean.class, R.bool.mwManagedMode),

        PREF_ACCESSIBILITY_SERVICE_ENABLED("accessibilityServiceEnabled", Boolean.class, R.bool.mwManagedMode),
        PREF_NO_ACCESSIBILITY_SERVICE("noAccessibilityService", Boolean.class, R.bool.ap_protect_config),
        PREF_WEB_FILTERING_ENABLED("wfEnabled", Boolean.class, R.bool.mwManagedMode),
        // Option to show web filtering notifications
        PREF_WEB_FILTERING_NOTIFICATION_ENABLED("wfNotificationEnabled",Boolean.class, R.bool.ap_protect_config),
        HOME_MANAGED("homeManaged", Boolean.class, R.bool.mwManagedMode),

        // Further preferences for web filtering
        PREF_WEBFILTERING_ENTERTAINMENT("wfEntertainment", String.class, R.string.zero),
        PREF_WEBFILTERING_FASHIONBEAUTY("wfFashionBeauty", String.class, R.string.zero),
        PREF_WEBFILTERING_GAMES("wfGames", String.class, R.string.zero),
        PREF_WEBFILTERING_RELIGION("wfReligion", String.class, R.string.zero),
        PREF_WEBFILTERING_SHOPPING("wfShopping", String.class, R.string.zero),
        PREF_WEBFILTERING_SPORTS("wfSports", String.class, R.string.zero),
        PREF_WEBFILTERING_SWIMWEAR("wfSwimwear", String.class, R.string.zero),
        PREF_WEBFILTERING_TRANSLATORS("wfTranslators", String.class, R.string.zero),
        PREF_WEBFILTERING_SEX_EDUCATION("wfSexEducation", String.class, R.string.zero),
        PREF_WEBFILTERING_BLOGS_FORUM("wfBlogsForums", String.class, R.string.zero),
        PREF_WEBFILTERING_CHAT("wfChat", String.class, R.string.zero),
        PREF_WEBFILTERING_DOWNLOADS("wfDownloads", String.class, R.string.zero),
        PREF_WEBFILTERING_P2P("wfP2P", String.class, R.string.zero),
        PREF_WEBFILTERING_PERSONALS_DATING("wfPersonalsDating", String.class, R.string.zero),
        PREF_WEBFILTERING_RINGTONES("wfRingtones", String.class, R.string.zero),
        PREF_WEBFILTERING_STREAMING("wfStreaming", String.class, R.string.zero),
        PREF_WEBFILTERING_WEBMAIL("wfWebMail", String.class, R.string.zero),
        PREF_WEBFILTERING_PHOTO_SEARCHES("wfPhotoSearches", String.class, R.string.zero),

        PREF_PASSWORDSAFE_FILE("password_safe_file", String.class, R.string.empty_string),

        PREF_APP_PROTECTED_USE_FINGERPRINT("ap_use_fingerprint", Boolean.class, R.bool.mwManagedMode),

        PREF_APP_PROTECTED_AUTHTYPE("ap_authtype", Integer.class, R.integer.zero),

        PREF_PA_HISTORY_START_TIME("pa_permission_history_starttime", Long.class, R.integer.zero),

        PREF_SCANNER_USAGE_STATS("scanner_usage_stats", Boolean.class, R.bool.usage_stats_default),
        PREF_SCANNER_HUAWEI("scanner_huawei", Boolean.class, R.bool.scanner_huawei_default),
        PREF_ASUS_AUTO_START_AFTER_REBOOT("scanner_asus", Boolean.class, R.bool.asus_auto_start_after_reboot_default),
        PREF_DATA_SAVER("data_saver", Boolean.class, R.bool.data_saver_default),
        PREF_SAMSUNG_INSTALL_APP_GUARD("scanner_samsung_app_guard", Boolean.class, R.bool.scanner_samsung_app_guard_default),

        PREF_CONFIG_MISSING_REMINDER_LAST_NOTIFICATION("configReminderLastNotification", Long.class, R.string.zero),

        PREF_NGE_DEVICE_ACTIVATION_DATE("ngeDeviceActivationDate", Long.class, R.string.zero),


        CLOUD_ENROLLMENT_UNIQUE_APP_ID("uniqueAppId", String.class, R.string.blank_default),

        // Is a cloud message for device config present?
        CLOUD_MESSAGE_ARRIVED("cloudMessageArrived", Boolean.class, R.bool.mwManagedMode),


        PREF_NETWORK_SECURITY_ENABLED("networkSecurityEnabled", Boolean.class, R.bool.mwManagedMode),
        PREF_NETWORK_SECURITY_SENDING_MITM_EVENTS_ENABLED("networkSecuritySendMitmEventsEnabled", Boolean.class, R.bool.mwManagedMode),
        PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED("networkSecurityBackgroundScansEnabled", Boolean.class, R.bool.mwManagedMode),
        
        PREF_NETWORK_SECURITY_COMPANY_SSIDS("networkSecurityCompanySSIDs", String.class, R.string.empty_string),
        PREF_NETWORK_SECURITY_COMPANY_BSSIDS("networkSecurityCompanyBSSIDs", String.class, R.string.empty_string),
        PREF_NETWORK_SECURITY_COMPANY_OUI("networkSecurityCompanyOUIs", String.class, R.string.empty_string),
        PREF_NETWORK_SECURITY_COMPANY_NETWORKS_CHECKS_EXEMPTION("networkSecurityCompanyNetworkChecksExemption", Boolean.class, R.bool.mwManagedMode),

        PREF_CHANGE_ON_INSTALL_SCAN_NOTIFICATION_FLAG("changedScanNotificationFlag", Boolean.class, R.bool.mwManagedMode),

        PREF_NETWORK_SECURITY_LOCATION_SKIPPED("noLocationForNetworkSecurity", Boolean.class, R.bool.mwManagedMode),

        // Live protection hash allow list admin
        PREF_APP_REP_HASH_ALLOWLIST_ADMIN("hashAllowListAdmin", Integer.class, R.integer.zero),

        CLOUD_DEVICE_NAME("cloudDeviceName", String.class, R.string.empty_string),

        // cloud server version string
        CLOUD_SERVER_VERSION("cloudServerVersion", String.class, R.string.empty_string),

        CLOUD_ENROLLMENT_TYPE("cloudEnrollmentParty", String.class, R.string.empty_string),

        PREF_AP_UNLOCK_SHOW_PATTERN("apShowPatternEnabled", Boolean.class, R.bool.ap_protect_config),

        MICROSOFT_TRIGGERED_ACTIVATION("microsoftTriggeredActivation", Boolean.class, R.bool.mwManagedMode),
        MICROSOFT_INTUNE_RETURNING_PACKAGE("intuneReturningPackage", String.class, R.string.empty_string),

        PREF_CLIENT_LOG_LEVEL("clientLogLevel", String.class, R.string.clientLogLevelDefault),

        PREF_WEBFILTERING_EVENT_REPORTING("wfEventReporting", String.class, R.string.empty_string),

        PREF_SECURITY_ADVISOR_DISABLED_CHECKS("saDisabledChecks", Integer.class, R.integer.zero),

        PREF_WEBFILTERING_ACTION_ON_UNAVAILABLE("wfActionOnUnavailable", String.class, R.string.zero),

        // information for home user migration
        CLOUD_MIGRATION_SYNC_URL("migratedSyncUrl", String.class, R.string.empty_string),
        CLOUD_MIGRATION_DEVICE_ID("migrateDeviceId", String.class, R.string.empty_string),

        // SDDS 3.0 stuff
        SDDS3_LAST_VDL_SUPPLEMENT_UPDATE("sdds3LastVdlSupplementUpdate", Long.class, R.string.zero),
        SDDS3_LAST_ML_SUPPLEMENT_UPDATE("sdds3LastMlSupplementUpdate", Long.class, R.string.zero),
        SDDS3_LAST_NP_SUPPLEMENT_UPDATE("sdds3LastNpSupplementUpdate", Long.class, R.string.zero),
        SDDS3_ENABLED_VALUE("android_smsec_sdds3_enabled", String.class, R.string.empty_string),
        SDDS3_NP_VALUE("android_smsec_sdds3_np", String.class, R.string.empty_string),
        SDDS3_VDL_VALUE("android_smsec_sdds3_vdl", String.class, R.string.empty_string),
        SDDS3_HOST_PRIMARY_VALUE("android_smsec_sdds3_host_primary", String.class, R.string.empty_string),
        SDDS3_HOST_SECONDARY_VALUE("android_smsec_sdds3_host_secondary", String.class, R.string.empty_string),
        SDDS3_CONFIG_HASH_CODE("sddsConfigHashCode", Integer.class, R.integer.zero),

        UAV_FEATURE_PRESENT("uav_feature_present", Boolean.class, R.bool.mwManagedMode),

        IXM_AUTO_ENROLLMENT_DATA("ixm_auto_enrollment_data", String.class, R.string.empty_string),
        IXM_AUTO_ENROLLMENT_CHECKIN_URI("ixm_auto_enrollment_checkin_uri", String.class, R.string.empty_string),

        XDR_APP_DETAILS("xdr_app_details", Boolean.class, R.bool.mwManagedMode),

        // management app (SMC) decommissioning
        DECOMMISSION_RESTRICTED("decommissionRestricted", Boolean.class, R.bool.mwManagedMode),
        DECOMMISSION_OVERRIDDEN("decommissionOverridden", Boolean.class, R.bool.mwManagedMode),

        // allow list for accessibility service protection
        ACCESSIBILITY_SERVICE_ALLOW_LIST("accessibility_service_allow_list", String.class, R.string.accessibility_service_allow_list_default),
        
        // other
        PREF_OTP_ACCOUNT_COUNT("OTP_account_count", Integer.class, R.integer.zero),

        // loss and theft
        SMS_PIN("sms_pin", String.class, R.string.lt_empty_default),
        PHONE_NUMBERS("phone_numbers", String.class, R.string.lt_empty_default),
        DB_SIM_SERIAL_PREF("sim_serial", String.class, R.string.lt_empty_default),
        DB_PHONE_ID_PREF("phone_id", String.class, R.string.lt_empty_default),
        DB_DEVICE_OWNER_PREF("device_owner", String.class, R.string.lt_empty_default),
        LT_DETECT_SIM_CHANGE("lt_detect_sim_change", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_ALARM("lt_enable_alarm", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_LOCATE("lt_enable_locate", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_BATTERY_LOW("lt_enable_battery_low", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_LOCK("lt_enable_lock", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_UNLOCK("lt_enable_unlock", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_UNPROTECT("lt_enable_unprotect", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_WIPE("lt_enable_wipe", Boolean.class, R.bool.lt_feature_default),
        LT_ENABLE_SDCARD_WIPE("lt_enable_sdcard_wipe", Boolean.class, R.bool.lt_feature_default),
        LT_WIPE_MODE_AUDIO_FILES("lt_wipe_mode_audio", Boolean.class, R.bool.lt_feature_default),
        LT_WIPE_MODE_PICTURES("lt_wipe_mode_pictures", Boolean.class, R.bool.lt_feature_default),
        LT_WIPE_MODE_MOVIES("lt_wipe_mode_movies", Boolean.class, R.bool.lt_feature_default),
        LT_WIPE_MODE_DOWNLOADS("lt_wipe_mode_downloads", Boolean.class, R.bool.lt_feature_default),
        LT_WIPE_MODE_OTHER_FILES("lt_wipe_mode_other", Boolean.class, R.bool.lt_feature_default),
        LT_SECURE_WIPE_STARTED_FROM("lt_secure_wipe_started_from", String.class, R.string.lt_empty_default),
        LT_PASSWORD_WARNING_DISPLAYED("lt_password_warning_displayed", Boolean.class, R.bool.lt_feature_default),
        LT_NEVER_ASK_AGAIN_NOT_CONFIGURED("lt_never_ask_again_not_configured", Boolean.class, R.bool.lt_feature_default),
        LT_RANSOMWARE_ACTIVE("lt_ransomware_active", Boolean.class, R.bool.lt_feature_default),

        // spam protection
        PREF_SMS_MMS_FILTERING_SETTING("sp_sms_mms_filtering", Boolean.class, R.bool.lt_feature_default),
        PREF_CALL_FILTERING_SETTING("sp_call_filtering", Boolean.class, R.bool.lt_feature_default),
        PREF_BLOCK_NOT_IN_CONTACTS_CALL("sp_block_not_in_contacts", Boolean.class, R.bool.lt_feature_default),
        PREF_BLOCK_NUMBERS_CALL("sp_block_numbers", Boolean.class, R.bool.lt_feature_default),
        PREF_BLOCK_UNKNOWN_NUMBERS_CALL("sp_block_unknown_numbers", Boolean.class, R.bool.lt_feature_default),
        PREF_CONTACTS_NEVER_BLOCKED_CALL("sp_contacts_never_blocked", Boolean.class, R.bool.lt_feature_default),
        /**
         * Secured entries are hashed in this declaration order. Adding, removing or reordering any
         * entry not listed in UNSECURED_PREFERENCES changes the bytes fed to the digest. A
         * preference_hash stored before such a change then differs from a fresh one until
         * updatePreferenceHash runs again. PREFERENCE_HASH must stay in the unsecured list;
         * otherwise the hash would cover its own previous value.
         */
        ;

        // array of preferences that are *not* secured
        final static Preferences UNSECURED_PREFERENCES[] = new Preferences[]
        {
                PREF_CLEAR_DEFAULT_HANDLER,
                MANAGEDMODE,
                DB_UPDATEPENDING_PREF,
                DB_EULA_KEY,
                PREF_TRACE_LOG_LEVEL,
                DB_GUID_PREF,
                PREFERENCE_HASH,
                PREF_SCANNER_SELFTEST,
                PREF_SCANNER_INITIAL,
                PREF_APP_PROTECTED_APPS_AMOUNT,
                PREF_APP_REP_HASH_ALLOWLIST_ADMIN,
                PREF_LIVE_PROTECTION_MODE,
                PREF_TRACKING_ENABLED,
                PREF_THREAT_REMINDER_LAST_NOTIFICATION,
                CLOUD_MESSAGES_LAST_DISPLAYED,
                CLOUD_SYNC_LAST_ATTEMPT,
                CLOUD_SYNC_LAST_SUCCESSFUL,
                CLOUD_MESSAGES_LAST_DISPLAYED,
                CLOUD_ENROLLMENT_DONE,
                CLOUD_UNENROlLMENT_TIMESTAMP,
                PREF_NO_ACCESSIBILITY_SERVICE,
                PREF_ACCESSIBILITY_SERVICE_ENABLED,
                WEB_POLICY_PRESENT,
                HOME_MANAGED,
                PREF_PASSWORDSAFE_FILE,
                PREF_PA_HISTORY_START_TIME,
                PREF_CONFIG_MISSING_REMINDER_LAST_NOTIFICATION,
                PREF_SCANNER_USAGE_STATS,
                PREF_SCANNER_HUAWEI,
                PREF_ASUS_AUTO_START_AFTER_REBOOT,
                PREF_DATA_SAVER,
                PREF_SAMSUNG_INSTALL_APP_GUARD,
                PREF_NGE_DEVICE_ACTIVATION_DATE,
                PREF_CHANGE_ON_INSTALL_SCAN_NOTIFICATION_FLAG,
                PREF_WEB_FILTERING_NOTIFICATION_ENABLED,
                PREF_NETWORK_SECURITY_LOCATION_SKIPPED,
                PREF_AP_UNLOCK_SHOW_PATTERN,
                PREF_CLIENT_LOG_LEVEL,
                SCANNER_POLICY_PRESENT,
                CLOUD_MIGRATION_SYNC_URL,
                CLOUD_MIGRATION_DEVICE_ID,
                WIFI_POLICY_PRESENT,
                SDDS3_LAST_VDL_SUPPLEMENT_UPDATE,
                SDDS3_LAST_ML_SUPPLEMENT_UPDATE,
                SDDS3_LAST_NP_SUPPLEMENT_UPDATE,
                SDDS3_CONFIG_HASH_CODE,
                UAV_FEATURE_PRESENT,
                IXM_AUTO_ENROLLMENT_CHECKIN_URI,
                IXM_AUTO_ENROLLMENT_DATA,
                XDR_APP_DETAILS,
                ACCESSIBILITY_SERVICE_ALLOW_LIST,
                PREF_OTP_ACCOUNT_COUNT,
        };

        /**
         * None of these is in UNSECURED_PREFERENCES, so writing or removing any of them recomputes
         * the hash. Their order here has no effect on hashing, which follows declaration order.
         */
        private static final Preferences resetPreferences[] = new Preferences[]
                {
                        PREF_SCANNER_SCAN_SYSTEM_APPS,
                        PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION,
                        PREF_STORAGE_OBSERVER_SETTING,
                        PREF_SCANNER_SCAN_SDCARD,
                        PREF_SAV_ONLINE_UPDATE_MODE,
                        PREF_TRACE_VERBOSE_TRACING,
                        PREF_SCANNER_SCAN_PUA,
                        PREF_SCHEDULE_START_TIME,
                        PREF_SCHEDULE_ENABLE,
                        PREF_SCHEDULE_SETTING,
                        PREF_WEBFILTERING_MODE,
                        PREF_WEBFILTERING_ADULT,
                        PREF_WEBFILTERING_ALCOHOL,
                        PREF_WEBFILTERING_VIOLENCE,
                        PREF_WEBFILTERING_HATE,
                        PREF_WEBFILTERING_DRUGS,
                        PREF_WEBFILTERING_WEAPONS,
                        PREF_WEBFILTERING_HACKING,
                        PREF_WEBFILTERING_GAMBLING,
                        PREF_WEBFILTERING_SPYWARE,
                        PREF_WEBFILTERING_SPAM,
                        PREF_WEBFILTERING_PHISHING,
                        PREF_WEBFILTERING_CRIME,
                        PREF_WEBFILTERING_PROXY,
                        PREF_WEBFILTERING_TASTELESS,
                        PREF_WEBFILTERING_BLACKLIST,
                        PREF_WEBFILTERING_WHITELIST,
                        PREF_APP_PROTECT_ONLY_TRUSTED,
                        PREF_APP_PROTECTION_PASSWORD,
                        PREF_APP_PROTECTION_RECOVERY_PASSWORD,
                        PREF_APP_PROTECT_MODE,
                        PREF_WEBFILTERING_PHOTO_SEARCHES,
                        PREF_WEBFILTERING_WEBMAIL,
                        PREF_WEBFILTERING_STREAMING,
                        PREF_WEBFILTERING_RINGTONES,
                        PREF_WEBFILTERING_PERSONALS_DATING,
                        PREF_WEBFILTERING_P2P,
                        PREF_WEBFILTERING_DOWNLOADS,
                        PREF_WEBFILTERING_CHAT,
                        PREF_WEBFILTERING_BLOGS_FORUM,
                        PREF_WEBFILTERING_SEX_EDUCATION,
                        PREF_WEBFILTERING_TRANSLATORS,
                        PREF_WEBFILTERING_SWIMWEAR,
                        PREF_WEBFILTERING_SPORTS,
                        PREF_WEBFILTERING_SHOPPING,
                        PREF_WEBFILTERING_RELIGION,
                        PREF_WEBFILTERING_GAMES,
                        PREF_WEBFILTERING_FASHIONBEAUTY,
                        PREF_WEBFILTERING_ENTERTAINMENT,
                        PREF_APP_PROTECTION_PASSWORD_NEW,
                        CLOUD_ENROLLMENT_UNIQUE_APP_ID,
                        PREF_WEB_FILTERING_ENABLED,
                        PREF_NETWORK_SECURITY_ENABLED,
                        PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED,
                        PREF_WEBFILTERING_EVENT_REPORTING,
                        PREF_NETWORK_SECURITY_SENDING_MITM_EVENTS_ENABLED,
                        PREF_NETWORK_SECURITY_COMPANY_BSSIDS,
                        PREF_NETWORK_SECURITY_COMPANY_SSIDS,
                        PREF_NETWORK_SECURITY_COMPANY_OUI,
                        PREF_NETWORK_SECURITY_COMPANY_NETWORKS_CHECKS_EXEMPTION
                };

        private static final Preferences securedPreferences[];

        // initialize securedPreferences
        static {
            // This block runs after the array initializers above it, in textual order, and
            // isSecured() reads UNSECURED_PREFERENCES. Moved above that declaration, isSecured()
            // would iterate a null array and class initialization would fail.
            ArrayList<Preferences> list = new ArrayList<Preferences>();
            for (Preferences pref : Preferences.values()) {
                if (pref.isSecured()) {
                    list.add(pref);
                }
            }
            // The result keeps declaration order, which is the order in which updatePreferenceHash
            // feeds values.
            securedPreferences = list.toArray(new Preferences[list.size()]);
        }

        /**
         * The preference key string.
         */
        private final String mKey;

        /**
         * The data type of the preference value.
         */
        private final Type mType;

        /**
         * The resource ID of the default value. All preferences must have a default value.
         */
        private final int mDefValueResId;


        /**
         * Constructor.
         *

         * @param key
         *            The preference key string.
         * @param type
         *            The data type of the preference value.
         */
        private Preferences(final String key, final Type type, final int pDefValueResId) {
            // The default resource must suit the reader for the type. Boolean defaults are read
            // with Resources.getBoolean, Integer with getInteger and String with getString, while
            // Long and Float defaults are read as strings and parsed. A wrong pairing shows up
            // only when the value is read or hashed.
            mKey = key;
            mType = type;
            mDefValueResId = pDefValueResId;
        }

        /**
         * Search a preference enum by given key string.
         *

         * @param key
         *            The key string.
         * @return The found preference enum or <code>null</code>.
         */
        public static Preferences enumOfKey(final String key) {

            // This is a linear scan over all constants on each call. Matching is case-sensitive,
            // and a null or unknown key returns null.
            for (final Preferences pref : values()) {

                if (pref.getKey().equals(key)) {
                    return pref;
                }
            }

            return null;
        }

        /**
         *
         * @return The array returned is a static member and must not be modified. Note - never change this array.
         */
        static Preferences[] getSecuredPreferences() {
            // This same array instance is the monitor every write and updatePreferenceHash lock
            // on. Returning a copy or reassigning the field would drop the mutual exclusion
            // between writers and the hash computation.
            return securedPreferences;
        }


        /**
         * This returns the internal array itself, so a caller that writes into it changes what
         * every later call sees.
         */
        public static Preferences[] valuesToReset() {
            return resetPreferences;
        }

        /**
         * Get the resource ID of the default value (which must be defined for every preference).
         *

         * @return The resource ID of the default value.
         */
        public int getDefValueResId() {
            return mDefValueResId;
        }

        /**
         * Get the key string.
         *

         * @return The preference key string
         */
        public String getKey() {
            return mKey;
        }

        /**
         * Get the data type of the preference.
         *

         * @return The data type of the preference
         */
        public Type getType() {
            return mType;
        }

        /**
         * Scans the unsecured list by identity. It runs on every put and remove, so its cost grows
         * with the list length.
         */
        public boolean isSecured() {
            for (Preferences not_secured_pref : UNSECURED_PREFERENCES) {
                if (not_secured_pref == this) return false;
            }
            return true;
        }

        /**
         * Get the string of the preference (this is identical to {@link #getKey()}).
         *

         * @return The preference key string.
         */
        @Override
        public String toString() {
            // Because toString() returns the key, toString() and getKey() address the same stored
            // entry, while name() gives the constant name.
            return mKey;
        }

    }


    /**
     * Check if the given preference key exists in the shared preferences.
     *

     * @param key
     *            The preference key.
     * @return <code>true</code> if the key is contained in the shared preferences, <code>false</code> otherwise.
     */
    public boolean contains(final Preferences key) {
        // Reports only stored keys. A preference still on its resource default returns false.
        return getSharedPreferences().contains(key.getKey());
    }

    /**
     * Get a boolean value corresponding to a given preference. The default value is obtained from the resources.
     *

     * @param key
     *            The corresponding preference.
     * @return The preference value or the default value as defined in the resources.
     */
    public boolean getBoolean(final Preferences key) {
        return getBoolean(key, context.getResources().getBoolean(key.getDefValueResId()));
    }

    /**
     * Get a boolean value corresponding to a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param defValue
     *            The default value.
     * @return The preference value or the default value.
     */
    public synchronized boolean getBoolean(final Preferences key, final boolean defValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type;
        // the other typed getters behave the same way.
        return getSharedPreferences().getBoolean(key.getKey(), defValue);
    }

    /**
     * Get the device GUID. The GUID is generated lazily by {@link #getUniqueDeviceId()}.
     *

     * @return The device GUID string or an empty string if no GUID has been generated so far.
     */
    public String getDeviceGuid() {
        // get the GUID
        return getSharedPreferences().getString(Preferences.DB_GUID_PREF.toString(), "");
    }

    /**
     * Get an integer value corresponding to a given preference. The default value is obtained from the resources.
     *

     * @param key
     *            The corresponding preference.
     * @return The preference value or the default value as defined in the resources.
     */
    public int getInt(final Preferences key) {
        return getInt(key, context.getResources().getInteger(key.getDefValueResId()));
    }

    /**
     * Get an integer value corresponding to a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param defValue
     *            The default value.
     * @return The preference value or the default value.
     */
    public synchronized int getInt(final Preferences key, final int defValue) {
        return getSharedPreferences().getInt(key.getKey(), defValue);
    }

    /**
     * Shorthand to get the date of the last successful sync.
     */
    public synchronized String getLastSuccessfulSyncDate() {
        long last = getLong(Preferences.CLOUD_SYNC_LAST_SUCCESSFUL);
        // A stored 0 means there has been no successful sync and yields null.
        if (last == 0) {
            return null;
        }
        Date lastDate = new Date(last);
        // The result uses the device's default locale and time zone, so the same stored value can
        // print differently on another device.
        return DateFormat.getDateTimeInstance().format(lastDate);
    }

    /**
     * Get a long value corresponding to a given preference. The default value is obtained from the resources.
     *

     * @param key
     *            The corresponding preference.
     * @return The preference value or the default value as defined in the resources.
     */
    public long getLong(final Preferences key) {
        // Long defaults are kept as string resources and parsed, so a non-numeric string throws
        // NumberFormatException.
        return getLong(key, Long.parseLong(context.getResources().getString(key.getDefValueResId())));
    }

    /**
     * Get a long value corresponding to a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param defValue
     *            The default value.
     * @return The preference value or the default value.
     */
    public synchronized long getLong(final Preferences key, final long defValue) {
        return getSharedPreferences().getLong(key.getKey(), defValue);
    }

    /**
     * Get the {@link SharedPreferences} instance.
     *

     * @return The {@link SharedPreferences} instance.
     */
    public SharedPreferences getSharedPreferences() {
        // Every call registers the change listener again, so any read or write through this
        // accessor attaches it. isDbUpdatePending bypasses this accessor.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.registerOnSharedPreferenceChangeListener(listener);
        return pref;
    }

    /**
     * Get a string value corresponding to a given preference. The default value is obtained from the resources.
     *

     * @param key
     *            The corresponding preference.
     * @return The preference value or the default value as defined in the resources.
     */
    public String getString(final Preferences key) {
        return getString(key, context.getResources().getString(key.getDefValueResId()));
    }

    /**
     * Get a string value corresponding to a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param defValue
     *            The default value.
     * @return The preference value or the default value.
     */
    public synchronized String getString(final Preferences key, final String defValue) {
        return getSharedPreferences().getString(key.getKey(), defValue);
    }


    /**
     * Get the device's unique ID. It is a hash over the stored GUID (a new random GUID is generated and stored if none is present)
     * and the Android ID. The result is cached.
     *

     * @return The device's unique ID or a single zero byte if no message digest is available.
     */
    @SuppressLint("HardwareIds")
    public byte[] getUniqueDeviceId() {
        // The constructor calls this, so the field is normally filled once at startup. After that,
        // the cached array itself is returned to callers.
        if (null == uniqueDeviceId) {
            // The elapsed time is measured only for the debug trace below.
            long time = System.currentTimeMillis();
            // lazily obtain the unique ID
            String uniqueId;
            // already got a GUID?
            if (hasDeviceGuid()) {
                // yes, take it ...
                uniqueId = getDeviceGuid();
            }
            else {
                // no, generate a new one ...
                uniqueId = UUID.randomUUID().toString();
            }
            // hash the GUID together with the Android ID
            final MessageDigest sha256MessageDigest = DataStore.getSha256Digest();
            if (null == sha256MessageDigest) {
                // Nothing is cached or stored on this path, so every later call tries again. A
                // GUID generated above is discarded.
                return new byte[] { 0 };
            }
            sha256MessageDigest.reset();
            // The GUID bytes go in before the Android ID, and swapping the order changes the
            // result. When ANDROID_ID is null, the ID is a hash of the GUID alone.
            sha256MessageDigest.update(uniqueId.getBytes(StandardCharsets.UTF_8));
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (null != androidId) {
                sha256MessageDigest.update(androidId.getBytes(StandardCharsets.UTF_8));
            }
            // DB_GUID_PREF is unsecured, so the putString below does not recompute the hash. If it
            // did, the value cached here would be returned rather than computed again.
            uniqueDeviceId = sha256MessageDigest.digest();
            // The GUID is stored only the first time, so later runs reuse it and the ID stays
            // stable while ANDROID_ID is unchanged. Changing either one changes the ID and with it
            // the preference hash.
            if (!hasDeviceGuid()) {
                putString(Preferences.DB_GUID_PREF, uniqueId);
            }
            long elapsed = System.currentTimeMillis() - time;
            // For example, elapsed = 1234 logs "1 s + 234 ms."
            TraceLog.logDebugWithTag("SMSec: Preferences", "initial call to getUniqueDeviceId() needed " + (elapsed / 1000) + " s + " + (elapsed % 1000) + " ms.");
        }
        return uniqueDeviceId;
    }

    /**
     * Check if a cloud policy is present.
     *

     * @return <code>true</code> if a cloud policy is present, <code>false</code> otherwise.
     */
    public boolean isCloudPolicyPresent() {
        // Uses a literal false default, not the entry's resource default.
        return getSharedPreferences().getBoolean(Preferences.CLOUD_POLICY_PRESENT.toString(), false);
    }

    /**
     * Check if currently only a cloud connection is managing the client (no homeuser).
     */
    public boolean isCloudOnlyManaged() {
        // For example, cloud managed true and home managed true gives false.
        return isCloudManaged() && !isHomeManaged();
    }

    /**
     * Check if a GUID has been generated so far.
     *

     * @return <code>true</code> if generated, <code>false</code> otherwise.
     */
    public boolean hasDeviceGuid() {
        // True for any stored value, including an empty string. getDeviceGuid returns the same
        // result for that case and for absence.
        return getSharedPreferences().contains(Preferences.DB_GUID_PREF.toString());
    }

    /**
     * Check if client is managed in a home user environment
     *

     * @return true if managed in home user env
     */
    public boolean isHomeManaged() {
        return getSharedPreferences().getBoolean(Preferences.HOME_MANAGED.toString(), false);
    }

    /**
     * Check if client is managed through cloud
     *

     * @return true if managed in cloud
     */
    public boolean isCloudManaged() {
        return getSharedPreferences().getBoolean(Preferences.CLOUD_MANAGED.toString(), false);
    }

    /**
     * Check if the client is managed by the management app (SMC).
     *
     * @return state of {@link Preferences#MANAGEDMODE}
     */
    public boolean isManaged() {
        return getBoolean(Preferences.MANAGEDMODE);
    }

    /**
     * Check if the user chose not to be asked again while loss and theft is not configured.
     *
     * @return state of {@link Preferences#LT_NEVER_ASK_AGAIN_NOT_CONFIGURED}
     */
    public boolean isNeverAskAgainNotConfigured() {
        return getBoolean(Preferences.LT_NEVER_ASK_AGAIN_NOT_CONFIGURED);
    }

    /**
     * Check if the loss and theft ransomware lock is active.
     *
     * @return state of {@link Preferences#LT_RANSOMWARE_ACTIVE}
     */
    public boolean isRansomwareActive() {
        return getBoolean(Preferences.LT_RANSOMWARE_ACTIVE);
    }

    /**
     * Check if the management app (SMC) may not decommission the device.
     *
     * @return state of {@link Preferences#DECOMMISSION_RESTRICTED}
     */
    public boolean isDecommissionRestricted() {
        return getBoolean(Preferences.DECOMMISSION_RESTRICTED);
    }

    /**
     * Check if a decommission restriction has been overridden.
     *
     * @return state of {@link Preferences#DECOMMISSION_OVERRIDDEN}
     */
    public boolean isDecommissionOverridden() {
        return getBoolean(Preferences.DECOMMISSION_OVERRIDDEN);
    }

    /**
     * Loss and theft is unprotected while no SMS password is stored: SMS commands are then ignored.
     */
    public boolean isUnprotected() {
        return getString(Preferences.SMS_PIN, "").length() == 0;
    }

    /**
     * Loss and theft is unlocked while no trusted phone number is stored: no one may send commands.
     */
    public boolean isUnlocked() {
        return getString(Preferences.PHONE_NUMBERS, "").length() == 0;
    }

    /**
     * Check wether the user allowed us to track device usage data.
     *

     * @return state of {@link Preferences#PREF_TRACKING_ENABLED}
     */
    public boolean isTrackingEnabled() {
        return getBoolean(Preferences.PREF_TRACKING_ENABLED);
    }

    /**
     * Set a boolean value for a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param value
     *            The new preference value.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     */
    public synchronized boolean putBoolean(final Preferences key, final boolean value) {
        // Locks are taken in this order: the instance monitor, then this array.
        // updatePreferenceHash takes only the array, so it stays serialized against writers even
        // when called directly.
        synchronized (Preferences.getSecuredPreferences()) {
            final SharedPreferences.Editor editor = getSharedPreferences().edit();
            // commit() writes synchronously and reports success. The value is committed before the
            // hash is recomputed, so the hash covers the new value. A reader that does not hold
            // the array lock can see the new value alongside the old hash in between. For a
            // secured key, the returned result is that of the hash write alone.
            boolean result = editor.putBoolean(key.getKey(), value).commit();
            if (key.isSecured()) {
                result = updatePreferenceHash();
            }
            return result;
        }
    }

    /**
     * Set a boolean value for a given preference if not present.
     *

     * @param key
     *            The corresponding preference.
     * @param value
     *            The new preference value.
     */
    public synchronized void putBooleanIfAbsent(final Preferences key, final boolean value) {
        synchronized (Preferences.getSecuredPreferences()) {
            // The check and the write run under the same two locks, so no other writer going
            // through this class can store the key in between. putBoolean takes both monitors
            // again, which Java allows because monitors are reentrant.
            if (!contains(key)) {
                putBoolean(key, value);
            }
        }
    }

    /**
     * Set an integer value for a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param value
     *            The new preference value.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     */
    public synchronized boolean putInt(final Preferences key, final int value) {
        synchronized (Preferences.getSecuredPreferences()) {
            final SharedPreferences.Editor editor = getSharedPreferences().edit();
            boolean result = editor.putInt(key.getKey(), value).commit();
            if (key.isSecured()) {
                result = updatePreferenceHash();
            }
            return result;
        }
    }

    /**
     * Set a long value for a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param value
     *            The new preference value.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     */
    public synchronized boolean putLong(final Preferences key, final long value) {
        synchronized (Preferences.getSecuredPreferences()) {
            final SharedPreferences.Editor editor = getSharedPreferences().edit();
            boolean result = editor.putLong(key.getKey(), value).commit();
            if (key.isSecured()) {
                result = updatePreferenceHash();
            }
            return result;
        }
    }

    /**
     * Set a string value for a given preference.
     *

     * @param key
     *            The corresponding preference.
     * @param value
     *            The new preference value.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     */
    public synchronized boolean putString(final Preferences key, final String value) {
        synchronized (Preferences.getSecuredPreferences()) {
            final SharedPreferences.Editor editor = getSharedPreferences().edit();
            boolean result = editor.putString(key.getKey(), value).commit();
            if (key.isSecured()) {
                result = updatePreferenceHash();
            }
            return result;
        }
    }

    /**
     * Remove a preference.
     *

     * @param key
     *            The corresponding preference.
     * @return <code>true</code> on success, <code>false</code> otherwise.
     */
    public synchronized boolean removePreference(final Preferences key) {
        synchronized (Preferences.getSecuredPreferences()) {
            final SharedPreferences.Editor editor = getSharedPreferences().edit();
            // After removal the hash reads the resource default for this key. A removed preference
            // therefore hashes the same as one explicitly set to its default.
            boolean result = editor.remove(key.getKey()).commit();

            if (key.isSecured()) {
                result = updatePreferenceHash();
            }
            return result;
        }
    }

    /**
     * Recompute the hash over all secured preferences and store it.
     *

     * @return <code>true</code> on success, <code>false</code> otherwise.
     */
    // CHECKSTYLE:OFF
    public boolean updatePreferenceHash() {
        synchronized (Preferences.getSecuredPreferences()) {
            final SharedPreferences sharedPrefs = getSharedPreferences();
            // start a new hash calculation
            messageDigest.reset();
            // add an indication that this is a hash over the preferences
            messageDigest.update(DataStore.Table.PREFERENCES.toString().getBytes(StandardCharsets.UTF_8));
            for (final Preferences preference : Preferences.getSecuredPreferences()) {
                // Types are compared by identity with the entry's declared class, and an entry
                // matching none of these branches contributes no bytes. Each value goes in as text
                // with no separator: true becomes "true", an int 5 becomes "5", a long 0 becomes
                // "0". For example, string values "ab" then "c" feed the same bytes as "a" then
                // "bc".
                if (preference.getType() == Boolean.class) {
                    // A stored value of another type throws ClassCastException here. Only the Long
                    // branch catches it, so a mismatch in this or the String, Integer or Float
                    // branch leaves the method and no hash is written.
                    final boolean value = sharedPrefs.getBoolean(preference.getKey(), context.getResources().getBoolean(preference.getDefValueResId()));
                    messageDigest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                }
                else if (preference.getType() == String.class) {
                    final String value = sharedPrefs.getString(preference.getKey(), context.getResources().getString(preference.getDefValueResId()));
                    messageDigest.update(value.getBytes(StandardCharsets.UTF_8));
                }
                else if (preference.getType() == Integer.class) {
                    final Integer value = sharedPrefs.getInt(preference.getKey(), context.getResources().getInteger(preference.getDefValueResId()));
                    messageDigest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                }
                else if (preference.getType() == Float.class) {
                    // No entry in the enum declares Float.class, so this branch runs only once
                    // such an entry exists. Its default must then be a string resource that
                    // Float.parseFloat accepts.
                    final Float value = sharedPrefs.getFloat(preference.getKey(), Float.parseFloat(context.getResources().getString(preference.getDefValueResId())));
                    messageDigest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                }
                else if (preference.getType() == Long.class) {
                    Long value;
                    // The default is parsed outside the try, so a default resource that is not a
                    // decimal long throws NumberFormatException instead of falling back.
                    final long defaultLong = Long.parseLong(context.getResources().getString(preference.getDefValueResId()));
                    try {
                        // fall back to the default if the stored value is not a Long
                        value = sharedPrefs.getLong(preference.getKey(), defaultLong);
                    }
                    catch (ClassCastException ex) {
                        // A stored value of another type is hashed as the default, giving the same
                        // hash as a store that holds the default value.
                        value = defaultLong;
                    }
                    messageDigest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                }
            }
            // store the hash value
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // The device ID is fed in as the last input before the digest completes. The same
            // preference values therefore hash differently on another device, or after the stored
            // GUID or ANDROID_ID changes. The hash is written with a raw editor rather than
            // putString, so storing it never re-enters this method.
            return editor.putString(Preferences.PREFERENCE_HASH.getKey(), SqliteDataStore.toHex(messageDigest.digest(getUniqueDeviceId()))).commit();
        }
    }

}
