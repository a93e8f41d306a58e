package com.dalvavio.smsec.plugin.securityadvisor;

/**
 * Layout ids of the security advisor screens.
 */
public final class LayoutIds {
    public static final int securityAdvisorActivity = R.layout.security_advisor_activity;

    private LayoutIds() {
    }
}
