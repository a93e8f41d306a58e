/*
 * Holds fixed lists of Android permission names, one list per permission group, which
 * EPermissionGroupsBackup matches a permission against. Each list is built with Arrays.asList over
 * an array declared just above it, so the list is a fixed-size view of that array rather than a
 * separate copy.
 */
package com.dalvavio.smsec.core.smsutils;

import android.Manifest;
import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.List;

/**
 * Manually collected lists of the known permission groups to facilitate
 * enumeration over all permissions within e.g. a group.
 */

public class PermissionGroupMembers {
    /**
     * Each array must stay declared before the list that wraps it. Static fields initialise in
     * text order, and Arrays.asList on a still-null array throws, which fails class initialisation
     * and with it the enum that reads these lists.
     */
    private final static String[] calendarPermissionArray = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    /**
     * Because this is a view backed by the array, add or remove throws
     * UnsupportedOperationException and set writes through to the array.
     */
    public final static List<String> calendarPermissions = Arrays.asList(calendarPermissionArray);
    private final static String[] cameraPermissionArray = {Manifest.permission.CAMERA};
    public final static List<String> cameraPermissions = Arrays.asList(cameraPermissionArray);
    private final static String[] contactsPermissionArray = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    public final static List<String> contactsPermissions = Arrays.asList(contactsPermissionArray);
    private final static String[] sensorsPermissionArray = {Manifest.permission.BODY_SENSORS};
    public final static List<String> sensorsPermissions = Arrays.asList(sensorsPermissionArray);
    private final static String[] locationPermissionArray = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    public final static List<String> locationPermissions = Arrays.asList(locationPermissionArray);
    private final static String[] microphonePermissionArray = {Manifest.permission.RECORD_AUDIO};
    public final static List<String> microphonePermissions = Arrays.asList(microphonePermissionArray);
    private final static String[] storagePermissionArray = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final static List<String> storagePermissions = Arrays.asList(storagePermissionArray);
    /**
     * These five strings are what an SMS-group lookup matches. A permission must appear in only
     * one list in this class, since the enum lookup returns the first group whose list holds it.
     */
    private final static String[] smsPermissionArray = {Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS, Manifest.permission.SEND_SMS};
    public final static List<String> smsPermissions = Arrays.asList(smsPermissionArray);

    private final static String[] callLogPermissionArray = {Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS};
    public final static List<String> callLogPermissions = Arrays.asList(callLogPermissionArray);
    @SuppressLint("InlinedApi")
    private final static String[] phonePermissionArray = {Manifest.permission.CALL_PHONE,
            Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCEPT_HANDOVER,
            Manifest.permission.ANSWER_PHONE_CALLS};

    public final static List<String> phonePermissions = Arrays.asList(phonePermissionArray);

    private final static String[] activityRecognitionPermissionArray =
            {Manifest.permission.ACTIVITY_RECOGNITION};
    /**
     * Package-private, unlike the lists above, yet still readable by the enum in this package.
     */
    static final List<String> activityRecognitionPermissions =
            Arrays.asList(activityRecognitionPermissionArray);
    /**
     * This array is public, so a write to one of its elements also changes mediaAudioPermissions,
     * which wraps it.
     */
    public final static String[] mediaAudioPermissionArray =
            {Manifest.permission.READ_MEDIA_AUDIO};
    static final List<String> mediaAudioPermissions =
            Arrays.asList(mediaAudioPermissionArray);
    public final static String[] mediaVisualPermissionArray =
            {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};

    static final List<String> mediaVisualPermissions =
            Arrays.asList(mediaVisualPermissionArray);
}
