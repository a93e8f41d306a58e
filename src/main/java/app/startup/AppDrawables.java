package app.startup;

import com.dalvavio.smsec.R;

/** Resource ids (drawable) under the names the code reads; they point at the R fields. */
public final class AppDrawables {
    public static final int MESSAGE_BOX_ICON = R.drawable.message_box_icon;
    public static final int activationIcon = R.drawable.activation_icon;
    public static final int alertIcon = R.drawable.alert_icon;
    public static final int app_logo = R.drawable.app_logo;
    public static final int cloudIcon = R.drawable.cloud_icon;
    public static final int emptyIcon = R.drawable.empty_icon;
    public static final int hydraIcon = R.drawable.hydra_icon;
    public static final int ic_call = R.drawable.ic_call;
    public static final int ic_default = R.drawable.ic_default;
    public static final int ic_web = R.drawable.ic_web;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int openIcon = R.drawable.open_icon;
    public static final int violationIcon = R.drawable.violation_icon;

    private AppDrawables() {
    }
}
