/*
 * Gathers the layout and array resource ids used by the scanner screens; most point at generated R
 * entries, while four are given as literal integers.
 */
package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

public final class LayoutIds {
	public static final int layoutIdD = 2130903057;
	public static final int updateModeDescriptions = 2130903050;
	public static final int updateModeNames = 2130903051;
	public static final int layoutIdC = 2130903056;
	public static final int puaCategoryNames = R.array.puaCategoryNames;
	public static final int layoutScanStart = R.layout.scan_start;
	public static final int actionLayout = R.layout.scan_detail_action;
	public static final int appHeaderLayout = R.layout.scan_detail_app_header;
	public static final int cleanLayout = R.layout.scan_detail_clean;
	/**
	 * Low-reputation, malware, PUA, surveillance and suspicious details all inflate the same
	 * threat layout; only the clean, notice, action, app header and check rows have layouts of
	 * their own.
	 */
	public static final int lowReputationLayout = R.layout.scan_detail_threat;
	public static final int malwareLayout = R.layout.scan_detail_threat;
	public static final int noticeLayout = R.layout.scan_detail_notice;
	public static final int puaLayout = R.layout.scan_detail_threat;
	public static final int staticCheckHeaderLayout = R.layout.scan_detail_check_header;
	public static final int staticCheckItemLayout = R.layout.scan_detail_check_item;
	public static final int surveillanceLayout = R.layout.scan_detail_threat;
	public static final int suspiciousLayout = R.layout.scan_detail_threat;
}
