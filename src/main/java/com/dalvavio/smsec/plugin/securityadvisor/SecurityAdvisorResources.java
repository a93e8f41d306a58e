package com.dalvavio.smsec.plugin.securityadvisor;

/**
 * View and menu ids of the security advisor screens.
 */
public final class SecurityAdvisorResources {
    public static final int root = R.id.sa_root;
    public static final int headerIcon = R.id.sa_header_icon;
    public static final int title = R.id.title;
    public static final int summary = R.id.summary;
    public static final int statusBackground = R.id.sa_status_background;
    public static final int menuHelp = R.id.sa_menu_help;

    private SecurityAdvisorResources() {
    }
}
