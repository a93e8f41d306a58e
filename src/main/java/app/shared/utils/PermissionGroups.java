package app.shared.utils;

import android.Manifest;

/**
 * The runtime permissions that are asked for together with a permission of the same group.
 */
public final class PermissionGroups {

    private PermissionGroups() {
    }

    public static String[] getGroupPermissions(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[]{permission};
        }
    }
}
