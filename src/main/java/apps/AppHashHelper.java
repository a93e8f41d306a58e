package apps;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package look-ups for installed apps.
 */
public final class AppHashHelper {

    private AppHashHelper() {
    }

    /**
     * Whether a package of this name is installed for the current user.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
