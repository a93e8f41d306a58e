package com.dalvavio.smsec.plugin.securityadvisor;

/**
 * View ids of the Android update screen.
 */
public final class ViewIds {
    public static final int app_icon = R.id.app_icon;
    public static final int btnCheckUpdate = R.id.btnCheckUpdate;
    public static final int color_coding = R.id.color_coding;
    public static final int disable_button = R.id.disable_button;
    public static final int menu_webhelp = R.id.menu_webhelp;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int update_advisor_check_date = R.id.update_advisor_check_date;
    public static final int update_advisor_check_result = R.id.update_advisor_check_result;
    public static final int update_advisor_check_subtitle = R.id.update_advisor_check_subtitle;

    private ViewIds() {
    }
}
