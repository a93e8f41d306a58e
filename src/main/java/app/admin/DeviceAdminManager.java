package app.admin;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Device administration of the app: whether it (or another package) is an active device admin,
 * and the device-admin actions that commands ask for.
 */
public final class DeviceAdminManager {

    private static DeviceAdminManager sInstance;

    /** The receivers that the app's device admin receiver hands each callback on to. */
    private final List<DeviceAdminReceiver> mReceivers = new CopyOnWriteArrayList<>();

    private DeviceAdminManager() {
    }

    public static synchronized DeviceAdminManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceAdminManager();
        }
        return sInstance;
    }

    public List<DeviceAdminReceiver> getReceivers() {
        return mReceivers;
    }

    private static DevicePolicyManager getPolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * @return the active device admins, or null when there are none
     */
    public static List<ComponentName> getActiveAdmins(Context context) {
        return getPolicyManager(context).getActiveAdmins();
    }

    /**
     * @return true when this app's device admin receiver is active
     */
    public static boolean isAdminActive(Context context) {
        return getPolicyManager(context).isAdminActive(new ComponentName(context, "com.dalvavio.smsec.core.enabledeviceadmin.SmsecDeviceAdminReceiver"));
    }

    /**
     * @return true when a component of the package is an active device admin
     */
    public static boolean isDeviceAdmin(Context context, String packageName) {
        List<ComponentName> admins = getActiveAdmins(context);
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return true when the lock screen asks for a PIN, pattern or password
     */
    public static boolean isLockScreenProtected(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }

    /**
     * Opens the system screen where the user sets a new device password.
     */
    public static void requestPasswordChange(Context context) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
