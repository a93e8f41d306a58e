/*
 * Reports whether a secure lock is set up, using KeyguardManager and treating a missing service as
 * not secure.
 */
package android;

import android.app.KeyguardManager;
import android.content.Context;

public class SecureLockChecker {

    public static boolean isDeviceSecure(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (manager != null) {
            return manager.isDeviceSecure();
        } else {
            return false;
        }
    }
}
