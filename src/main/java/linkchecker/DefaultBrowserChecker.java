package linkchecker;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

/**
 * Whether this app is the default browser, which the link checker needs to receive the links.
 */
public final class DefaultBrowserChecker {

    private DefaultBrowserChecker() {
    }

    public static boolean isDefault(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            return roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER)
                    && roleManager.isRoleHeld(RoleManager.ROLE_BROWSER);
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * The default browser suits the link checker only when it is this app.
     */
    public static boolean isDefaultBrowserSupported(Context context) {
        return isDefault(context);
    }
}
