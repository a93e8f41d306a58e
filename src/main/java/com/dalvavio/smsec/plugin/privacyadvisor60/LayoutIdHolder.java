package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * layout resource ids of the privacy advisor.
 */
public final class LayoutIdHolder {
    public static final int activityLayout = R.layout.pa_activity_layout;
    public static final int apkDetailActivity = R.layout.pa_apk_detail_activity;
    public static final int appItemLayout = R.layout.pa_app_item_layout;
    public static final int buttonBar = R.layout.pa_button_bar;
    public static final int dangerousGroupItem = R.layout.pa_dangerous_group_item;
    public static final int dateHeader = R.layout.pa_date_header;
    public static final int dateHeaderLayout = R.layout.pa_date_header_layout;
    public static final int groupItem = R.layout.pa_group_item;
    public static final int infoItem = R.layout.pa_info_item;
    public static final int permissionFilterDialogLayout = R.layout.pa_permission_filter_dialog_layout;
    public static final int permissionHistory = R.layout.pa_permission_history;
    public static final int permissionItem = R.layout.pa_permission_item;
    public static final int permissionItemLayout = R.layout.pa_permission_item_layout;
    public static final int radioFilterDialogLayout = R.layout.pa_radio_filter_dialog_layout;
    public static final int separatorLayout = R.layout.pa_separator_layout;

    private LayoutIdHolder() {
    }
}
