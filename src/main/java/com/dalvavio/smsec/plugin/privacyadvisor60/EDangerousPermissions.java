/*
 * Maps each dangerous Android permission group name to the view ids, filter checkbox id and icon
 * used for it, plus a list of member permission names used as a fallback. The two static lookups
 * resolve an entry either from a layout id or from a group name reported by the package manager.
 * When the reported group is "android.permission-group.UNDEFINED", the lookup instead searches the
 * fallback lists for the permission itself. Both lookups scan in declaration order, so the first
 * matching constant wins.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.annotation.SuppressLint;

import com.dalvavio.smsec.core.smsutils.PermissionGroupMembers;

import java.util.List;

public enum EDangerousPermissions {

    CALENDER("android.permission-group.CALENDAR", PaViewIds.calendarLayout, PaViewIds.calendarFilter,
            DrawableIds.calendarIcon, PermissionGroupMembers.calendarPermissions),
    CAMERA("android.permission-group.CAMERA", PaViewIds.cameraLayout, PaViewIds.cameraFilter,
            DrawableIds.cameraIcon, PermissionGroupMembers.cameraPermissions),
    @SuppressLint("InlinedApi")
    CONTACTS("android.permission-group.CONTACTS", PaViewIds.contactsLayout, PaViewIds.contactsFilter,
            DrawableIds.contactsIcon, PermissionGroupMembers.contactsPermissions),
    LOCATION("android.permission-group.LOCATION", PaViewIds.locationLayout, PaViewIds.locationFilter,
            DrawableIds.locationIcon, PermissionGroupMembers.locationPermissions),
    MICROPHONE("android.permission-group.MICROPHONE", PaViewIds.microphoneLayout, PaViewIds.microphoneFilter,
            DrawableIds.microphoneIcon, PermissionGroupMembers.microphonePermissions),
    @SuppressLint("InlinedApi")
    PHONE("android.permission-group.PHONE", PaViewIds.phoneLayout, PaViewIds.phoneFilter,
            DrawableIds.phoneIcon, PermissionGroupMembers.phonePermissions),
    @SuppressLint("InlinedApi")
    SENSORS("android.permission-group.SENSORS", PaViewIds.sensorsLayout, PaViewIds.sensorsFilter,
            DrawableIds.sensorsIcon, PermissionGroupMembers.sensorsPermissions),
    @SuppressLint("InlinedApi")
    SMS("android.permission-group.SMS", PaViewIds.smsLayout, PaViewIds.smsFilter,
            DrawableIds.smsIcon, PermissionGroupMembers.smsPermissions),
    STORAGE("android.permission-group.STORAGE", PaViewIds.storageLayout, PaViewIds.storageFilter,
            DrawableIds.storageIcon, PermissionGroupMembers.storagePermissions);
    private final String permissionGroup;
    /**
     * Permission names consulted only when the system reports the group as UNDEFINED; the
     * constructor takes this as its last argument, after the three resource ids.
     */
    private final List<String> backupGroup;
    private final int layoutId;
    /**
     * Id of the filter checkbox for this group, returned by getCeckboxFilterId.
     */
    private final int cbFilterId;
    private final int iconId;

    EDangerousPermissions(final String permissionGroup, final int layoutId, final int cbFilterId, final int iconId,
                          List<String> backupGroup) {
        this.layoutId = layoutId;
        this.permissionGroup = permissionGroup;
        this.cbFilterId = cbFilterId;
        this.iconId = iconId;
        this.backupGroup = backupGroup;
    }

    /**
     * Linear scan over all constants; an id that matches no layout returns STORAGE rather than
     * null, so callers cannot tell an unknown id from the storage layout.
     */
    public static EDangerousPermissions getEnum4LayoutId(final int id) {
        for (EDangerousPermissions permissionGroup : EDangerousPermissions.values()) {
            if (permissionGroup.getLayOutId() == id) {
                return permissionGroup;
            }
        }
        return EDangerousPermissions.STORAGE;
    }

    /**
     * The UNDEFINED test sits inside the loop, so for an undefined group every constant's fallback
     * list is checked and the group-name comparison is skipped. For example, group UNDEFINED with
     * a permission found only in CAMERA's list returns CAMERA.
     */
    public static EDangerousPermissions getEnum4PermissionsGroup(final String group, final String permission) {
        for (EDangerousPermissions permissionGroup : EDangerousPermissions.values()) {
            // backup handling for undefined permission groups
            if ("android.permission-group.UNDEFINED".equals(group)) {
                if (permissionGroup.getBackupGroup().contains(permission)) {
                    return permissionGroup;
                }
                // Skips the name comparison so an UNDEFINED group can only match through a
                // fallback list.
                continue;
            }

            if (permissionGroup.getPermissionsGroup().equals(group)) {
                return permissionGroup;
            }
        }
        // Reached when the group name matches no constant, or when it is UNDEFINED and no fallback
        // list holds the permission; PaApkDetailFragment then files the permission under its group
        // label among the other permissions.
        return null;
    }

    public List<String> getBackupGroup() {
        return backupGroup;
    }

    public int getCeckboxFilterId() {
        return cbFilterId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getLayOutId() {
        return layoutId;
    }

    public String getPermissionsGroup() {
        return permissionGroup;
    }
}
