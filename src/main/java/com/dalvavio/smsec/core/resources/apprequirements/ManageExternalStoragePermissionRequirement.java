/*
 * Describes the all-files-access requirement: the grant button label, an intent to the system's
 * all-files-access screen, an extra description, and a granted check. On Android 11 (R) and newer,
 * granted means Environment.isExternalStorageManager() is true; on older versions it is always
 * reported as granted.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import android.SdkVersionChecker;

import res.StringIds;

/**
 * Requirement for the all files access setting ({@link android.Manifest.permission#MANAGE_EXTERNAL_STORAGE}).
 */
public class ManageExternalStoragePermissionRequirement extends SettingsRequirement {

    /**
     * @param description description for the user
     */
    public ManageExternalStoragePermissionRequirement(
            int titleResourceId, int description) {
        // No icon is passed to the superclass.
        super(titleResourceId, description, null);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringIds.grantButton;
    }

    @Override
    public Intent getActionIntent(Context context) {
        Intent intent = new Intent();
        // No package URI is set, so the system opens its list of apps for all-files access rather
        // than this app's own page.
        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        return intent;
    }

    @Override
    public int getAdditionalDescriptionResourceId(Context context) {
        return StringIds.manageStorageAdditionalDescription;
    }

    @Override
    public boolean isGranted(Context context) {
        // Environment.isExternalStorageManager() only exists from API 30 (R), so the version check
        // must come before the call.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.R)) {
            return Environment.isExternalStorageManager();
        } else {
            // permission can only be granted on Android 11 or newer
            return true;
        }
    }
}
