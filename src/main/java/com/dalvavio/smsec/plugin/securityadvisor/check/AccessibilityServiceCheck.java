/*
 * Judges the device unsecure when any enabled accessibility service is missing from an allow list,
 * and offers helpers to list, label and allow those services. The allow list lives in
 * SmSecPreferences as one string of service ids joined by semicolons. Each change reads that
 * string, edits the list in memory and writes the whole string back. hasUnlistedService drives
 * getSecureState, and it adds one hard-coded service id to the list the first time it finds that
 * service enabled.
 */
package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks whether all enabled accessibility services are on the allow list.
 */
public class AccessibilityServiceCheck implements ISecureSettingCheck {

    /**
     * Appends without checking for duplicates, so adding an id that is already listed stores it
     * twice.
     */
    public static void addToAllowList(final Context context, final String accessibilityServiceId) {
        ArrayList<String> allowlist = getAllowList(context);

        allowlist.add(accessibilityServiceId);
        saveAllowList(context, allowlist);
    }

    @NonNull
    protected static ArrayList<String> getAllowList(final Context context) {
        String allowlist_string = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.ACCESSIBILITY_SERVICE_ALLOW_LIST);

        // Splitting on ';' undoes the join in saveAllowList, but an id that itself contains ';'
        // would come back as two entries. The copy into an ArrayList makes the list resizable,
        // because Arrays.asList returns a fixed-size list.
        return new ArrayList<>(Arrays.asList(allowlist_string.split(";")));
    }

    @NonNull
    public static List<AccessibilityServiceInfo> getEnabledServices(final Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Without an accessibility manager the result is an empty list rather than null.
        if (manager != null) {
            // FEEDBACK_ALL_MASK asks for enabled services of every feedback type.
            final List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            return sortByLabel(context, services);
        }
        return new ArrayList<>();
    }

    public static String getServiceLabel(final Context context, final AccessibilityServiceInfo acsInfo) {
        final ResolveInfo ri = acsInfo.getResolveInfo();
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        // A service without ResolveInfo gets an empty label, which sorts it first in sortByLabel.
        if (ri != null && pm != null) {
            return ri.loadLabel(pm).toString();
        } else {
            return "";
        }
    }

    public static String getPackageLabel(final Context context, final String packageOrServiceName) {
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm != null) {
            try {
                final ApplicationInfo info = pm.getApplicationInfo(packageOrServiceName, PackageManager.GET_META_DATA);
                return pm.getApplicationLabel(info).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("AccessibilityServiceCheck", "PackageManager could not find " + packageOrServiceName);
            }

        }
        // Falls back to the name passed in when there is no package manager or the package is not
        // found, so callers always get some text to show.
        return packageOrServiceName;
    }

    public static String getServicePackageName(final AccessibilityServiceInfo info) {
        final ResolveInfo ri = info.getResolveInfo();
        // Without ResolveInfo, the service id is returned in place of a package name.
        if (ri != null) {
            return ri.serviceInfo.packageName;
        } else {
            return info.getId();
        }
    }

    public static boolean hasUnlistedService(final Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> activeAccessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        ArrayList<String> allowlist = getAllowList(context);

        // Returns true at the first service that is not on the list. For example, enabled ids A
        // and B with a list of [A] give true when B is reached.
        for (AccessibilityServiceInfo service : activeAccessibilityServices) {
            // The app's own web filtering service is always put on the allow list
            if (service.getId().equals("com.dalvavio.smsec/.plugin.webfiltering.service.WebAccessibilityService")
                    && !allowlist.contains(service.getId())) {
                // Both writes are needed: the stored list covers later calls, and the local copy
                // lets the contains check just below pass during this loop.
                addToAllowList(context, service.getId());
                allowlist.add(service.getId());
            }

            if (!allowlist.contains(service.getId())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAllowed(final Context context, final String accessibilityServiceId) {
        return getAllowList(context).contains(accessibilityServiceId);
    }

    public static void removeFromAllowList(final Context context, final String accessibilityServiceId) {
        ArrayList<String> allowlist = getAllowList(context);

        // ArrayList.remove drops only the first match, so an id stored twice stays listed once.
        allowlist.remove(accessibilityServiceId);
        saveAllowList(context, allowlist);
    }

    private static void saveAllowList(final Context context, final ArrayList<String> allowlist_strings) {
        // Joins with ';' to match the split in getAllowList.
        String allowlist_string = TextUtils.join(";", allowlist_strings);

        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.ACCESSIBILITY_SERVICE_ALLOW_LIST, allowlist_string);
    }

    private static List<AccessibilityServiceInfo> sortByLabel(final Context context, final List<AccessibilityServiceInfo> services) {
        // Sorts a copy, so the list passed in keeps its order. Labels are compared in
        // case-sensitive String order.
        List<AccessibilityServiceInfo> servicesMutable = new ArrayList<>(services);
        servicesMutable.sort((o1, o2) -> getServiceLabel(context, o1).compareTo(getServiceLabel(context, o2)));
        return servicesMutable;
    }

    @Override
    public String getTitle(final Context context) {
        return context.getString(StringIds.accessibilityTitle);
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.accessibilitySecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.accessibilityUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getText(StringIds.accessibilitySummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_ACCESSIBILITY_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return true;
    }

    @Override
    public SecureState getSecureState(Context context) {
        SecureState secureState = SecureState.SECURE;
        // SECURE unless hasUnlistedService finds an enabled service outside the allow list; that
        // call may also write to the allow list.
        if (AccessibilityServiceCheck.hasUnlistedService(context)) {
            secureState = SecureState.UNSECURE;
        }
        return secureState;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.accessibilityTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return null;
    }
}
