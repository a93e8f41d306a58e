package appinfo;

import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Reads the version code of a package on every API level.
 */
public final class PackageInfoVersions {

    private PackageInfoVersions() {
    }

    public static long getVersionCode(PackageInfo packageInfo) {
        return PackageInfoCompat.getLongVersionCode(packageInfo);
    }
}
