/*
 * Static helpers that answer questions about installed packages through PackageManager and about
 * path strings. Lookup failures are turned into false rather than thrown, so a missing package
 * reads as not installed, not disabled and not a system package.
 */
package app.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public class PackageUtils {

    /**
     * Packages that isExempt treats like this app itself, matched by exact name.
     */
    private static final String[] managedPackages = new String[]{
            "com.dalvavio.smenc",
            "com.dalvavio.mobilecontrol.client.android",
            "com.dalvavio.mcs.mobilealert"};

    /**
     * Any exception from the lookup, including the not-found case, gives false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * True for null or for any string holding the platform separator, so only a bare name returns
     * false; unlike isFilePath, null counts as true here.
     */
    public static boolean isInvalidPath(String path) {
        return (path == null)
                || (path.indexOf(File.separatorChar) != -1);
    }

    /**
     * A package that cannot be found reports false, the same as an enabled one.
     */
    public static boolean isDisabled(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(packageName, 0);
            return (!applicationInfo.enabled);
        } catch (final Exception e) {
            return false;
        }
    }

    public static final boolean isNonSystemApp(PackageInfo packageInfo) {
        return !isSystemApp(packageInfo);
    }

    /**
     * A null name returns false, since no listed name equals null.
     */
    public static final boolean isManagedPackage(String packageName) {
        for (String s : managedPackages) {
            if (s.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isFilePath(String path) {
        return path != null && path.contains(File.separator);
    }

    public static boolean isExempt(Context context, String packageName) {
        return isOwnPackage(context, packageName) || isManagedPackage(packageName);
    }

    public static final boolean isOwnPackage(Context context, String packageName) {
        return context.getPackageName().equals(packageName);
    }

    /**
     * Only the not-found exception is caught here; failures while reading the flags are handled in
     * hasSystemFlag.
     */
    public static boolean isSystemPackage(Context context, String packageName) {
        ApplicationInfo appsInfo;
        try {
            appsInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return hasSystemFlag(appsInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null appInfo raises an exception inside the try, which is logged and gives false.
     */
    public static boolean hasSystemFlag(ApplicationInfo appInfo) {
        try {
            return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (final Exception e) {
            Log.e("FP", "SystemApp check failed", e);
            return false;
        }
    }

    /**
     * packageInfo itself must not be null; only a null applicationInfo inside it is caught.
     */
    public static boolean isSystemApp(PackageInfo packageInfo) {
        return hasSystemFlag(packageInfo.applicationInfo);
    }

    /**
     * FLAG_UPDATED_SYSTEM_APP marks a system app whose preinstalled version has been replaced by
     * an update; failures give false, as in hasSystemFlag.
     */
    public static boolean hasUpdatedSystemFlag(ApplicationInfo applicationInfo) {
        try {
            return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (final Exception e) {
            Log.e("FP", "SystemApp check failed", e);
            return false;
        }
    }

    public static boolean isUpdatedSystemApp(PackageInfo packageInfo) {
        return hasUpdatedSystemFlag(packageInfo.applicationInfo);
    }
}
