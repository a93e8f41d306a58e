package com.dalvavio.savi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Static helpers that look up a file path among the installed packages. Every lookup failure is
 * folded into a null or zero result instead of an exception.
 */
public final class SystemInfo
{
    /**
     * Returns the name of the package that was used to install a file, or null if
     * the file is not an installed package.
     */
    public static String getInstallerName(Context context, String path) {
        // Checking the archive first avoids walking the whole installed-package list for files
        // that cannot be packages.
        if (!isAPK (path)) return null;
        try {
            final PackageManager pm = context.getPackageManager();
            List<PackageInfo> listPI = pm.getInstalledPackages(0);
            for ( PackageInfo pi : listPI ) {
                ApplicationInfo ai = pm.getApplicationInfo(pi.packageName,0);
                // Canonical paths are compared so that symlinks or relative segments in either
                // path still match the package's sourceDir.
                if (new File(path).getCanonicalPath().equals(new File(ai.sourceDir).getCanonicalPath())) {
                    // This can still return null when the package is installed but has no recorded
                    // installer.
                    return pm.getInstallerPackageName(pi.packageName);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // Method to return proxy server details.
    public static String getProxyAddress() {
        String proxyAddress = null;

        // Get the host and port.
        try {
            // Both properties must be set; a host without a port yields null. For example, host
            // "proxy" and port "8080" give "proxy:8080".
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");

            // If a non-null host and port were found, store it.
            if(proxyHost != null && proxyPort != null) {
                proxyAddress = proxyHost + ":" + proxyPort;
            }
        }
        catch(Exception e) {
            // do nothing and let null be returned.            
        }

        return proxyAddress;
    }

    /**
     * True only when the file opens as a zip and has an AndroidManifest.xml entry at its root.
     * Missing, unreadable or non-zip files give false.
     */
    private static boolean isAPK(String path) {
        boolean isApk = false;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(path);
            isApk = (zipfile.getEntry("AndroidManifest.xml")!=null);
        } catch (Exception e) {}
        finally {
            // zipfile stays null when the constructor threw, so only an archive that actually
            // opened is closed.
            if (zipfile!=null) {
                try {
                    zipfile.close();
                } catch (Exception e) {}
            }
        }
        return isApk;
    }

    /**
    * Determine if a file is a system app or just a regular app.
    */
    public static int isSystemApp(Context context, String path) {
        // Result codes: 0 means not an installed package or the lookup failed, 1 means installed
        // with FLAG_SYSTEM, and 2 means installed without it.
        if (!isAPK (path)) return 0;
        try {
            final PackageManager pm = context.getPackageManager();
            List<PackageInfo> listPI = pm.getInstalledPackages(0);
            for ( PackageInfo pi : listPI ) {
                ApplicationInfo ai = pm.getApplicationInfo(pi.packageName,0);
                if (new File(path).getCanonicalPath().equals(new File(ai.sourceDir).getCanonicalPath())) {
                    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        return 1;
                    }
                    else {
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }
}
