/*
 * Runs the triggered scan flow unchanged except that no scheduled-finished broadcast is sent; it
 * inherits SCHEDULED_TRIGGERED_SCAN, so it counts as user-initiated.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;

final class RescanHandler extends TriggeredScanHandler {

	public RescanHandler(Context context) {
		super(context);
	}

	@Override
	protected void sendScheduledFinishedBroadcast(Context context) {
		// No scheduled-finished broadcast here
	}
}
