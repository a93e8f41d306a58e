/*
 * Reports two pieces of device state: whether USB debugging is on, read from the global
 * adb_enabled setting, and which installed packages may install other apps.
 * findInstallPermissionPackages loads every package with its requested permissions. It keeps those
 * that request REQUEST_INSTALL_PACKAGES and are not hidden system packages, then counts a package
 * only if its app op is MODE_ALLOWED. A package whose app-op check throws a SecurityException is
 * logged and sets the hasErrors flag of the returned InstallScanResult.
 */
package app.device;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.SdkVersionChecker;
import logging.TraceLog;

public final class DeviceInfoUtils {

    /**
     * Returns the adb_enabled setting of the device.
     * @param context An android application context.
     */
    public static int getAdbEnabled(Context context) {
        // When the setting is absent, the default 0 is returned, so isAdbEnabled then reports
        // false.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0);
    }

    public static InstallScanResult findInstallPermissionPackages(Context context) {
        List<String> result = new ArrayList<>();
        List<String> unableToCheck = new ArrayList<>();
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(
                Context.APP_OPS_SERVICE);
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(
                PackageManager.GET_PERMISSIONS);
        for (PackageInfo packageInf : packages) {
            // The applicationInfo null check comes first because the uid and flags read below come
            // from it. The cheap permission scan runs before isHiddenSystemPackage, which queries
            // the package manager.
            if (packageInf.applicationInfo != null
                    && requestsInstallPermission(packageInf)
                    && !isHiddenSystemPackage(packageInf.applicationInfo, manager)) {
                try {
                    // The two branches make the same query. From Q onward the call uses
                    // unsafeCheckOpNoThrow, the name that replaced the deprecated checkOpNoThrow.
                    // Any mode other than MODE_ALLOWED, such as MODE_DEFAULT, leaves the package
                    // out.
                    if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        if (appOpsManager.unsafeCheckOpNoThrow("android:request_install_packages",
                                packageInf.applicationInfo.uid, packageInf.packageName)
                                == AppOpsManager.MODE_ALLOWED) {
                            result.add(packageInf.packageName);
                        }
                    } else {
                        if (appOpsManager.checkOpNoThrow("android:request_install_packages",
                                packageInf.applicationInfo.uid, packageInf.packageName)
                                == AppOpsManager.MODE_ALLOWED) {
                            result.add(packageInf.packageName);
                        }
                    }
                } catch (SecurityException e) {
                    // The failure is recorded rather than rethrown, so the loop still checks the
                    // remaining packages.
                    unableToCheck.add(packageInf.packageName);
                }

            }
        }
        if (!unableToCheck.isEmpty()) {
            TraceLog.logErrorWithTag("DeviceInfoUtils", "unable to check packages: " + unableToCheck);
        }
        // hasErrors is true when at least one package could not be checked, so the package list
        // may be incomplete.
        return new InstallScanResult(result, !unableToCheck.isEmpty());
    }

    /**
     * Matches the exact permission string only; a package that requests no permissions has a null
     * array and yields false.
     */
    private static boolean requestsInstallPermission(PackageInfo packageInf) {
        String[] perms = packageInf.requestedPermissions;
        if (perms == null) {
            return false;
        }
        for (String p : perms) {
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A package counts as hidden only if all three hold: it has the system flag, it has not been
     * updated, and it has no launch intent. A preinstalled package without a launcher entry
     * returns true; the same package after an update, or any user-installed package, returns
     * false.
     */
    private static boolean isHiddenSystemPackage(ApplicationInfo applicationInfo,
            PackageManager pm) {
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return false;
        }
        if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return false;
        }
        if (pm.getLaunchIntentForPackage(applicationInfo.packageName) == null) {
            return true;
        }
        return false;
    }

    /**
     * Whether usb debugging / adb is enabled on the device.
     * @param context An android application context.
     */
    public static boolean isAdbEnabled(Context context) {
        // Only the value 1 counts, so 0 or a missing setting gives false.
        return getAdbEnabled(context) == 1;
    }

    public static final class InstallScanResult {
        private final List<String> packages;
        private final boolean hasErrors;

        private InstallScanResult(List<String> packages, boolean hasErrors) {
            // Wrapped in an unmodifiable view, so callers of getPackages cannot add or remove
            // entries.
            this.packages = Collections.unmodifiableList(packages);
            this.hasErrors = hasErrors;
        }

        public List<String> getPackages() {
            return packages;
        }

        public boolean hasErrors() {
            return hasErrors;
        }
    }
}
