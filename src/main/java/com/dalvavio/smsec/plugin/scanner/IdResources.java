/*
 * Constants for the scan-all and stop-scanning button view ids and for two threat-view size
 * dimensions.
 */
package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

public class IdResources {

	public static final int scanAllButton = R.id.scanAllButton;

	public static final int stopScanningButton = R.id.stopScanningButton;

	public static final int overlaySize = R.dimen.threat_overlay_size;

	public static final int mediumSize = R.dimen.threat_medium_size;
}
