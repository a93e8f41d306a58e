/*
 * Maps an Android permission name to the name of the permission group it belongs to, using the
 * member lists in PermissionGroupMembers. Each constant pairs a group name string with one of
 * those lists, and getPermissionsGroup4Permission walks all constants to find the list holding the
 * permission.
 */
package com.dalvavio.smsec.core.smsutils;

import android.annotation.SuppressLint;

import java.util.List;

public enum EPermissionGroupsBackup {
    ACTIVITY_RECOGNITION("android.permission-group.ACTIVITY_RECOGNITION", PermissionGroupMembers.activityRecognitionPermissions),
    CALENDAR("android.permission-group.CALENDAR", PermissionGroupMembers.calendarPermissions),
    @SuppressLint("InlinedApi") CALL_LOG("android.permission-group.CALL_LOG", PermissionGroupMembers.callLogPermissions),
    CAMERA("android.permission-group.CAMERA", PermissionGroupMembers.cameraPermissions),
    @SuppressLint("InlinedApi") CONTACTS("android.permission-group.CONTACTS", PermissionGroupMembers.contactsPermissions),
    LOCATION("android.permission-group.LOCATION", PermissionGroupMembers.locationPermissions),
    MEDIA_AURAL("android.permission-group.MEDIA_AURAL", PermissionGroupMembers.mediaAudioPermissions),
    MEDIA_VISUAL("android.permission-group.MEDIA_VISUAL", PermissionGroupMembers.mediaVisualPermissions),
    MICROPHONE("android.permission-group.MICROPHONE", PermissionGroupMembers.microphonePermissions),
    @SuppressLint("InlinedApi") PHONE("android.permission-group.PHONE", PermissionGroupMembers.phonePermissions),
    @SuppressLint("InlinedApi") SENSORS("android.permission-group.SENSORS", PermissionGroupMembers.sensorsPermissions),
    @SuppressLint("InlinedApi") SMS("android.permission-group.SMS", PermissionGroupMembers.smsPermissions),
    STORAGE("android.permission-group.STORAGE", PermissionGroupMembers.storagePermissions);

    private String androidPermissionGroup;
    private List<String> groupMembers;

    EPermissionGroupsBackup(final String aPermissionGroup, final List<String> aMemberList) {
        androidPermissionGroup = aPermissionGroup;
        groupMembers = aMemberList;
    }

    /**
     * Scans the constants in declaration order and returns the group of the first list that
     * contains the exact string. The lists share no permission, so at most one can match. A null
     * permission, or one found in no list, falls through to the UNDEFINED group name.
     */
    public static String getPermissionsGroup4Permission(String aPermission) {
        for (EPermissionGroupsBackup group : EPermissionGroupsBackup.values()) {
            if (group.groupMembers.contains(aPermission)) {
                return group.androidPermissionGroup;
            }
        }
        return "android.permission-group.UNDEFINED";
    }

}
