package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * Layout resource ids of the scanner screens.
 */
public final class LayoutIds2 {
    public static final int allowListActivity = R.layout.allow_list_activity;
    public static final int allowListAppItem = R.layout.allow_list_app_item;
    public static final int allowListEmptyItem = R.layout.allow_list_empty_item;
    public static final int allowListHeader = R.layout.allow_list_header;
    public static final int allowListPolicyActivity = R.layout.allow_list_policy_activity;
    public static final int allowListSectionHeader = R.layout.allow_list_section_header;
    public static final int detailScanLayout = R.layout.apk_detail_scan_activity;
    public static final int layoutScanResult = R.layout.scan_result_dialog;
    public static final int quarantineFragmentLayout = R.layout.quarantine_fragment;
    public static final int scanActivityLayout = R.layout.scan_activity;
    public static final int viewScanLayout = R.layout.view_scan_activity;
}
