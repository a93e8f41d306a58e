package com.dalvavio.smsec.core.enabledeviceadmin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Device admin rights of the app, held by {@link SmsecDeviceAdminReceiver}: whether they are
 * active, the system screen that grants them, and giving them up.
 */
public final class DeviceAdminHelper {

    private DeviceAdminHelper() {
    }

    private static ComponentName getAdminComponent(Context context) {
        return new ComponentName(context, "com.dalvavio.smsec.core.enabledeviceadmin.SmsecDeviceAdminReceiver");
    }

    public static boolean isDeviceAdminActive(Context context) {
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isAdminActive(getAdminComponent(context));
    }

    /**
     * The system screen that asks the user to grant the admin rights.
     */
    public static Intent createEnableIntent(Context context) {
        final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdminComponent(context));
        return intent;
    }

    /**
     * Gives up the admin rights, if the app holds them.
     */
    public static void disableDeviceAdminRight(Context context) {
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && isDeviceAdminActive(context)) {
            dpm.removeActiveAdmin(getAdminComponent(context));
        }
    }
}
