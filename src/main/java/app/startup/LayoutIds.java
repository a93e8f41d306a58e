package app.startup;

import com.dalvavio.smsec.R;

/** Resource ids (layout) under the names the code reads; they point at the R fields. */
public final class LayoutIds {
    public static final int activationActivity = R.layout.activation_activity;
    public static final int activity_user_attestation = R.layout.activity_user_attestation;
    public static final int cloudSettingsActivity = R.layout.cloud_settings_activity;
    public static final int cloudSettingsFragment = R.layout.cloud_settings_fragment;
    public static final int complianceDetailsActivity = R.layout.compliance_details_activity;
    public static final int complianceViolationItem = R.layout.compliance_violation_item;
    public static final int customToast = R.layout.custom_toast;
    public static final int fragmentWebLink = R.layout.fragment_web_link;
    public static final int fragment_activation = R.layout.fragment_activation;
    public static final int fragment_pre_activation = R.layout.fragment_pre_activation;
    public static final int infoActivity = R.layout.info_activity;
    public static final int verificationNotification = R.layout.verification_notification;

    private LayoutIds() {
    }
}
