/*
 * Defines the catalogue of static check results and how they are ranked. Each EStaticCheck
 * constant pairs a numeric id with a category, plus a description and a header string id for
 * findings shown to the user. Constants built from an id alone are INTERNAL and keep -1 for both
 * string ids. The outer class is a Comparator that orders checks by category severity: ALERT
 * first, INTERNAL last, nulls after everything. getStaticCheck4Id maps a stored id back to its
 * constant.
 */
package com.dalvavio.nge.ste;

import java.util.Comparator;

import app.tracking.StringIds;

public class StaticCheck implements Comparator<StaticCheck.EStaticCheck> {

  /**
   * Ids run from 0 to 112, and no constant has id 79, so ids and ordinals differ from BLUETOOTH
   * onward: BLUETOOTH has id 80 but ordinal 79. Lookup by id therefore has to use getCheckId, not
   * ordinal().
   */
  public enum EStaticCheck {
    REQUEST_USAGE_ACCESS(0, StringIds.requestUsageAccessDescription, StringIds.requestUsageAccessHeader, EStaticCheckCategory.WARNING),
    REQUEST_SYSTEM_PERMISSION(1, StringIds.requestSystemPermissionDescription, StringIds.requestSystemPermissionHeader, EStaticCheckCategory.WARNING),
    NOT_FROM_PLAY_STORE(2, StringIds.notFromPlayStoreDescription, StringIds.notFromPlayStoreHeader, EStaticCheckCategory.WARNING),
    /**
     * Id-only constants such as this one get the INTERNAL category and keep resource ids of -1,
     * which marks a finding with no display text.
     */
    HAS_REMOTE_SERVICES(3),
    HAS_ACCESSIBILITY_SERVICES(4, StringIds.accessibilityServicesDescription, StringIds.accessibilityServicesHeader, EStaticCheckCategory.ALERT),
    REQUEST_DEVICE_ADMIN(5, StringIds.deviceAdminDescription, StringIds.deviceAdminHeader, EStaticCheckCategory.ALERT),
    HAS_DEBUG_CERTIFICATE(6, StringIds.debugCertificateDescription, StringIds.debugCertificateHeader, EStaticCheckCategory.WARNING),
    NOT_FOUND_IN_APP_STORE(7),
    PERMISSION_NOT_FIT_CATEGORY(8),
    LOW_TARGET_SDK(9, StringIds.lowTargetSdkDescription, StringIds.lowTargetSdkHeader, EStaticCheckCategory.ALERT),
    HAS_CALENDER(10, StringIds.calendarDescription, StringIds.calendarHeader, EStaticCheckCategory.INFORMATION),
    HELLO_WORLD(11),
    HAS_CONTACT(12, StringIds.contactsDescription, StringIds.contactsHeader, EStaticCheckCategory.WARNING),
    GET_ACCOUNT(13, StringIds.accountsDescription, StringIds.accountsHeader, EStaticCheckCategory.WARNING),
    HAS_LOCATION(14, StringIds.locationDescription, StringIds.locationHeader, EStaticCheckCategory.INFORMATION),
    HAS_CAMERA(15, StringIds.cameraDescription, StringIds.cameraHeader, EStaticCheckCategory.INFORMATION),
    HAS_MICROPHONE(16, StringIds.microphoneDescription, StringIds.microphoneHeader, EStaticCheckCategory.INFORMATION),
    HAS_STORAGE_READ(17, StringIds.storageReadDescription, StringIds.storageReadHeader, EStaticCheckCategory.INFORMATION),
    HAS_SMS_SEND(18, StringIds.smsSendDescription, StringIds.smsSendHeader, EStaticCheckCategory.ALERT),
    HAS_SMS_READ(19, StringIds.smsReadDescription, StringIds.smsReadHeader, EStaticCheckCategory.WARNING),
    READ_PHONE_STATE(20, StringIds.readPhoneStateDescription, StringIds.readPhoneStateHeader, EStaticCheckCategory.WARNING),
    CALL_PHONE(21, StringIds.callPhoneDescription, StringIds.callPhoneHeader, EStaticCheckCategory.ALERT),
    HAS_CALL_LOGS(22, StringIds.callLogsDescription, StringIds.callLogsHeader, EStaticCheckCategory.ALERT),
    HAS_STORAGE_WRITE(23, StringIds.storageWriteDescription, StringIds.storageWriteHeader, EStaticCheckCategory.INFORMATION),
    CALLS_SU_COMMAND(24, StringIds.suCommandDescription, StringIds.suCommandHeader, EStaticCheckCategory.WARNING),
    TRIGGERS_SMS_SEND(25),
    HOSTS_DLL(26),
    TRIGGERS_INSTALLER_COMMAND(27, StringIds.installerCommandDescription, StringIds.installerCommandHeader, EStaticCheckCategory.ALERT),
    CALL_SHELL_COMMANDS(28, StringIds.shellCommandsDescription, StringIds.shellCommandsHeader, EStaticCheckCategory.ALERT),
    LOW_DOWNLOADS(29, StringIds.lowDownloadsDescription, StringIds.lowDownloadsHeader, EStaticCheckCategory.INFORMATION),
    HAS_HISTORY(30, StringIds.historyDescription, StringIds.historyHeader, EStaticCheckCategory.WARNING),
    HAS_SUSPICIOUS_IP(31),
    NOT_CURRENT_VERSION(32, StringIds.notCurrentVersionDescription, StringIds.notCurrentVersionHeader, EStaticCheckCategory.INFORMATION),
    RECEIVES_BOOT_COMPLETED(33, StringIds.bootCompletedDescription, StringIds.bootCompletedHeader, EStaticCheckCategory.INFORMATION),
    WAKE_LOCK(34, StringIds.wakeLockDescription, StringIds.wakeLockHeader, EStaticCheckCategory.INFORMATION),
    TRIES_EXPLOIT(35, StringIds.exploitDescription, StringIds.exploitHeader, EStaticCheckCategory.ALERT),
    HOSTS_APKS(36, StringIds.hostsApksDescription, StringIds.hostsApksHeader, EStaticCheckCategory.WARNING),
    HAS_WRITE_SMS(37, StringIds.smsWriteDescription, StringIds.smsWriteHeader, EStaticCheckCategory.ALERT),
    HAS_WRITE_SETTINGS(38, StringIds.writeSettingsDescription, StringIds.writeSettingsHeader, EStaticCheckCategory.WARNING),
    CALLS_PM(39, StringIds.callsPmDescription, StringIds.callsPmHeader, EStaticCheckCategory.ALERT),
    HOSTS_ELF(40, StringIds.hostsElfDescription, StringIds.hostsElfHeader, EStaticCheckCategory.ALERT),
    HAS_FAKE_PNG(41, StringIds.fakePngDescription, StringIds.fakePngHeader, EStaticCheckCategory.ALERT),
    READS_APN_SETTINGS(42),
    CHANGE_NETWORK_STATE(43, StringIds.changeNetworkStateDescription, StringIds.changeNetworkStateHeader, EStaticCheckCategory.INFORMATION),
    CALLS_NATIVE_CODE(44),
    HOSTS_ENCRYPTED(45, StringIds.hostsEncryptedDescription, StringIds.hostsEncryptedHeader, EStaticCheckCategory.WARNING),
    YOUNG_CERT(46, StringIds.youngCertDescription, StringIds.youngCertHeader, EStaticCheckCategory.ALERT),
    HIGH_DOWNLOADS(47),
    LOW_RESOURCE_STRINGS(48, StringIds.lowResourceStringsDescription, StringIds.lowResourceStringsHeader, EStaticCheckCategory.WARNING),
    LARGE_NATIVE_LIB(49),
    IS_CALLER_APP(50),
    IS_ANTIVIRUS_WEBFILTER(51),
    IS_ANTIVIRUS_APP_PROTECT(52),
    OLD_BUILD_ENVIRONMENT(53),
    APP_IS_PREINSTALLED(54),
    TOOL_PACKED(55, StringIds.toolPackedDescription, StringIds.toolPackedHeader, EStaticCheckCategory.ALERT),
    PERMISSION_ADDED(56),
    HAS_DEBUG_INFO(57, StringIds.debugInfoDescription, StringIds.debugInfoHeader, EStaticCheckCategory.ALERT),
    RECEIVE_USER_PRESENT(58, StringIds.userPresentDescription, StringIds.userPresentHeader, EStaticCheckCategory.WARNING),
    STRANGE_PACKAGE_NAME(59),
    EMULATOR_DETECTION(60, StringIds.emulatorDetectionDescription, StringIds.emulatorDetectionHeader, EStaticCheckCategory.WARNING),
    LOADS_EXTERNAL_DEX(61),
    COM_ANDROID_PACKAGE_NAME(62),
    GOOGLE_ANDROID_LABEL(63, StringIds.googleAndroidLabelDescription, StringIds.googleAndroidLabelHeader, EStaticCheckCategory.ALERT),
    VENDOR_APP(64),
    /**
     * RESOURCES_UTF16, DEX_MAP_ORDER_UNKNOWN and DEX_MAP_ORDER_3 reuse the TOOL_PACKED strings and
     * category, so all four show the same text.
     */
    RESOURCES_UTF16(65, StringIds.toolPackedDescription, StringIds.toolPackedHeader, EStaticCheckCategory.ALERT),
    REQUEST_BATTERY_OPTIMIZATION(66),
    REQUEST_MANAGE_PACKAGE(67, StringIds.managePackageDescription, StringIds.managePackageHeader, EStaticCheckCategory.ALERT),
    DISABLE_KEYGUARD(68),
    SYSTEM_ALERT_WINDOW(69, StringIds.systemAlertWindowDescription, StringIds.systemAlertWindowHeader, EStaticCheckCategory.ALERT),
    HAS_GCM_RECEIVER(70),
    VENDING_BILLING(71),
    ACCESS_NETWORK_STATE(72),
    HAS_DOUBLE_PERMISSIONS(73, StringIds.doublePermissionsDescription, StringIds.doublePermissionsHeader, EStaticCheckCategory.ALERT),
    WRITES_APN_SETTINGS(74, StringIds.writesApnSettingsDescription, StringIds.writesApnSettingsHeader, EStaticCheckCategory.ALERT),
    HAS_LESS_ACTIVITIES(75),
    HAS_PROVIDERS(76),
    VERSION_NAME_MISSING(77),
    HAS_ANALYTICS_RECEIVER(78),


