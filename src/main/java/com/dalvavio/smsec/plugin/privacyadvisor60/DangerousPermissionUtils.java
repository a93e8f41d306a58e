package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import logging.TraceLog;

/**
 * Utility class for handling dangerous permissions.
 */
public class DangerousPermissionUtils {

	/**
	 * Parses a comma-separated list of dangerous permission groups
	 * @param permissionGroups comma-separated list
	 * @return list of dangerous permission groups
	 */
	public static List<EDangerousPermissions> parsePermissionGroups(String permissionGroups) {
		// Returns an empty list, never null, for null or empty input.
		List<EDangerousPermissions> result = new ArrayList<>();
		if (permissionGroups == null || permissionGroups.isEmpty()) {
			return result;
		}

		// Pieces are not trimmed, and duplicates are kept. Pieces for which no enum value is found
		// are dropped.
		String[] groups = permissionGroups.split(",");
		for (String group : groups) {
			EDangerousPermissions permission = EDangerousPermissions.getEnum4PermissionsGroup(group, "");
			if (permission != null) {
				result.add(permission);
			}
		}
		return result;
	}

	/**
	 * Get a list of the granted permissions of the Package object.
	 *
	 * @param packageInfo The package info which shall be checked.
	 * @return The list of permission groups
	 */
	public static List<EDangerousPermissions> getGrantedDangerousPermissions(Context context, PackageInfo packageInfo) {
		// A group is added once, the first time one of its requested permissions is granted. It
		// only needs one granted member to appear here.
		List<EDangerousPermissions> result = new ArrayList<>(9);

		if (packageInfo.requestedPermissions != null) {
			for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
				EDangerousPermissions permissionsGroup = getDangerousPermission(context, packageInfo.requestedPermissions[i]);
				// requestedPermissionsFlags is indexed in step with requestedPermissions, so both
				// arrays must be present and the same length.
				if (permissionsGroup != null && !result.contains(permissionsGroup)
						&& (packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
					result.add(permissionsGroup);
				}
			}
		}
		return result;
	}

	/**
	 * Get a list of the denied (not granted) permissions of the Package object.
	 *
	 * @param context
	 * @param packageInfo The package info which shall be checked.
	 * @return The list of permission groups
	 */
	public static List<EDangerousPermissions> getDeniedDangerousPermissions(Context context, PackageInfo packageInfo) {
		// A group appears here if any of its requested permissions is not granted. A partly
		// granted group can therefore be in both this list and the granted list.
		List<EDangerousPermissions> result = new ArrayList<>(9);

		if (packageInfo.requestedPermissions != null) {
			for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
				EDangerousPermissions permissionsGroup = getDangerousPermission(context, packageInfo.requestedPermissions[i]);
				if (permissionsGroup != null && !result.contains(permissionsGroup)
						&& (packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
					result.add(permissionsGroup);
				}
			}
		}
		return result;
	}

	/**
	 * Returns whether the package connected to packageName has a target SDK below API level 23.
	 *
	 * @param context     the caller's context
	 * @param packageName the package which shall be checked for target SDK.
	 * @return false if target version is API23 or newer, otherwise true. If the
	 * target sdk cannot be retrieved it will return false.
	 */
	public static boolean targetsBelowApi23(Context context, String packageName) {
		// Stays false when the package lookup fails. Every exception is logged and swallowed
		// rather than passed to the caller.
		boolean result = false;

		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);

			result = isTargetSdkBelow23(ai);
		} catch (Exception e) {
			TraceLog.logWarnWithTagAndThrowable("PA60", "Error checking target SDK:", e);
		}

		return result;
	}


	/**
	 * Returns whether the given ApplicationInfo has a target SDK below API level 23.
	 *
	 * @param applicationInfo the application that should be checked.
	 * @return true if the application has a target SDK below API level 23.
	 */
	public static boolean isTargetSdkBelow23(ApplicationInfo applicationInfo) {
		boolean result = false;

		if (applicationInfo != null) {
			// Build.VERSION_CODES.M is API 23, the level that introduced runtime permissions. A
			// null ApplicationInfo counts as not below.
			result = applicationInfo.targetSdkVersion < Build.VERSION_CODES.M;
		}

		return result;
	}

	/**
	 * Checks if given permissionName is dangerous
	 *
	 * @param context        the caller's context
	 * @param permissionName string containing the permission which shall be checked
	 * @return EDangerousPermissions if the permission is dangerous, otherwise null
	 */
	public static EDangerousPermissions getDangerousPermission(Context context, String permissionName) {
		// Any Throwable, including an unknown permission name, ends in a null return, the same as
		// for a permission that is not dangerous.
		try {
			PackageManager packageManager = context.getPackageManager();
			PermissionInfo permissionInfo = packageManager.getPermissionInfo(permissionName, PackageManager.GET_META_DATA);
			if (permissionInfo != null) {
				// Masking ignores extra flag bits set in protectionLevel alongside the base level.
				if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
					return EDangerousPermissions.getEnum4PermissionsGroup(permissionInfo.group, permissionName);
				}
			}
		} catch (Throwable t) {
		}

		return null;
	}

	/**
	 * Checks if given permissionName is granted by user
	 *
	 * @param permissionName string containing the permission which shall be checked
	 * @return true if the permission is granted, otherwise false
	 */
	@TargetApi(23)
	public static boolean isPermissionGranted(String permissionName, PackageInfo packageInfo) {
		// Returns false if the permission was never requested. The first matching entry decides
		// the result.
		boolean result = false;
		if (packageInfo.requestedPermissions != null) {
			for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
				if (packageInfo.requestedPermissions[i].equals(permissionName)) {
					return (packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
				}
			}
		}
		return result;
	}
}
