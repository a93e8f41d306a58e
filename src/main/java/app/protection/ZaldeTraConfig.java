/*
 * Converts App Protection settings between preferences and a ConfigContainer, and keeps the stored
 * protected app count in step with the list. The app list is kept as a comma-terminated string
 * that joinAppList writes and parseAppList reads back. ensureMobileControlProtected edits that
 * list directly and then restarts protection, which rereads the preferences through buildConfig.
 */
package app.protection;

import android.content.Context;

import app.admin.DeviceAdminManager;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.jalberex.ConfigContainer;

import java.util.ArrayList;
import java.util.List;

import logging.TraceLog;

final public class ZaldeTraConfig {

    /**
     * Eagerly created singleton holding only an enabled flag, which stays false until setEnabled
     * is called.
     */
    private static ZaldeTraConfig INSTANCE = new ZaldeTraConfig();

    private boolean enabled = false;

    private ZaldeTraConfig() {}

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static void ensureMobileControlProtected(Context context) {

        String mcPackageName = "com.dalvavio.mobilecontrol.client.android";

        // Nothing changes when the package is a device admin or is already listed, so repeated
        // calls do not restart protection.
        if (!DeviceAdminManager.isDeviceAdmin(context, mcPackageName)) {

            SmSecPreferences smSecPreferences = SmSecPreferences.getInstance(context);

            List<String> protectedApps = parseAppList(smSecPreferences.getString(SmSecPreferences.Preferences.PREF_APP_PROTECT_APPS));

            if (!protectedApps.contains(mcPackageName)) {
                protectedApps.add(mcPackageName);
                String appList = joinAppList(protectedApps);
                // The list and count are written before the restart because JalbeRexManager.start
                // builds its configuration from these preferences.
                SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_APP_PROTECT_APPS, appList);
                saveProtectedAppsAmount(context, protectedApps);

                TraceLog.logDebugWithTag("ZaldeTra","Restart App Protection Engine");
                JalbeRexManager.start(context);

            }

        }

    }

    /**
     * Splits on commas and drops duplicates and empty names, keeping first-seen order; "a,b,a," gives
     * [a,b] and "" gives [].
     */
    public static List<String> parseAppList(String apps) {

        List<String> protectedApps = new ArrayList<>();

        String[] packages = apps.split(",");
        for (String packageName : packages) {
            if (!packageName.isEmpty() && !protectedApps.contains(packageName)) {
                protectedApps.add(packageName);
            }
        }

        return protectedApps;

    }
    
    /**
     * A comma follows each name, so [a, b] becomes "a,b," and an empty list becomes an empty
     * string; parseAppList drops the trailing empty piece.
     */
    private static String joinAppList(List<String> packageList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String packageName : packageList) {
            stringBuilder.append(packageName).append(",");
        }
        return stringBuilder.toString();
    }

    public static ZaldeTraConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the class together with saveConfig, so a build never interleaves with a
     * save. The stored mode integer is mapped back through JalbeRexMode.getMode.
     */
    public static synchronized ConfigContainer buildConfig(Context context) {
        ConfigContainer config = new ConfigContainer();
        config.setJalbeRexMode(JalbeRexMode.getMode(SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE)));
        config.setProtectSMSec(SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_SMSEC_CONFIG));
        config.setGracePeriod(SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_GRACEPERIOD));

        List<String> protectedApps = parseAppList(SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_APP_PROTECT_APPS));

        config.addAppList(protectedApps);

        return config;
    }

    public static synchronized void saveConfig(Context context, ConfigContainer config) {
        // ConfigContainer mode needs to be stored as integer
        final int zaldeTraMode = config.getApplicationProtectionMode().getInteger();
        // Each value goes to the preference key that buildConfig reads it from.
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, zaldeTraMode);
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_GRACEPERIOD, config.getGracePeriod());

        final boolean protectSMSec = config.getProtectSMSec();
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_SMSEC_CONFIG, protectSMSec);

        // store app package names to preferences
        List<String> protectedAppList = new ArrayList<>(config.getAppList());

        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_APP_PROTECT_APPS, joinAppList(protectedAppList));

        saveProtectedAppsAmount(context, protectedAppList);
    }

    private static void saveProtectedAppsAmount(Context context, List<String> protectedAppList) {

        final int appCount;
        // The count is one more than the list size unless the package installer is already listed,
        // so [a, b] stores 3 while [a, com.android.packageinstaller] stores 2. JalbeRexProvider
        // displays this stored count as the protected app total.
        if (protectedAppList.contains("com.android.packageinstaller")) {
            appCount = protectedAppList.size();
        } else {
            appCount = protectedAppList.size() + 1;
        }

        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_APPS_AMOUNT, appCount);

    }
}
