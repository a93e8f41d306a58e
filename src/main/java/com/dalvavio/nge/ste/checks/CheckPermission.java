/*
 * Maps the permissions an app declares to static-check results. Permission names are grouped in
 * private arrays, exposed through package-private getters, and bound to an EStaticCheck by the
 * EPermissionToCheck constants. run times the work with a TrackedEvent. checkPermissionGroups then
 * appends each constant's check once when any declared permission falls in its group, in enum
 * declaration order.
 */
package com.dalvavio.nge.ste.checks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;

import app.install.AppScanInfo;
import app.tracking.TrackedEvent;
import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import java.util.Arrays;
import java.util.List;

public class CheckPermission implements StaticCheckRunner {

    /**
     * Each array below is one group. Holding any single member is enough to raise that group's
     * check, and members match by exact string equality.
     */
    private static final String[] calendarPermissions = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] contactsPermissions = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};
    private static final String[] accountPermissions = {Manifest.permission.GET_ACCOUNTS};
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] microphonePermissions = {Manifest.permission.RECORD_AUDIO};
    private static final String[] storageReadPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] storageWritePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The receive-side SMS, WAP push and MMS permissions all raise the single HAS_SMS_READ result.
     */
    private static final String[] smsReceivePermissions = {Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS};
    /**
     * Given as a literal string instead of a Manifest constant; it is compared the same way as the
     * others.
     */
    private static final String[] writeSmsPermissions = {"android.permission.WRITE_SMS"};

    private static final String[] writeSettingsPermissions = {Manifest.permission.WRITE_SETTINGS};

    private static final String[] smsSendPermissions = {Manifest.permission.SEND_SMS};

    private static final String[] callLogPermissions = {Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG};
    /**
     * The voicemail entry is a literal string outside the android namespace. All four entries
     * raise the CALL_PHONE result.
     */
    private static final String[] callPermissions = {Manifest.permission.CALL_PHONE,
            "com.android.voicemail.permission.ADD_VOICEMAIL", Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS};
    private static final String[] phoneStatePermissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * The InlinedApi lint warning is suppressed because string constants are copied in at compile
     * time, so the array holds the name even on older platforms.
     */
    @SuppressLint("InlinedApi")
    private static final String[] usageStatsPermissions = {Manifest.permission.PACKAGE_USAGE_STATS};

    private static final String[] wakeLockPermissions = {Manifest.permission.WAKE_LOCK};

    private static final String[] bootCompletedPermissions = new String[]{
            Manifest.permission.RECEIVE_BOOT_COMPLETED};
    // check if access to browser history permission
    private static final String[] browserHistoryPermissions = new String[]{
            "com.android.browser.permission.READ_HISTORY_BOOKMARKS",
            "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS"};
    /**
     * The read and write APN groups are kept separate and raise different results.
     */
    private static final String[] apnReadPermissions = new String[]{
            "android.permission.READ_APN_SETTINGS"};
    private static final String[] apnWritePermissions = new String[]{
            Manifest.permission.WRITE_APN_SETTINGS};
    /**
     * Changing either mobile or Wi-Fi network state counts as one group.
     */
    private static final String[] networkStatePermissions = new String[]{
            Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE};

    @SuppressLint("InlinedApi")
    private static final String[] batteryOptimizationPermissions = new String[]{
            Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS};

    /**
     * Install and delete requests share the REQUEST_MANAGE_PACKAGE result.
     */
    @SuppressLint("InlinedApi")
    private static final String[] installPackagePermissions = new String[]{
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.REQUEST_DELETE_PACKAGES};
    private static final String[] disableKeyguardPermissions = new String[]{
            Manifest.permission.DISABLE_KEYGUARD};
    private static final String[] alertWindowPermissions = {
            Manifest.permission.SYSTEM_ALERT_WINDOW};
    /**
     * Reading network or Wi-Fi state is grouped apart from changing it.
     */
    private static final String[] accessNetworkPermissions = {
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};
    /**
     * The store billing permission, written as a literal string outside the android namespace.
     */
    private static final String[] billingPermissions = {"com.android.vending.BILLING"};

    private static final String[] bluetoothPermissions = new String[]{Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN};
    private static final String[] nfcPermissions = new String[]{Manifest.permission.NFC};
    private static final String[] bluetoothPrivilegedPermissions = new String[]{
            Manifest.permission.BLUETOOTH_PRIVILEGED};
    /**
     * Kept apart from callPermissions, so it raises its own CALL_PRIVILEGED result.
     */
    private static final String[] callPrivilegedPermissions = new String[]{
            Manifest.permission.CALL_PRIVILEGED};
    /**
     * Kept apart from writeSettingsPermissions; each raises its own result.
     */
    private static final String[] secureSettingsPermissions = new String[]{
            Manifest.permission.WRITE_SECURE_SETTINGS};
    private static final String[] unmountPermissions = new String[]{
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
    private static final String[] downloadPermissions = new String[]{
            "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION"};
    private static final String[] audioSettingsPermissions = new String[]{
            Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Modifying phone state is grouped separately from reading it.
     */
    private static final String[] phoneStateModifyPermissions = new String[]{
            Manifest.permission.MODIFY_PHONE_STATE};

    /**
     * The getters hand back the arrays themselves, not copies. The enum constants are built from
     * these same arrays, so writing an element through a getter changes what the check matches.
     */
    static String[] getInstallPackagePermissions() {
        return installPackagePermissions;
    }

    static String[] getSmsSendPermissions() {
        return smsSendPermissions;
    }

    static String[] getStorageReadPermissions() {
        return storageReadPermissions;
    }

    static String[] getStorageWritePermissions() {
        return storageWritePermissions;
    }

    static String[] getAlertWindowPermissions() {
        return alertWindowPermissions;
    }

    static String[] getUsageStatsPermissions() {
        return usageStatsPermissions;
    }

    static String[] getBillingPermissions() {
        return billingPermissions;
    }

    static String[] getWakeLockPermissions() {
        return wakeLockPermissions;
    }

    static String[] getApnWritePermissions() {
        return apnWritePermissions;
    }

    static String[] getSecureSettingsPermissions() {
        return secureSettingsPermissions;
    }

    static String[] getWriteSettingsPermissions() {
        return writeSettingsPermissions;
    }

    static String[] getWriteSmsPermissions() {
        return writeSmsPermissions;
    }

    /**
     * For each constant, scans the declared permissions and breaks at the first match, so each
     * result is added at most once per call even when several members are held. Example:
     * READ_CONTACTS and WRITE_CONTACTS together add HAS_CONTACT only once. Entries that other
     * runners already put in results are not checked for duplicates.
     */
    private void checkPermissionGroups(List<EStaticCheck> results, List<String> permissions) {
        for (EPermissionToCheck permEnum : EPermissionToCheck.values()) {
            for (String permission : permissions) {
                // getPermissionGroups wraps the array anew on every call. contains compares with
                // equals, so a null permission entry never matches.
                if (permEnum.getPermissionGroups().contains(permission)) {
                    results.add(permEnum.getEStaticCheck());
                    break;
                }
            }
        }
    }

    static String[] getNetworkAccessPermissions() {
        return accessNetworkPermissions;
    }

    static String[] getAccountPermissions() {
        return accountPermissions;
    }

    static String[] getBluetoothPermissions() {
        return bluetoothPermissions;
    }

    static String[] getBluetoothPrivilegedPermissions() {
        return bluetoothPrivilegedPermissions;
    }

    static String[] getBootCompletedPermissions() {
        return bootCompletedPermissions;
    }

    static String[] getBrowserHistoryPermissions() {
        return browserHistoryPermissions;
    }

    static String[] getCalendarPermissions() {
        return calendarPermissions;
    }

    static String[] getCallPermissions() {
        return callPermissions;
    }

    static String[] getCallPrivilegedPermissions() {
        return callPrivilegedPermissions;
    }

    static String[] getCameraPermissions() {
        return cameraPermissions;
    }

    static String[] getNetworkStatePermissions() {
        return networkStatePermissions;
    }

    static String[] getContactsPermissions() {
        return contactsPermissions;
    }

    static String[] getDisableKeyguardPermissions() {
        return disableKeyguardPermissions;
    }

    static String[] getDownloadPermissions() {
        return downloadPermissions;
    }

    static String[] getLocationPermissions() {
        return locationPermissions;
    }

    static String[] getMicrophonePermissions() {
        return microphonePermissions;
    }

    static String[] getAudioSettingsPermissions() {
        return audioSettingsPermissions;
    }

    static String[] getPhoneStateModifyPermissions() {
        return phoneStateModifyPermissions;
    }

    static String[] getUnmountPermissions() {
        return unmountPermissions;
    }

    static String[] getNfcPermissions() {
        return nfcPermissions;
    }

    static String[] getCallLogPermissions() {
        return callLogPermissions;
    }

    static String[] getApnReadPermissions() {
        return apnReadPermissions;
    }

    static String[] getPhoneStatePermissions() {
        return phoneStatePermissions;
    }

    static String[] getSmsReceivePermissions() {
        return smsReceivePermissions;
    }

    static String[] getBatteryOptimizationPermissions() {
        return batteryOptimizationPermissions;
    }

    @Override
    public void run(Context context, AppScanInfo appInfo, List<EStaticCheck> results) {

        // Timing event named after the class; it is finished once the scan has finished.
        TrackedEvent fce = new TrackedEvent(this.getClass().getSimpleName());

        // appInfo and its permissions list must be non-null, because both are dereferenced with no
        // check and nothing in run catches the failure.
        checkPermissionGroups(results, appInfo.permissions);

        fce.finish();
    }

    /**
     * Binds each EStaticCheck result to one permission group. Constants are scanned in declaration
     * order, which becomes the order of the added results. Of the 37 constants, the 13 built with
     * the two-argument constructor are marked dangerous, and the 24 that pass false are not.
     */
    enum EPermissionToCheck {
        /**
         * Each constant calls an outer getter while the enum is being initialized. The outer
         * class's static arrays do not refer to the enum, so they are fully set before the values
         * are read.
         */
        P_REQUEST_USAGE_ACCESS(EStaticCheck.REQUEST_USAGE_ACCESS, getUsageStatsPermissions(), false),
        P_HAS_CALENDER(EStaticCheck.HAS_CALENDER, getCalendarPermissions()),
        P_HAS_CONTACT(EStaticCheck.HAS_CONTACT, getContactsPermissions()),
        P_GET_ACCOUNT(EStaticCheck.GET_ACCOUNT, getAccountPermissions()),
        P_HAS_LOCATION(EStaticCheck.HAS_LOCATION, getLocationPermissions()),
        P_HAS_CAMERA(EStaticCheck.HAS_CAMERA, getCameraPermissions()),
        P_HAS_MICROPHONE(EStaticCheck.HAS_MICROPHONE, getMicrophonePermissions()),
        P_HAS_STORAGE_READ(EStaticCheck.HAS_STORAGE_READ, getStorageReadPermissions()),
        P_HAS_STORAGE_WRITE(EStaticCheck.HAS_STORAGE_WRITE, getStorageWritePermissions()),
        P_HAS_WRITE_SMS(EStaticCheck.HAS_WRITE_SMS, getWriteSmsPermissions(), false),
        P_HAS_SMS_SEND(EStaticCheck.HAS_SMS_SEND, getSmsSendPermissions()),
        P_HAS_SMS_READ(EStaticCheck.HAS_SMS_READ, getSmsReceivePermissions()),
        P_READ_PHONE_STATE(EStaticCheck.READ_PHONE_STATE, getPhoneStatePermissions()),
        P_CALL_PHONE(EStaticCheck.CALL_PHONE, getCallPermissions()),
        P_HAS_CALL_LOGS(EStaticCheck.HAS_CALL_LOGS, getCallLogPermissions()),
        P_HAS_HISTORY(EStaticCheck.HAS_HISTORY, getBrowserHistoryPermissions(), false),
        P_BOOT_COMPLETED(EStaticCheck.RECEIVES_BOOT_COMPLETED, getBootCompletedPermissions(), false),
        P_WAKE_LOCK(EStaticCheck.WAKE_LOCK, getWakeLockPermissions(), false),
        P_WRITE_SETTINGS(EStaticCheck.HAS_WRITE_SETTINGS, getWriteSettingsPermissions(), false),
        P_APN_SETTINGS(EStaticCheck.READS_APN_SETTINGS, getApnReadPermissions(), false),
        P_CHANGE_NETWORK_STATE(EStaticCheck.CHANGE_NETWORK_STATE, getNetworkStatePermissions(), false),
        P_REQUEST_BATTERY_OPTIMIZATION(EStaticCheck.REQUEST_BATTERY_OPTIMIZATION, getBatteryOptimizationPermissions(), false),
        P_REQUEST_MANAGE_PACKAGE(EStaticCheck.REQUEST_MANAGE_PACKAGE, getInstallPackagePermissions(), false),
        P_DISABLE_KEYGUARD(EStaticCheck.DISABLE_KEYGUARD, getDisableKeyguardPermissions(), false),
        P_SYSTEM_ALERT_WINDOW(EStaticCheck.SYSTEM_ALERT_WINDOW, getAlertWindowPermissions(), false),
        P_ACCESS_NETWORK_STATE(EStaticCheck.ACCESS_NETWORK_STATE, getNetworkAccessPermissions(), false),
        P_VENDING_BILLING(EStaticCheck.VENDING_BILLING, getBillingPermissions(), false),
        P_WRITE_APN_SETTINGS(EStaticCheck.WRITES_APN_SETTINGS, getApnWritePermissions(), false),
        P_BLUETOOTH(EStaticCheck.BLUETOOTH, getBluetoothPermissions(), false),
        P_NFC(EStaticCheck.NFC, getNfcPermissions(), false),
        P_BLUETOOTH_PRIVILEGED(EStaticCheck.BLUETOOTH_PRIVILEGED, getBluetoothPrivilegedPermissions(), false),
        P_CALL_PRIVILEGED(EStaticCheck.CALL_PRIVILEGED, getCallPrivilegedPermissions(), false),
        P_WRITE_SECURE_SETTINGS(EStaticCheck.WRITE_SECURE_SETTINGS, getSecureSettingsPermissions(), false),
        P_MOUNT_UNMOUNT_FILESYSTEMS(EStaticCheck.MOUNT_UNMOUNT_FILESYSTEMS, getUnmountPermissions(), false),
        /**
         * The constant name differs from its result name; the mapping uses only the first
         * argument.
         */
        P_DOWNLOAD_WITHOUT_NOTIFICATIONStaticCheck(EStaticCheck.HAS_DOWNLOAD_WITHOUT_NOTIFICATION, getDownloadPermissions(), false),
        P_MODIFY_AUDIO_SETTINGS(EStaticCheck.MODIFY_AUDIO_SETTINGS, getAudioSettingsPermissions(), false),
        P_MODIFY_PHONE_SETTINGS(EStaticCheck.MODIFY_PHONE_SETTINGS, getPhoneStateModifyPermissions(), false);

        private EStaticCheck eStaticCheck;
        /**
         * Holds the array returned by the outer getter, shared rather than copied.
         */
        private final String[] permissionGroups;
        private boolean isDangerous;

        /**
         * Delegates with isDangerous set to true.
         */
        EPermissionToCheck(EStaticCheck eStaticCheck, String[] permissionGroups) {
            this(eStaticCheck, permissionGroups, true);
        }

        EPermissionToCheck(EStaticCheck eStaticCheck, String[] permissionGroups, boolean isDangerous) {
            this.eStaticCheck = eStaticCheck;
            this.permissionGroups = permissionGroups;
            this.isDangerous = isDangerous;
        }

        public EStaticCheck getEStaticCheck() {
            return eStaticCheck;
        }

        /**
         * Returns a fixed-size list view over the shared array: add or remove on it throws, while
         * set writes through to the array.
         */
        public List<String> getPermissionGroups() {
            return Arrays.asList(permissionGroups);
        }

        /**
         * True only for constants built with the two-argument constructor.
         */
        public boolean isDangerous() {
            return isDangerous;
        }
    }
}
