package linkchecker;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser;

/**
 * Settings of the link checker: whether it is on and the browser that opens clean links. The
 * keys are the ones of the backup ("lcEnabled", "defBrowserPackage").
 */
public final class LinkCheckerSettings {

    private static final String PREFS = "link_checker_settings";
    private static final String KEY_ENABLED = "lcEnabled";
    private static final String KEY_BROWSER = "defBrowserPackage";

    private LinkCheckerSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * The browser chosen for clean links, or null when none is stored or it is not a supported
     * browser.
     */
    public static SupportedBrowser getBrowser(Context context) {
        String packageName = prefs(context).getString(KEY_BROWSER, null);
        if (packageName == null) {
            return null;
        }
        for (SupportedBrowser browser : SupportedBrowser.values()) {
            if (browser.getPackageName().equals(packageName)) {
                return browser;
            }
        }
        return null;
    }

    public static void setDefaultBrowser(Context context, String packageName) {
        prefs(context).edit().putString(KEY_BROWSER, packageName).apply();
    }

    /**
     * The link checker stays on only while this app is the default browser; the user can take
     * that role away in the system settings at any time.
     */
    public static void update(Context context) {
        if (isEnabled(context) && !DefaultBrowserChecker.isDefault(context)) {
            setEnabled(context, false);
        }
    }

    public static void init(Context context) {
        update(context);
    }
}
