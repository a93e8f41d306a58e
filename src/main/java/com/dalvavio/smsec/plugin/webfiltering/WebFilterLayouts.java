package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.R;

/**
 * Layouts of the web filter screens, pointing at R.
 */
public final class WebFilterLayouts {

    public static final int SETTINGS_LIST = R.layout.wf_settings_list;
    public static final int activityLayoutId = R.layout.wf_list_activity;
    public static final int browserWarningLayout = R.layout.wf_browser_warning;
    public static final int categoryLayoutId = R.layout.wf_list_category_item;
    public static final int extraLayoutId = R.layout.wf_list_extra;
    public static final int fragmentLayoutId = R.layout.wf_list_fragment;
    public static final int headerLayoutId = R.layout.wf_list_header;
    public static final int layoutClickable = R.layout.wf_item_clickable;
    public static final int layoutEmpty = R.layout.wf_item_empty;
    public static final int layoutHeader = R.layout.wf_item_header;
    public static final int layoutIcon = R.layout.wf_item_icon;
    public static final int layoutModeSelector = R.layout.wf_item_mode_selector;
    public static final int layoutSwitch = R.layout.wf_item_switch;
    public static final int layoutToggle = R.layout.wf_item_toggle;
    public static final int layoutTwoLine = R.layout.wf_item_two_line;
    public static final int urlLayoutId = R.layout.wf_list_url_item;
    public static final int webFilterSettingsLayout = R.layout.wf_settings_activity;
}
