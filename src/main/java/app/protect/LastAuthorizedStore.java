/*
 * Persists the most recent successful authorization in the "app_protection_prefs" shared
 * preferences, so it can be loaded back into AuthorizationCache after the process restarts.
 * isAuthorized delegates to the cache and saves "<package>;<millis>" only on success, and
 * restoreLastAuthorized parses that value and feeds it back through restore. Every public method
 * is static synchronized on the class.
 */
package app.protect;

import android.content.Context;
import android.content.SharedPreferences;

public class LastAuthorizedStore {
    public synchronized static Boolean isAuthorized(Context context, String packageName, long grace) {
        AuthorizationCache cache = AuthorizationCache.getInstance();

        // One slot only: each success overwrites whatever package was stored before.
        boolean authorized = cache.isAuthorized(packageName, grace);
        if (authorized) {
            saveLastAuthorized(context, packageName);
        }

        return authorized;
    }

    public synchronized static void clearLastAuthorized(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_protection_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("lastAuthorizedApp");
        // apply writes in the background, so a read right after may still run before the change is
        // on disk.
        editor.apply();
    }

    public synchronized static String restoreLastAuthorized(Context context) {
        String packageName = "";

        SharedPreferences prefs = context.getSharedPreferences("app_protection_prefs", Context.MODE_PRIVATE);
        String id = prefs.getString("lastAuthorizedApp", "");
        if (id != null && !id.isEmpty()) {
            // Stored as "<package>;<timestamp>"
            String[] parts = id.split(";");
            // A missing value, a value without ';' or a package name that itself contains ';'
            // gives a part count other than 2, so nothing is restored and "" is returned.
            if (parts.length == 2) {
                long time = 0;
                try {
                    time = Long.parseLong(parts[1]);
                } catch (NumberFormatException ignored) {
                }

                // An unparseable stamp stays 0 and is skipped, which also keeps a bad value from
                // becoming the permanent marker; "pkg;12345" restores pkg at 12345 and returns
                // "pkg".
                if (time != 0) {
                    packageName = parts[0];
                    AuthorizationCache.getInstance().restore(parts[0], time);
                }
            }
        }

        return packageName;
    }

    private static void saveLastAuthorized(Context context, String packageName) {
        SharedPreferences prefs = context.getSharedPreferences("app_protection_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastAuthorizedApp", packageName + ";" + System.currentTimeMillis());
        editor.apply();
    }
}
