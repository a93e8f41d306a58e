package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * Literal ids rather than R references, so resource changes need manual updates.
 */
public final class LayoutIds {
	public static final int layoutIdD = 2130903057;
	public static final int layoutIdA = 2130903050;
	public static final int layoutIdB = 2130903051;
	public static final int layoutIdC = 2130903056;
	public static final int puaCategoryNames = R.array.puaCategoryNames;
	public static final int layoutScanStart = R.layout.scan_start;
}
