/*
 * Ties the external-storage read permission to its description text as an app requirement.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.Manifest;

import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;

public class ScanStoragePermissionRequirement extends PermissionRequirement {
    private static final long serialVersionUID = 1L;

    public ScanStoragePermissionRequirement()
    {
        super(Manifest.permission.READ_EXTERNAL_STORAGE,
              ScannerResourceIds.storagePermissionDescription);
    }
}
