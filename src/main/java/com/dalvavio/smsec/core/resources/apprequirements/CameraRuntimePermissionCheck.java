package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;

import resources.StringIds;

/**
 * Runtime permission check for the camera, using the shared camera name and explanation strings.
 */
public class CameraRuntimePermissionCheck extends RuntimePermissionCheck {

    private static final long serialVersionUID = 1L;

    /**
     * Variant with two parameters; the second one is also used as requirementID.
     * @param permissionReason String resource ID of the reason why the permission is needed
     * @param descriptionOfPermissionRequest Long text describing the permission request
     */
    public CameraRuntimePermissionCheck(int permissionReason, int descriptionOfPermissionRequest) {
        // The description resource id doubles as the requirement ID. Two checks with the same
        // description therefore share an ID.
        this(permissionReason, descriptionOfPermissionRequest, descriptionOfPermissionRequest);
    }

    /**
     * Variant with three parameters
     * @param permissionReason String resource ID of the reason why the permission is needed
     * @param descriptionOfPermissionRequest Long text describing the permission request
     * @param requirementID requirementID
     */
    public CameraRuntimePermissionCheck(int permissionReason, int descriptionOfPermissionRequest, int requirementID) {
        super(Manifest.permission.CAMERA, permissionReason, StringIds.cameraPermissionName, descriptionOfPermissionRequest, requirementID,
                StringIds.cameraPermissionExplanation);
    }
}
