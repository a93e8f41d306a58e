/*
 * Gathers string resource ids as int constants for other code to read. The first group holds fixed
 * literal values under letter-based names. The second group aliases R.string entries that carry
 * the ns_ prefix, so those values come from the generated R class.
 */
package app.tracking;

import com.dalvavio.smsec.R;

/**
 * Contains only static constants, with no state and no methods.
 */
public final class StringIds {
    /**
     * Static final ints set from literals are constant expressions, so the compiler copies each
     * value into every class that reads it. Upper-case names come as a base name plus suffixes 0
     * and 1; K through Z have only the base and 0 forms.
     */
    public static final int stringIdA = 2131887426;
    public static final int stringIdA0 = 2131887492;
    public static final int stringIdA1 = 2131887544;
    public static final int stringIdB = 2131887428;
    public static final int stringIdB0 = 2131887493;
    public static final int stringIdB1 = 2131887545;
    public static final int stringIdC = 2131887429;
    public static final int stringIdC0 = 2131887494;
    public static final int stringIdC1 = 2131887546;
    public static final int stringIdD = 2131887431;
    public static final int stringIdD0 = 2131887495;
    public static final int stringIdD1 = 2131887547;
    public static final int stringIdE = 2131887432;
    public static final int stringIdE0 = 2131887496;
    public static final int stringIdE1 = 2131887548;
    public static final int stringIdF = 2131887433;
    public static final int stringIdF0 = 2131887497;
    public static final int stringIdF1 = 2131887549;
    public static final int stringIdG = 2131887434;
    public static final int stringIdG0 = 2131887498;
    public static final int stringIdG1 = 2131887550;
    public static final int stringIdH = 2131887435;
    public static final int stringIdH0 = 2131887499;
    public static final int stringIdH1 = 2131887551;
    public static final int stringIdI = 2131887436;
    public static final int stringIdI0 = 2131887500;
    public static final int stringIdI1 = 2131888058;
    public static final int stringIdJ = 2131887437;
    public static final int stringIdJ0 = 2131887501;
    public static final int stringIdJ1 = 2131888476;
    public static final int stringIdK = 2131887439;
    public static final int stringIdK0 = 2131887502;
    public static final int stringIdL = 2131887440;
    public static final int stringIdL0 = 2131887503;
    public static final int stringIdM = 2131887444;
    public static final int stringIdM0 = 2131887504;
    public static final int stringIdN = 2131887445;
    public static final int stringIdN0 = 2131887505;
    public static final int stringIdO = 2131887453;
    public static final int stringIdO0 = 2131887506;
    public static final int stringIdP = 2131887454;
    public static final int stringIdP0 = 2131887507;
    public static final int stringIdQ = 2131887455;
    public static final int stringIdQ0 = 2131887508;
    public static final int stringIdR = 2131887456;
    public static final int stringIdR0 = 2131887509;
    public static final int stringIdS = 2131887457;
    public static final int stringIdS0 = 2131887510;
    public static final int stringIdT = 2131887458;
    public static final int stringIdT0 = 2131887511;
    public static final int stringIdU = 2131887459;
    public static final int stringIdU0 = 2131887512;
    public static final int stringIdV = 2131887460;
    public static final int stringIdV0 = 2131887513;
    public static final int stringIdW = 2131887461;
    public static final int stringIdW0 = 2131887514;
    public static final int stringIdX = 2131887462;
    public static final int stringIdX0 = 2131887515;
    public static final int stringIdY = 2131887463;
    public static final int stringIdY0 = 2131887516;
    public static final int stringIdZ = 2131887464;
    public static final int stringIdZ0 = 2131887517;
    /**
     * Lower-case names follow the same pattern, and every letter from a to z has all three forms:
     * base, 0 and 1.
     */
    public static final int stringIdLowerA = 2131886486;
    public static final int stringIdLowerA0 = 2131887465;
    public static final int stringIdLowerA1 = 2131887518;
    public static final int stringIdLowerB = 2131887384;
    public static final int stringIdLowerB0 = 2131887466;
    public static final int stringIdLowerB1 = 2131887519;
    public static final int stringIdLowerC = 2131887385;
    public static final int stringIdLowerC0 = 2131887467;
    public static final int stringIdLowerC1 = 2131887520;
    public static final int stringIdLowerD = 2131887386;
    public static final int stringIdLowerD0 = 2131887468;
    public static final int stringIdLowerD1 = 2131887521;
    public static final int stringIdLowerE = 2131887387;
    public static final int stringIdLowerE0 = 2131887469;
    public static final int stringIdLowerE1 = 2131887522;
    public static final int stringIdLowerF = 2131887388;
    public static final int stringIdLowerF0 = 2131887470;
    public static final int stringIdLowerF1 = 2131887523;
    public static final int stringIdLowerG = 2131887389;
    public static final int stringIdLowerG0 = 2131887471;
    public static final int stringIdLowerG1 = 2131887524;
    public static final int stringIdLowerH = 2131887392;
    public static final int stringIdLowerH0 = 2131887472;
    public static final int stringIdLowerH1 = 2131887525;
    public static final int stringIdLowerI = 2131887393;
    public static final int stringIdLowerI0 = 2131887473;
    public static final int stringIdLowerI1 = 2131887526;
    public static final int stringIdLowerJ = 2131887394;
    public static final int stringIdLowerJ0 = 2131887474;
    public static final int stringIdLowerJ1 = 2131887527;
    public static final int stringIdLowerK = 2131887395;
    public static final int stringIdLowerK0 = 2131887475;
    public static final int stringIdLowerK1 = 2131887528;
    public static final int stringIdLowerL = 2131887396;
    public static final int stringIdLowerL0 = 2131887476;
    public static final int stringIdLowerL1 = 2131887529;
    public static final int stringIdLowerM = 2131887397;
    public static final int stringIdLowerM0 = 2131887477;
    public static final int stringIdLowerM1 = 2131887530;
    public static final int stringIdLowerN = 2131887398;
    public static final int stringIdLowerN0 = 2131887478;
    public static final int stringIdLowerN1 = 2131887531;
    public static final int stringIdLowerO = 2131887399;
    public static final int stringIdLowerO0 = 2131887479;
    public static final int stringIdLowerO1 = 2131887532;
    public static final int stringIdLowerP = 2131887402;
    public static final int stringIdLowerP0 = 2131887480;
    public static final int stringIdLowerP1 = 2131887533;
    public static final int stringIdLowerQ = 2131887410;
    public static final int stringIdLowerQ0 = 2131887481;
    public static final int stringIdLowerQ1 = 2131887534;
    public static final int stringIdLowerR = 2131887411;
    public static final int stringIdLowerR0 = 2131887482;
    public static final int stringIdLowerR1 = 2131887535;
    public static final int stringIdLowerS = 2131887412;
    public static final int stringIdLowerS0 = 2131887483;
    public static final int stringIdLowerS1 = 2131887536;
    public static final int stringIdLowerT = 2131887413;
    public static final int stringIdLowerT0 = 2131887484;
    public static final int stringIdLowerT1 = 2131887537;
    public static final int stringIdLowerU = 2131887414;
    public static final int stringIdLowerU0 = 2131887485;
    public static final int stringIdLowerU1 = 2131887538;
    public static final int stringIdLowerV = 2131887417;
    public static final int stringIdLowerV0 = 2131887486;
    public static final int stringIdLowerV1 = 2131887539;
    public static final int stringIdLowerW = 2131887418;
    public static final int stringIdLowerW0 = 2131887487;
    public static final int stringIdLowerW1 = 2131887540;
    public static final int stringIdLowerX = 2131887419;
    public static final int stringIdLowerX0 = 2131887488;
    public static final int stringIdLowerX1 = 2131887541;
    public static final int stringIdLowerY = 2131887420;
    public static final int stringIdLowerY0 = 2131887490;
    public static final int stringIdLowerY1 = 2131887542;
    public static final int stringIdLowerZ = 2131887422;
    public static final int stringIdLowerZ0 = 2131887491;
    public static final int stringIdLowerZ1 = 2131887543;

