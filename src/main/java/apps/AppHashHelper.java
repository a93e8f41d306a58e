package apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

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

    /**
     * The installed packages, with the details that the flags ask for.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        return context.getPackageManager().getInstalledPackages(flags);
    }

    /**
     * The label that the launcher shows for the app.
     */
    public static CharSequence getApplicationLabel(PackageManager packageManager, ApplicationInfo applicationInfo) {
        return packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * The label of an installed package, or null when no such package is installed.
     */
    public static CharSequence getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