    BLUETOOTH(80),
    NFC(81),
    BLUETOOTH_PRIVILEGED(82),
    CALL_PRIVILEGED(83),
    WRITE_SECURE_SETTINGS(84),
    MOUNT_UNMOUNT_FILESYSTEMS(85),
    MANIFEST_UTF8(86),
    HAS_PERMISSION_PREFIX(87),
    HAS_HOME_CATEGORY(88),
    HAS_SHARED_USER_ID(89),
    HAS_NO_BUILD_PROPERTIES(90),
    HAS_DOWNLOAD_WITHOUT_NOTIFICATION(91),
    HAS_ACTIVITY_NAME_RESOURCES(92),

    /**
     * Shares the LOW_RESOURCE_STRINGS description, header and category.
     */
    NO_RESOURCES_ARSC(93, StringIds.lowResourceStringsDescription, StringIds.lowResourceStringsHeader, EStaticCheckCategory.WARNING),
    UNUSUAL_JAR_TOPOLOGY(94),

    ATTRIBUTE_NAME_MISSING(95),
    HOSTS_WEAR_APP(96),
    MODIFY_AUDIO_SETTINGS(97),
    MODIFY_PHONE_SETTINGS(98),
    MEDIA_SCANNER_FINISHED(99),
    IS_FILE_OBSERVER(100),
    HAS_NO_ACTION_MAIN(101),
    DEX_MAP_ORDER_UNKNOWN(102, StringIds.toolPackedDescription, StringIds.toolPackedHeader, EStaticCheckCategory.ALERT),
    DEX_MAP_ORDER_0(103),
    DEX_MAP_ORDER_1(104),
    DEX_MAP_ORDER_2(105),
    DEX_MAP_ORDER_3(106, StringIds.toolPackedDescription, StringIds.toolPackedHeader, EStaticCheckCategory.ALERT),
    DEX_MAP_ORDER_4(107),
    DEX_MAP_ORDER_5(108),
    DEX_MAP_ORDER_6(109),
    DEX_MAP_ORDER_7(110),
    HAS_NOTIFCATION_LISTENER(111, StringIds.notificationListenerDescription, StringIds.notificationListenerHeader, EStaticCheckCategory.ALERT),
    HAS_USSD(112),

