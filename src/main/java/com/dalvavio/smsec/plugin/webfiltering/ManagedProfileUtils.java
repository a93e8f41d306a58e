/*
 * Answers three yes/no questions about profile ownership using the device policy service and
 * package manager: whether any active device admin belongs to a profile-owner package, whether the
 * device declares the managed-users feature, and whether this app's own package is the profile
 * owner. The last check reads the feature flag first and returns false without consulting the
 * device policy service when that feature is missing.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * utils to check for specific managed profile settings.
 */

public final class ManagedProfileUtils {

    /**
     * checks whether there already are profile owners.
     *
     * @param context the context
     * @return true if there are already active profile owners.
     */
    public static boolean hasProfileOwner(final Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> mAdminComponentNames = dpm.getActiveAdmins();
        // getActiveAdmins returns null when no admin is active, which leads straight to false.
        if (mAdminComponentNames != null) {
            for (ComponentName name : mAdminComponentNames) {
                if (dpm.isProfileOwnerApp(name.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasManagedUsersFeature(final Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS);
    }

    public static boolean isCurrentAppProfileOwner(final Context context) {
        if (hasManagedUsersFeature(context)) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            return dpm.isProfileOwnerApp(context.getPackageName());
        }
        return false;
    }
}
