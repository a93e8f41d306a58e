package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class Drawables {

    public static final int headerImage = R.drawable.db_keepass;
    public static final int notification_icon = R.drawable.notification_small_icon;
    public static final int fingerprint = R.drawable.fingerprint;
    public static final int fingerprintError = R.drawable.fingerprint_error;
    public static final int fingerprintSuccess = R.drawable.fingerprint_success;
    public static final int default_entry_icon = R.drawable.kp_standard_icon;
    public static final int defaultEntryIcon = R.drawable.kp_standard_icon;
    public static final int groupIcon = R.drawable.ic_group_grey_48dp;
    public static final int parentGroupIcon = R.drawable.kp_parent_group_icon;

    private Drawables() {
    }
}
