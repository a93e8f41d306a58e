/*
 * Answers package questions for either an installed package name or an APK file path, and works
 * out a device install date. Each lookup first asks isArchivePath: a string containing the file
 * separator, or null, is parsed from disk with getPackageArchiveInfo, and anything else goes to
 * PackageManager's installed-package calls. getInstallDate combines getFirstInstallTime, which
 * scans store-installed packages, with getFileInstallTime, which reads storage directory times. It
 * saves the result in preferences so later calls return the stored value.
 */
package app.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import apps.AppHashHelper;
import logging.TraceLog;
import storage.StorageDirectoryProvider;

import java.io.File;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipFile;

public class PackageUtils {
    /**
     * The four signature bytes that open a zip local file header, which is how an APK file begins.
     */
    public static final byte[] ZIP_LOCAL_HEADER = {0x50, 0x4b, 0x03, 0x04};

    // True if the file opens as a zip archive that contains classes.dex
    public static boolean isZipFile(String filePath) {
        // Any failure to open or read the file, such as a missing or non-zip file, lands in the
        // catch and gives false; try-with-resources closes the archive either way.
        try (ZipFile zipFile = new ZipFile.Builder().setFile(filePath).get()) {
            return zipFile.getEntry("classes.dex") != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static ApplicationInfo getApplicationInfo(Context context, String pkg, int flags)
        throws PackageManager.NameNotFoundException {
        // An archive path that can't be parsed gives a null PackageInfo, which is passed back as
        // null rather than thrown.
        if (PackageUtils.isArchivePath(pkg)) {
            PackageInfo pkgInfo =
                context.getPackageManager().getPackageArchiveInfo(pkg, flags);
            if (pkgInfo != null) {
                return pkgInfo.applicationInfo;
            } else {
                return null;
            }
        } else {
            return context.getPackageManager().getApplicationInfo(pkg, flags);
        }
    }

    public static String getAppLabel(Context context, String pkg) {
        try {
            if (PackageUtils.isArchivePath(pkg)) {
                return getArchiveAppLabel(context.getPackageManager(), pkg);
            } else {
                return (String) AppHashHelper.getAppLabel(context, pkg);
            }
        } catch (Exception e) {
            // A failed lookup is logged and the method returns an empty string.
            TraceLog.logErrorWithTagAndThrowable("FP", "Cannot get application label", e);
        }
        return "";
    }

    public static String getArchiveAppLabel(PackageManager pm, String archiveFilePath) {
        String label = "";
        PackageInfo info =
            pm.getPackageArchiveInfo(archiveFilePath, 0);
        ApplicationInfo appInfo = info.applicationInfo;
        // Both source paths point at the archive so getApplicationLabel can load the label from
        // the file's own resources.
        appInfo.sourceDir = archiveFilePath;
        appInfo.publicSourceDir = archiveFilePath;
        CharSequence appLabel = pm.getApplicationLabel(appInfo);
        if (appLabel != null) {
            label = appLabel.toString();
        }
        return label;
    }

    public static long getInstallDate(Context context) {
        long installDate = SmSecPreferences.getInstance(context)
                                           .getLong(SmSecPreferences.Preferences.PREF_NGE_DEVICE_ACTIVATION_DATE, 0);
        // Zero means no date is stored yet; once computed and saved, later calls skip the whole
        // calculation.
        if (installDate == 0) {
            long installTimeAPK =
                PackageUtils.getFirstInstallTime(context);
            // The APK time is moved back 60 seconds and the directory time forward 60 seconds
            // before the minimum is taken; a nonzero APK time below 60000 ms is kept as it is, so
            // it can't go negative.
            if (installTimeAPK >= 60000) {
                installTimeAPK = installTimeAPK - 60000; //subtract 60s
            }

            long installTimeGateway = PackageUtils.getFileInstallTime(context);
            if (installTimeGateway > 0) {
                installTimeGateway = installTimeGateway + 60000; //add 60s
            }

            // Zero marks a missing source, so the minimum is taken only when both exist. Example:
            // APK time 1,000,000 becomes 940,000 and directory time 900,000 becomes 960,000,
            // giving 940,000.
            if ((installTimeAPK == 0) && (installTimeGateway == 0)) {
                installDate = Build.TIME;
            } else if (installTimeAPK == 0) {
                installDate = installTimeGateway;
            } else if (installTimeGateway == 0) {
                installDate = installTimeAPK;
            } else {
                installDate = Math.min(installTimeAPK, installTimeGateway);
            }

            SmSecPreferences.getInstance(context)
                            .putLong(SmSecPreferences.Preferences.PREF_NGE_DEVICE_ACTIVATION_DATE, installDate);
        }
        return installDate;
    }

    /**
     * Returns the earliest firstInstallTime among non-system packages whose installer is one of
     * four hard-coded store installer names. Falls back to this app's own first install time, or 0
     * if that lookup fails.
     */
    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = 0;
        try {
            // List of installed packages
            List<PackageInfo> packages = AppHashHelper.getInstalledPackages(context,
                                                                            PackageManager.GET_META_DATA);

            // Search for sources from store
            for (PackageInfo pkg : packages) {
                // Check only non system packages
                if (!PackageUtils.isSystemPackageInfo(pkg)) {
                    // A failure for one package is logged and the scan moves on to the next.
                    try {
                        // get installer of package
                        String installer = PackageUtils.getInstallerPackage(context,
                                                                            pkg.packageName);

                        // If source of package is store -> set installation_time
                        if ("com.android.vending".equals(installer) || "com.amazon.venezia".equals(installer) ||
                            "com.sec.android.app.samsungapps".equals(installer) ||
                            "com.baidu.androidstore".equals(installer)) {
                            // New value
                            if (firstInstallTime == 0) {
                                // While the running value is zero any match overwrites it; after
                                // that only a positive, smaller time replaces it.
                                firstInstallTime = pkg.firstInstallTime;
                            } else if (pkg.firstInstallTime > 0) { // Skip packages whose firstInstallTime is 0
                                // Existing value -> take the lower one
                                firstInstallTime = (pkg.firstInstallTime < firstInstallTime) ?
                                                   pkg.firstInstallTime : firstInstallTime;
                            }
                        }
                    } catch (Exception e) {
                        TraceLog.logErrorWithTagAndThrowable("nge_sta",
                                                             "Error checking installed from:", e);

                    }

                }

            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking installed from:", e);
        }
        try {
            // Reached when no store-installed package gave a nonzero time.
            if (firstInstallTime == 0) {
                firstInstallTime = PackageUtils.getPackageInfo(context,
                                                                context.getPackageName(),
                                                                0).firstInstallTime;
            }
        } catch (PackageManager.NameNotFoundException e) {
            firstInstallTime = 0;
        }
        return firstInstallTime;
    }

    /**
     * Returns the earliest positive last-modified time among the existing Android, Downloads and
     * Pictures directories under the external storage root, or 0 when none exists or an exception
     * is thrown.
     */
    private static long getFileInstallTime(Context context) {
        try {
            String[] fileToCheck = {"Android", Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_PICTURES};
            File internalStorageRootPath = StorageDirectoryProvider.getInstance(context)
                                                .getExternalStorageDirectory();
            long firstInstallTime = 0;
            long installTime = 0;
            for (String check : fileToCheck) {
                File fileToStat = new File(internalStorageRootPath, check);
                if (fileToStat.exists()) {
                    installTime = fileToStat.lastModified();
                }
                if ((firstInstallTime == 0) ||
                    ((installTime > 0) && (installTime < firstInstallTime))) {
                    firstInstallTime = installTime;
                }
            }
            return firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getInstallerPackage(Context context, String pkg)
    {
        if(PackageUtils.isArchivePath(pkg)) {
            // Archive paths have no installer, so a fixed marker string is returned instead of
            // asking the package manager.
            return "not_installed";
        } else {
            return context.getPackageManager().getInstallerPackageName(pkg);
        }
    }

    public static String getSourceDir(Context context, String pkg)
        throws PackageManager.NameNotFoundException {
        String srcDir;
        if(PackageUtils.isArchivePath(pkg)) {
            // For a file path the path itself is the source; for a package name it is the
            // installed sourceDir, and an unknown name throws NameNotFoundException.
            srcDir = pkg;
        } else {
            srcDir = context.getPackageManager().getApplicationInfo(pkg, 0)
                            .sourceDir;
        }
        return srcDir;
    }

    public static PackageInfo getPackageInfo(Context context, String pkg, int flags)
        throws PackageManager.NameNotFoundException {
        if (PackageUtils.isArchivePath(pkg)) {
            return context.getPackageManager().getPackageArchiveInfo(pkg, flags);
        } else {
            return context.getPackageManager().getPackageInfo(pkg,
                                                              flags);
        }
    }

    public static String getPackageName(Context context, String pkg) {
        String pkgName = pkg;
        if (PackageUtils.isArchivePath(pkg)) {
            // This default is returned when the archive can't be parsed; a package name is
            // returned unchanged, without checking that it is installed.
            pkgName = "unknown";
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageArchiveInfo(pkg, 0);
                if(pinfo != null) {
                    pkgName = pinfo.packageName;
                }
            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable("FP", "SystemApp check failed", e);
            }
        }
        return pkgName;
    }

    public static boolean isArchivePath(String toCheck) {
        if(toCheck == null) {
            return true;
        } else {
            // Null counts as an archive path; otherwise any string with the platform path
            // separator is a file path and anything else is treated as a package name.
            return toCheck.indexOf(File.separatorChar) != -1;
        }
    }

    public static boolean isSystemPackage(Context context, String pkgPattern) {
        boolean isSystemApp = false;
        try {
            // Archive paths and packages that aren't installed both report false, since
            // NameNotFoundException is swallowed.
            if (!isArchivePath(pkgPattern)) {
                ApplicationInfo info = context.getPackageManager()
                                              .getApplicationInfo(pkgPattern, 0);
                isSystemApp = hasSystemFlag(info);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isSystemApp;
    }

    private static boolean hasSystemFlag(ApplicationInfo info) {
        boolean isSystemApp = false;
        try {
            // Any exception here, such as from a null info, is logged and the package is reported
            // as not a system app.
            isSystemApp = ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("FP", "SystemApp check failed", e);
        }
        return isSystemApp;
    }

    public static boolean isSystemPackageInfo(PackageInfo pi) {
        return hasSystemFlag(pi.applicationInfo);
    }

}