    ;

    /**
     * The stable numeric id that getStaticCheck4Id matches against.
     */
    private int checkId;
    private EStaticCheckCategory checksCategory;
    /**
     * The -1 default stays in place when the one-argument constructor is used, and the same holds
     * for the header id below.
     */
    private int resourceId = -1;
    private int resourceIdHeader = -1;


    EStaticCheck(int checkId, int resourceId, int resourceIdHeader, EStaticCheckCategory category) {
      this.resourceId = resourceId;
      this.resourceIdHeader = resourceIdHeader;
      this.checkId = checkId;
      this.checksCategory = category;
    }

    /**
     * Sets only the id and the INTERNAL category, leaving both resource ids at -1.
     */
    EStaticCheck(int checkId) {
      this.checkId = checkId;
      this.checksCategory = EStaticCheckCategory.INTERNAL;
    }

    /**
     * Scans every constant in declaration order and returns the first whose id matches. An id with
     * no constant, such as 79 or -1, returns READ_PHONE_STATE rather than null, so the result
     * alone does not separate an unknown id from the real id 20.
     */
    public static EStaticCheck getStaticCheck4Id(int id) {
      for (EStaticCheck check : EStaticCheck.values()) {
        if (check.getCheckId() == id) {
          return check;
        }
      }

      return EStaticCheck.READ_PHONE_STATE;

    }

    /**
     * Static, package-private form of getChecksCategory, used by compare.
     */
    static EStaticCheckCategory getCategory(EStaticCheck check) {
      return check.checksCategory;
    }

    public int getCheckId() {
      return checkId;
    }

    public EStaticCheckCategory getChecksCategory() {
      return checksCategory;
    }

    public int getResourceId() {
      return resourceId;
    }

    public int getResourceIdHeader() {
      return resourceIdHeader;
    }

  }

  /**
   * Declaration order sets severity for compare: ALERT has ordinal 0, WARNING 1, INFORMATION 2 and
   * INTERNAL 3, so reordering these changes how results sort.
   */
  public enum EStaticCheckCategory {
    ALERT, WARNING, INFORMATION, INTERNAL
  }

  @Override
  public int compare(EStaticCheck lhs, EStaticCheck rhs) {
    if (lhs == null) {
      return 1;
    }
    if (rhs == null) {
      return -1;
    }
    return EStaticCheck.getCategory(lhs).ordinal() - EStaticCheck.getCategory(rhs).ordinal();
  }



}
