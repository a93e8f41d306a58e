package com.dalvavio.otp;

/**
 * Resource ids of the authenticator's home-screen widget.
 */
public final class OtpResourceIds {

    private OtpResourceIds() {
    }

    public static final class OtpLayouts {
        public static final int widget_launcher = R.layout.widget_launcher;
    }

    public static final class OtpIds {
        public static final int otp_widget_icon = R.id.otp_widget_icon;
    }
}
