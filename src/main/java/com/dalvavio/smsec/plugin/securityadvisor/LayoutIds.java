package com.dalvavio.smsec.plugin.securityadvisor;

/**
 * Layout ids of the security advisor screens.
 */
public final class LayoutIds {
    public static final int securityAdvisorActivity = R.layout.security_advisor_activity;
    public static final int activity_android_update = R.layout.activity_android_update;
    public static final int android_update_fragment = R.layout.android_update_fragment;

    private LayoutIds() {
    }
}
