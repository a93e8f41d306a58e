package android;

import android.app.ActivityManager;

/**
 * The importance of this app's process as the system ranks it
 * ({@link ActivityManager.RunningAppProcessInfo#importance}): 100 foreground, 125 foreground service, ...
 */
final class DeviceMode {

    private DeviceMode() {
    }

    static int getMode() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }
}
