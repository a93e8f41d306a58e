package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * drawable resource ids of the privacy advisor.
 */
public final class DrawableIds {
    public static final int calendarIcon = R.drawable.pa_calendar_icon;
    public static final int cameraIcon = R.drawable.pa_camera_icon;
    public static final int contactsIcon = R.drawable.pa_contacts_icon;
    public static final int defaultIcon = R.drawable.pa_default_icon;
    public static final int grantedBadge = R.drawable.pa_granted_badge;
    public static final int locationIcon = R.drawable.pa_location_icon;
    public static final int logo = R.drawable.pa_logo;
    public static final int microphoneIcon = R.drawable.pa_microphone_icon;
    public static final int paHeader = R.drawable.pa_pa_header;
    public static final int phoneIcon = R.drawable.pa_phone_icon;
    public static final int requestedBadge = R.drawable.pa_requested_badge;
    public static final int sensorsIcon = R.drawable.pa_sensors_icon;
    public static final int smsIcon = R.drawable.pa_sms_icon;
    public static final int storageIcon = R.drawable.pa_storage_icon;
    public static final int warningIcon = R.drawable.pa_warning_icon;

    private DrawableIds() {
    }
}
