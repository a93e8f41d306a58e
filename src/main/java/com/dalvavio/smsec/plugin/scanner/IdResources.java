package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * Aliases of R.id values, so they follow resource regeneration.
 */
public class IdResources {

	public static final int idB = R.id.scanAllButton;

	public static final int idA = R.id.stopScanningButton;
}
