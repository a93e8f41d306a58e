/*
 * Decides whether the app runs free of battery restrictions. Device modes 100 and 125 count, as
 * does an exemption from battery optimizations or the app being device owner, checked in that
 * order with short-circuiting.
 */
package android;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.PowerManager;

public class PowerRestrictionChecker {

    public static boolean isBatteryUnrestricted(Context context) {
        return isSpecialDeviceMode()
                || ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                        .isIgnoringBatteryOptimizations(context.getPackageName())
                || isDeviceOwner(context);
    }

    public static boolean isDeviceOwner(Context context) {
        DevicePolicyManager devicePolicy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return devicePolicy != null && devicePolicy.isDeviceOwnerApp(context.getPackageName());
    }

    public static boolean isSpecialDeviceMode() {
        // Only these two mode values return true; every other value from DeviceMode falls to
        // false.
        switch (DeviceMode.getMode()) {
            case 100:
            case 125:
                return true;
            default:
                return false;
        }
    }

}
