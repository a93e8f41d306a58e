/*
 * Treats all-files access as an app requirement. It reports whether that access is held and
 * supplies the intent that opens the system settings screen where the user can grant it.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.SettingsRequirement;

import android.SdkVersionChecker;

public class ManageExternalStoragePermissionRequirement extends SettingsRequirement {

    public ManageExternalStoragePermissionRequirement() {
        super(R.string.requirement_manage_external_storage_title,
                R.string.requirement_manage_external_storage_description,
                null);
    }

    @NonNull
    @Override
    public Intent getActionIntent(Context context) {
        // Only the action is set, with no package data, so the request is not tied to this app.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        return intent;
    }

    @Override
    public boolean isGranted(Context context) {
        // Below API level 30 (R) there is no all-files-access check, so the requirement counts as
        // granted on those versions.
        if(SdkVersionChecker.isSdkAtLeast(VERSION_CODES.R))
            return Environment.isExternalStorageManager();
        return true;
    }
}