    // Names read by the network security and static app check code; they point at R.
    public static final int STR_WIZARD_CHECK_NETWORKSEC = R.string.ns_str_wizard_check_networksec;
    /**
     * Each field name maps to its resource name by adding the ns_ prefix and writing camelCase as
     * snake_case; for example, arpSpoofingName points at ns_arp_spoofing_name.
     */
    public static final int accessibilityServicesDescription = R.string.ns_accessibility_services_description;
    public static final int accessibilityServicesHeader = R.string.ns_accessibility_services_header;
    public static final int accountsDescription = R.string.ns_accounts_description;
    public static final int accountsHeader = R.string.ns_accounts_header;
    /**
     * Names that already contain underscores keep them unchanged after the prefix, as in
     * action_disconnect and ns_action_disconnect.
     */
    public static final int action_disconnect = R.string.ns_action_disconnect;
    public static final int action_ignore = R.string.ns_action_ignore;
    public static final int action_open_browser = R.string.ns_action_open_browser;
    public static final int allowListHeader = R.string.ns_allow_list_header;
    /**
     * Most entries come in pairs that share a prefix, with Description on one side and Header or
     * Name on the other.
     */
    public static final int arpSpoofingDescription = R.string.ns_arp_spoofing_description;
    public static final int arpSpoofingName = R.string.ns_arp_spoofing_name;
    public static final int backgroundScanSummary = R.string.ns_background_scan_summary;
    public static final int backgroundScanTitle = R.string.ns_background_scan_title;
    public static final int bootCompletedDescription = R.string.ns_boot_completed_description;
    public static final int bootCompletedHeader = R.string.ns_boot_completed_header;
    public static final int calendarDescription = R.string.ns_calendar_description;
    public static final int calendarHeader = R.string.ns_calendar_header;
    public static final int callLogsDescription = R.string.ns_call_logs_description;
    public static final int callLogsHeader = R.string.ns_call_logs_header;
    public static final int callPhoneDescription = R.string.ns_call_phone_description;
    public static final int callPhoneHeader = R.string.ns_call_phone_header;
    public static final int callsPmDescription = R.string.ns_calls_pm_description;
    public static final int callsPmHeader = R.string.ns_calls_pm_header;
    public static final int cameraDescription = R.string.ns_camera_description;
    public static final int cameraHeader = R.string.ns_camera_header;
    public static final int captivePortalDescription = R.string.ns_captive_portal_description;
    public static final int captivePortalName = R.string.ns_captive_portal_name;
    public static final int changeNetworkStateDescription = R.string.ns_change_network_state_description;
    public static final int changeNetworkStateHeader = R.string.ns_change_network_state_header;
    public static final int contactsDescription = R.string.ns_contacts_description;
    public static final int contactsHeader = R.string.ns_contacts_header;
    public static final int contentManipulationDescription = R.string.ns_content_manipulation_description;
    public static final int contentManipulationName = R.string.ns_content_manipulation_name;
    public static final int debugCertificateDescription = R.string.ns_debug_certificate_description;
    public static final int debugCertificateHeader = R.string.ns_debug_certificate_header;
    public static final int debugInfoDescription = R.string.ns_debug_info_description;
    public static final int debugInfoHeader = R.string.ns_debug_info_header;
    public static final int detailTitle = R.string.ns_detail_title;
    public static final int deviceAdminDescription = R.string.ns_device_admin_description;
    public static final int deviceAdminHeader = R.string.ns_device_admin_header;
    public static final int doublePermissionsDescription = R.string.ns_double_permissions_description;
    public static final int doublePermissionsHeader = R.string.ns_double_permissions_header;
    public static final int emulatorDetectionDescription = R.string.ns_emulator_detection_description;
    public static final int emulatorDetectionHeader = R.string.ns_emulator_detection_header;
    public static final int exploitDescription = R.string.ns_exploit_description;
    public static final int exploitHeader = R.string.ns_exploit_header;
    public static final int fakePngDescription = R.string.ns_fake_png_description;
    public static final int fakePngHeader = R.string.ns_fake_png_header;
    public static final int googleAndroidLabelDescription = R.string.ns_google_android_label_description;
    public static final int googleAndroidLabelHeader = R.string.ns_google_android_label_header;
    public static final int headerAllowListed = R.string.ns_header_allow_listed;
    public static final int headerCaptivePortal = R.string.ns_header_captive_portal;
    public static final int headerIssuesFound = R.string.ns_header_issues_found;
    public static final int headerReported = R.string.ns_header_reported;
    public static final int headerSafe = R.string.ns_header_safe;
    public static final int historyDescription = R.string.ns_history_description;
    public static final int historyHeader = R.string.ns_history_header;
    public static final int hostsApksDescription = R.string.ns_hosts_apks_description;
    public static final int hostsApksHeader = R.string.ns_hosts_apks_header;
    public static final int hostsElfDescription = R.string.ns_hosts_elf_description;
    public static final int hostsElfHeader = R.string.ns_hosts_elf_header;
    public static final int hostsEncryptedDescription = R.string.ns_hosts_encrypted_description;
    public static final int hostsEncryptedHeader = R.string.ns_hosts_encrypted_header;
    public static final int installerCommandDescription = R.string.ns_installer_command_description;
    public static final int installerCommandHeader = R.string.ns_installer_command_header;
    public static final int locationDescription = R.string.ns_location_description;
    public static final int locationHeader = R.string.ns_location_header;
    public static final int lowDownloadsDescription = R.string.ns_low_downloads_description;
    public static final int lowDownloadsHeader = R.string.ns_low_downloads_header;
    public static final int lowResourceStringsDescription = R.string.ns_low_resource_strings_description;
    public static final int lowResourceStringsHeader = R.string.ns_low_resource_strings_header;
    public static final int lowTargetSdkDescription = R.string.ns_low_target_sdk_description;
    public static final int lowTargetSdkHeader = R.string.ns_low_target_sdk_header;
    public static final int managePackageDescription = R.string.ns_manage_package_description;
    public static final int managePackageHeader = R.string.ns_manage_package_header;
    public static final int microphoneDescription = R.string.ns_microphone_description;
    public static final int microphoneHeader = R.string.ns_microphone_header;
    public static final int networkSecLocationPermission = R.string.ns_network_sec_location_permission;
    public static final int networkSecWizardTitle = R.string.ns_network_sec_wizard_title;
    public static final int notConformingDescription = R.string.ns_not_conforming_description;
    public static final int notConformingName = R.string.ns_not_conforming_name;
    public static final int notCurrentVersionDescription = R.string.ns_not_current_version_description;
    public static final int notCurrentVersionHeader = R.string.ns_not_current_version_header;
    public static final int notFromPlayStoreDescription = R.string.ns_not_from_play_store_description;
    public static final int notFromPlayStoreHeader = R.string.ns_not_from_play_store_header;
    public static final int notificationListenerDescription = R.string.ns_notification_listener_description;
    public static final int notificationListenerHeader = R.string.ns_notification_listener_header;
    /**
     * The notification entries use snake_case field names; they still map to ns_ plus the same
     * name.
     */
    public static final int notification_channel_description = R.string.ns_notification_channel_description;
    public static final int notification_channel_name = R.string.ns_notification_channel_name;
    public static final int notification_text = R.string.ns_notification_text;
    public static final int notification_title = R.string.ns_notification_title;
    public static final int otherNetworksHeader = R.string.ns_other_networks_header;
    public static final int readPhoneStateDescription = R.string.ns_read_phone_state_description;
    public static final int readPhoneStateHeader = R.string.ns_read_phone_state_header;
    public static final int requestSystemPermissionDescription = R.string.ns_request_system_permission_description;
    public static final int requestSystemPermissionHeader = R.string.ns_request_system_permission_header;
    public static final int requestUsageAccessDescription = R.string.ns_request_usage_access_description;
    public static final int requestUsageAccessHeader = R.string.ns_request_usage_access_header;
    public static final int shellCommandsDescription = R.string.ns_shell_commands_description;
    public static final int shellCommandsHeader = R.string.ns_shell_commands_header;
    public static final int smsReadDescription = R.string.ns_sms_read_description;
    public static final int smsReadHeader = R.string.ns_sms_read_header;
    public static final int smsSendDescription = R.string.ns_sms_send_description;
    public static final int smsSendHeader = R.string.ns_sms_send_header;
    public static final int smsWriteDescription = R.string.ns_sms_write_description;
    public static final int smsWriteHeader = R.string.ns_sms_write_header;
    public static final int sslInterceptionDescription = R.string.ns_ssl_interception_description;
    public static final int sslInterceptionName = R.string.ns_ssl_interception_name;
    public static final int sslStrippingDescription = R.string.ns_ssl_stripping_description;
    public static final int sslStrippingName = R.string.ns_ssl_stripping_name;
    /**
     * Status entries stand alone rather than in Description and Header pairs; allow-listed
     * variants add AllowListed to the base name.
     */
    public static final int statusCaptivePortal = R.string.ns_status_captive_portal;
    public static final int statusIssuesFound = R.string.ns_status_issues_found;
    public static final int statusKnown = R.string.ns_status_known;
    public static final int statusKnownAllowListed = R.string.ns_status_known_allow_listed;
    public static final int statusOk = R.string.ns_status_ok;
    public static final int statusSafe = R.string.ns_status_safe;
    public static final int statusThreat = R.string.ns_status_threat;
    public static final int statusWarning = R.string.ns_status_warning;
    public static final int statusWarningAllowListed = R.string.ns_status_warning_allow_listed;
    public static final int storageReadDescription = R.string.ns_storage_read_description;
    public static final int storageReadHeader = R.string.ns_storage_read_header;
    public static final int storageWriteDescription = R.string.ns_storage_write_description;
    public static final int storageWriteHeader = R.string.ns_storage_write_header;
    public static final int suCommandDescription = R.string.ns_su_command_description;
    public static final int suCommandHeader = R.string.ns_su_command_header;
    public static final int switchOffDescription = R.string.ns_switch_off_description;
    public static final int switchOnDescription = R.string.ns_switch_on_description;
    public static final int systemAlertWindowDescription = R.string.ns_system_alert_window_description;
    public static final int systemAlertWindowHeader = R.string.ns_system_alert_window_header;
    public static final int toolPackedDescription = R.string.ns_tool_packed_description;
    public static final int toolPackedHeader = R.string.ns_tool_packed_header;
    public static final int unknownNetworkName = R.string.ns_unknown_network_name;
    public static final int userPresentDescription = R.string.ns_user_present_description;
    public static final int userPresentHeader = R.string.ns_user_present_header;
    public static final int versionInfo = R.string.ns_version_info;
    public static final int wakeLockDescription = R.string.ns_wake_lock_description;
    public static final int wakeLockHeader = R.string.ns_wake_lock_header;
    public static final int wifiNotConnected = R.string.ns_wifi_not_connected;
    public static final int writeSettingsDescription = R.string.ns_write_settings_description;
    public static final int writeSettingsHeader = R.string.ns_write_settings_header;
    public static final int writesApnSettingsDescription = R.string.ns_writes_apn_settings_description;
    public static final int writesApnSettingsHeader = R.string.ns_writes_apn_settings_header;
    public static final int youngCertDescription = R.string.ns_young_cert_description;
    public static final int youngCertHeader = R.string.ns_young_cert_header;
}
