/*
 * Reports whether the device counts as locked. It uses UserManager's user-unlock state when that
 * service exists, and otherwise falls back to the keyguard state, which a dismissal flag can
 * override.
 */
package android;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.UserManager;

public class DeviceLockState {

    /**
     * Only read on the fallback path; when true, a locked keyguard no longer counts as locked.
     */
    static boolean keyguardDismissed = false;

    public static boolean isDeviceLocked(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager != null) {
            return !userManager.isUserUnlocked();
        } else {
            return isKeyguardLocked(context) && !DeviceLockState.keyguardDismissed;
        }
    }

    protected static boolean isKeyguardLocked(Context context) {
        // A null context is treated as locked.
        if (context == null) {
            return true;
        }

        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }
}
