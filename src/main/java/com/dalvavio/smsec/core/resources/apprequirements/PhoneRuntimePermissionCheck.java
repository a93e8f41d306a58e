package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;

import res.StringIds;

/**
 * Runtime permission check for the READ_PHONE_STATE permission
 */
public class PhoneRuntimePermissionCheck extends RuntimePermissionCheck {

    private static final long serialVersionUID = 1L;


    public PhoneRuntimePermissionCheck(int permissionRequestCode, int description) {
        // The description id doubles as the denied title id.
        this(permissionRequestCode, description, description);
    }

    public PhoneRuntimePermissionCheck(int permissionRequestCode, int description, int deniedTitle) {
        // Fixes the permission to READ_PHONE_STATE, with the phone title and the phone-specific
        // denial warning. Only the request code, description and denied title vary.
        super(Manifest.permission.READ_PHONE_STATE, permissionRequestCode, StringIds.phonePermissionTitle, description, deniedTitle, StringIds.phonePermissionDenialWarning);
    }

    /**
     * Check permission of any type of permission
     * @param permission permission manifest id
     * @param permissionRequestCode request code of the permission request
     * @param title permission check title which will be displayed if the permission is missing
     * @param description permission description if the permission is missing
     * @param denialTitle permission check title which appears if the permission was denied before
     * @param denialWarningTextId description of a warning with information about the possible impacts of the deny
     */
    public PhoneRuntimePermissionCheck(String permission, int permissionRequestCode, int title,
            int description, int denialTitle, int denialWarningTextId) {
        // Through this constructor any permission can be checked, not just READ_PHONE_STATE.
        super(permission, permissionRequestCode, title, description, denialTitle, denialWarningTextId);
    }
}
