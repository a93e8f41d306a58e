/*
 * Maps each violation type string from a compliance report to the text resources and fix behaviour
 * the client shows for it. Each constant holds a type key and three string resource ids:
 * ViolationHandler uses resInfo for the summary, resFixIt for the details and resFixItInfo for the
 * title. Each constant also holds either a settings intent action or a ViolationActionFactory.
 * getEComplianceViolation4Type turns an incoming type string into a constant, and the constant's
 * factory then builds the handler that reads these values back through the getters. Constants
 * built with a plain action string get the generic ViolationHandler factory, which turns that
 * action into the fix intent.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.provider.Settings;

import app.startup.ResourceIds;
import violation.ViolationActionFactory;

public enum EComplianceViolation {

    /**
     * A resInfo of 0 means no summary resource, so ViolationHandler.getSummary returns the
     * violation's raw info text. This constant is also the fallback for every type string that
     * matches no key.
     */
    KEY_UNKNOWN("unknown", 0, ResourceIds.fix_it_default, ResourceIds.fix_it_info_default, new SettingsViolationHandler.SettingsViolationHandlerFactory()),
    KEY_GENERAL_MANAGED("general_managed", ResourceIds.info_general_managed, ResourceIds.fix_it_default, ResourceIds.fix_it_info_general_managed, new SettingsViolationHandler.SettingsViolationHandlerFactory()),
    /**
     * This uses the string-action constructor, so the generic ViolationHandler builds the fix as
     * new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).
     */
    KEY_GENERAL_DATA_ROAMING_ENABLED("general_data_roaming_enabled", ResourceIds.info_data_roaming, ResourceIds.fix_it_data_roaming, ResourceIds.fix_it_info_data_roaming, Settings.ACTION_DATA_ROAMING_SETTINGS),
    KEY_GENERAL_PASSCODE_PRESENT("general_passcode_present", ResourceIds.info_passcode, ResourceIds.fix_it_passcode, ResourceIds.fix_it_info_passcode, new PasswordViolationHandler.PasswordViolationHandlerFactory()),
    KEY_GENERAL_MAX_CLIENT_SYNC_GAP("general_max_client_sync_gap", ResourceIds.info_max_client_sync_gap, ResourceIds.fix_it_default, ResourceIds.fix_it_info_max_client_sync_gap, new MobileControlViolationHandler.MobileControlViolationHandlerFactory()),
    KEY_GENERAL_MIN_CLIENT_VERSION("general_min_clientversion", ResourceIds.info_min_client_version, ResourceIds.fix_it_min_client_version, ResourceIds.fix_it_info_min_client_version, new PlayStoreViolationAction.Factory()),
    KEY_GENERAL_MIN_OS_VERSION("general_min_osversion", ResourceIds.info_min_os_version, ResourceIds.fix_it_default, ResourceIds.fix_it_info_min_os_version, new SettingsViolationHandler.SettingsViolationHandlerFactory()),
    KEY_GENERAL_MAX_OS_VERSION("general_max_osversion", ResourceIds.info_max_os_version, ResourceIds.fix_it_default, ResourceIds.fix_it_info_max_os_version, new SettingsViolationHandler.SettingsViolationHandlerFactory()),
    KEY_GENERAL_VOICE_ROAMING_ENABLED("general_voice_roaming_enabled", ResourceIds.info_voice_roaming, ResourceIds.fix_it_default, ResourceIds.fix_it_info_default, new SettingsViolationHandler.SettingsViolationHandlerFactory()),
    /**
     * The three app-list constants have resInfo 0, so their summary is the raw info text. Their
     * handlers read the package name from between the parentheses in that text.
     */
    KEY_GENERAL_MANDATORY_APPS("general_mandatory_apps", 0, ResourceIds.fix_it_mandatory_apps, ResourceIds.fix_it_info_mandatory_apps, new MarketAppViolationHandler.MarketAppViolationHandlerFactory()),
    KEY_GENERAL_BLACKLISTED_APPS("general_blacklisted_apps", 0, ResourceIds.fix_it_uninstall_app, ResourceIds.fix_it_info_uninstall_app, new UninstallAppViolationHandler.UninstallAppViolationHandlerFactory()),
    KEY_GENERAL_WHITELISTED_APPS("general_whitelisted_apps", 0, ResourceIds.fix_it_uninstall_app, ResourceIds.fix_it_info_uninstall_app, new UninstallAppViolationHandler.UninstallAppViolationHandlerFactory()),
    /**
     * The trailing true sets mForSmsec. Only this constant, the other two scan-result constants
     * that follow and KEY_GENERAL_SMSEC_USAGE_ACCESS pass it, and every other constant gets false.
     */
    KEY_GENERAL_SMSEC_MAX_SYNC_GAP("general_smsec_max_scan_gap", ResourceIds.info_max_scan_gap, ResourceIds.fix_it_max_scan_gap, ResourceIds.fix_it_info_max_scan_gap, new ScanViolationHandler.ScanViolationHandlerFactory(), true),
    KEY_GENERAL_SMSEC_MALWARE("general_smsec_malware_allowed", ResourceIds.info_malware, ResourceIds.fix_it_scan, ResourceIds.fix_it_info_scan, new ScanViolationHandler.ScanViolationHandlerFactory(), true),
    KEY_GENERAL_SMSEC_SUSPICIOUS("general_smsec_suspicious_allowed", ResourceIds.info_suspicious, ResourceIds.fix_it_scan, ResourceIds.fix_it_info_scan, new ScanViolationHandler.ScanViolationHandlerFactory(), true),
    KEY_GENERAL_SMSEC_UNWANTED("general_smsec_unwanted_allowed", ResourceIds.info_unwanted, ResourceIds.fix_it_scan, ResourceIds.fix_it_info_scan, new ScanViolationHandler.ScanViolationHandlerFactory(), true),
    KEY_ANDROID_ROOT_ALLOWED("android_root_allowed", ResourceIds.info_root, ResourceIds.fix_it_default, ResourceIds.fix_it_info_root, new SettingsViolationHandler.SettingsViolationHandlerFactory()),
    KEY_ANDROID_NONMARKET_ALLOWED("android_nonmarket_allowed", ResourceIds.info_nonmarket, ResourceIds.fix_it_nonmarket, ResourceIds.fix_it_info_nonmarket, new UnknownSourcesViolationHandler.UnknownSourcesViolationHandlerFactory()),
    KEY_ANDROID_ENCRYPTION_ACTIVE("android_encryption_active", ResourceIds.info_encryption, ResourceIds.fix_it_encryption, ResourceIds.fix_it_info_encryption, new EncryptionViolationHandler.EncryptionViolationHandlerFactory()),
    /**
     * The raw settings action string goes to the generic ViolationHandler, which uses it as the
     * fix intent action.
     */
    KEY_ANDROID_ADB_ALLOWED("android_adb_allowed", ResourceIds.info_adb, ResourceIds.fix_it_adb, ResourceIds.fix_it_info_adb, "android.settings.APPLICATION_DEVELOPMENT_SETTINGS"),
    KEY_KNOX_CONTAINER_ACTIVE("android_knox_container_active", ResourceIds.info_knox_container, ResourceIds.fix_it_default, ResourceIds.fix_it_info_knox_container, new SettingsViolationHandler.SettingsViolationHandlerFactory()),
    KEY_APP_LOCATE_ACTIVE("ios_app_locate_active", ResourceIds.info_app_locate, ResourceIds.fix_it_app_locate, ResourceIds.fix_it_info_app_locate, new LocationViolationHandler.LocationViolationHandlerFactory()),
    KEY_GENERAL_SMSEC_USAGE_ACCESS("general_smsec_usage_access",ResourceIds.info_smsec_usage_access, ResourceIds.fix_it_smsec_usage_access, ResourceIds.fix_it_info_smsec_usage_access, new  UsageAccessViolationHandler.UsageAccessViolationHandlerFactory(), true),
    KEY_ANDROID_USAGE_ACCESS("android_usage_access",ResourceIds.info_android_usage_access, ResourceIds.fix_it_android_usage_access, ResourceIds.fix_it_info_android_usage_access, new MobileControlViolationHandler.MobileControlViolationHandlerFactory()),
    /**
     * ViolationHandler.getSummary swaps in a separate amber resource when this type's info
     * contains "amber".
     */
    KEY_SECURITY_STATUS("general_security_status",ResourceIds.info_security_status, ResourceIds.fix_it_scan, ResourceIds.fix_it_info_scan, new ScanViolationHandler.ScanViolationHandlerFactory());

    /**
     * This is the key matched exactly by getEComplianceViolation4Type, and by substring in
     * ViolationHandler.getSummary.
     */
    private final String mType;
    /**
     * A value of 0 marks "no summary resource" and is checked before any resource lookup.
     */
    private final int mResInfo;
    private final int mResFixIt;
    private final int mResFixItInfo;
    /**
     * This is non-null only for constants built with the string-action constructor. It stays null
     * whenever a factory is passed.
     */
    private final String mAction;
    private final boolean mForSmsec;
    /**
     * Every constant ends up with a non-null factory, either the one passed in or the generic one.
     */
    private final ViolationActionFactory mHandlerFactory;


    /**
     * The action string is always paired with the generic ViolationHandlerFactory, whose
     * getFixIntent wraps mAction in an Intent.
     */
    EComplianceViolation(String type, int resInfo, int resFixIt, int resFixItInfo, String action) {
        mType = type;
        mResInfo = resInfo;
        mResFixIt = resFixIt;
        mResFixItInfo = resFixItInfo;
        mAction = action;
        mForSmsec = false;
        mHandlerFactory = new ViolationHandler.ViolationHandlerFactory();
    }

    /**
     * The action stays null here, so getAction is meaningful only for constants built with the
     * string constructor. The factory's handler supplies the intent.
     */
    EComplianceViolation(String type, int resInfo, int resFixIt, int resFixItInfo, ViolationActionFactory actionFactory) {
        mType = type;
        mResInfo = resInfo;
        mResFixIt = resFixIt;
        mResFixItInfo = resFixItInfo;
        mAction = null;
        mForSmsec = false;
        mHandlerFactory = actionFactory;
    }

    /**
     * This works like the factory constructor, but it also takes the forSmsec flag.
     */
    EComplianceViolation(String type, int resInfo, int resFixIt, int resFixItInfo, ViolationActionFactory actionFactory, boolean forSmsec) {
        mType = type;
        mResInfo = resInfo;
        mResFixIt = resFixIt;
        mResFixItInfo = resFixItInfo;
        mAction = null;
        mForSmsec = forSmsec;
        mHandlerFactory = actionFactory;
    }

    /**
     * Linear scan over values() with a case-sensitive equals. The first match wins, and the keys
     * in the table are all distinct. Unknown, differently cased or null input yields KEY_UNKNOWN.
     * For example, "android_adb_allowed" maps to KEY_ANDROID_ADB_ALLOWED, while
     * "Android_ADB_Allowed" maps to KEY_UNKNOWN.
     */
    public static EComplianceViolation getEComplianceViolation4Type(String violationType) {
        for (EComplianceViolation vt : EComplianceViolation.values()) {
            if (vt.getType().equals(violationType)) {
                return vt;
            }
        }
        return KEY_UNKNOWN;
    }

    /**
     * This returns null for every constant built with a factory.
     */
    public String getAction() {
        return mAction;
    }

    public ViolationActionFactory getHandlerFactory() {
        return mHandlerFactory;
    }

    public int getResFixIt() {
        return mResFixIt;
    }

    public int getResFixItInfo() {
        return mResFixItInfo;
    }

    public int getResInfo() {
        return mResInfo;
    }

    public String getType() {
        return mType;
    }

    /**
     * This is true only for the five constants built with the sixth argument set to true.
     */
    public boolean ismForSmsec() {
        return mForSmsec;
    }
}
