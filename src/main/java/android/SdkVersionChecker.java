/*
 * Compares the running platform's SDK level to a given version, either strictly below or at least.
 */
package android;

import android.os.Build;

public class SdkVersionChecker {

    public static boolean isSdkBelow(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
