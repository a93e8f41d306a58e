package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.R;

/**
 * View ids of the web filter layouts, pointing at R.
 */
public final class WebFilterIds {

    public static final int RECYCLER_VIEW = R.id.wf_recycler_view;
    public static final int SUMMARY = R.id.wf_summary;
    public static final int TITLE = R.id.wf_title;
    public static final int actionItemId = R.id.wf_action_item_id;
    public static final int backgroundViewId = R.id.wf_background_view_id;
    public static final int badge = R.id.wf_badge;
    public static final int checkbox = R.id.wf_checkbox;
    public static final int detailViewId = R.id.wf_detail_view_id;
    public static final int divider = R.id.wf_divider;
    public static final int emptyViewId = R.id.wf_empty_view_id;
    public static final int headerBackground = R.id.wf_header_background;
    public static final int headerText = R.id.wf_header_text;
    public static final int headingText = R.id.wf_heading_text;
    public static final int helpMenuItem = R.id.wf_help_menu_item;
    public static final int icon = R.id.wf_icon;
    public static final int iconView = R.id.wf_icon_view;
    public static final int insetsView = R.id.wf_insets_view;
    public static final int recyclerViewId = R.id.wf_recycler_view_id;
    public static final int summary = R.id.wf_summary;
    public static final int summaryText = R.id.wf_summary_text;
    public static final int title = R.id.wf_title;
    public static final int titleText = R.id.wf_title_text;
    public static final int titleViewId = R.id.wf_title_view_id;
    public static final int toggle = R.id.wf_toggle;
    public static final int urlText = R.id.wf_url_text;
    public static final int value = R.id.wf_value;
}
