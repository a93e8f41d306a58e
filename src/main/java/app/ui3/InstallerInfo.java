/*
 * Looks up the package that installed a given package, then loads that installer's icon and label
 * through PackageManager. Any failure leaves fields null instead of throwing. hasInstaller and
 * describeInstaller depend on the label.
 */
package app.ui3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import resources.Strings;

public final class InstallerInfo {

    private Drawable icon;
    private String installerName;

    /**
     * If the installer lookup throws, icon and name are both null; a missing installer package
     * nulls only the field that failed, so an icon can be null while a name is set.
     */
    public InstallerInfo(final Context context, String packageName) {
        try {
            final String installerPackageName = loadInstallerPackage(context, packageName);

            icon = loadIcon(context, installerPackageName);

            installerName = loadLabel(context, installerPackageName);

            Log.d("InstalledFromHelper", "packageName: " + packageName + " installerPackageName: " + installerPackageName + " mInstallerAppName: " + installerName + " mInstallerAppIcon: " + icon);
        } catch (Exception ignore) {
            // intentionally ignore
            icon = null;
            installerName = null;
        }
    }

    private static Drawable loadIcon(final Context context, final String installerPackageName) {
        try {
            return context.getPackageManager().getApplicationIcon(installerPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String loadLabel(final Context context, final String installerPackageName) {
        try {
            // The label comes from the installer's ApplicationInfo and is converted to a String.
            return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(installerPackageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Any lookup failure is wrapped in a checked Exception, which the constructor catches.
     */
    private static String loadInstallerPackage(final Context context, final String packageName) throws Exception {
        try {
            return context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception ignore) {
            throw new Exception(ignore);
        }
    }


    public String describeInstaller(Context context) {
        // When no label was loaded, the null name is passed to the format, so check hasInstaller
        // first.
        return String.format(context.getResources().getString(Strings.string_apkreport_program), getInstallerName());
    }

    public Drawable getInstallerIcon() {
        return icon;
    }

    public String getInstallerName() {
        return installerName;
    }

    /**
     * This is true only when a label was loaded.
     */
    public boolean hasInstaller() {
        return installerName != null;
    }
}
