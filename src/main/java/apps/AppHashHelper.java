package apps;

import android.content.Context;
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
}
