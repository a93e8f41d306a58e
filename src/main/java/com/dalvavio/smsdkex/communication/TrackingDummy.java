package com.dalvavio.smsdkex.communication;

import android.content.Context;

/**
 * A TrackingInterface instance, that doesn't track anything.
 *
 * Fallback implementation of the TrackingInterface.<br>
 * It does not track anything at all.
 *
 */
public class TrackingDummy implements TrackingInterface {

	/**
	 * Every tracker here returns false, so callers always see an event as not tracked. Nothing is
	 * sent or stored.
	 */
	@Override
	public boolean trackEvent(Context appContext, String category,
	                          String action, String label, long value) {
		return false;
	}

	@Override
	public boolean trackKeyringShred(Context appContext, String id) {
		return false;
	}

	@Override
	public boolean trackKeyringSync(Context appContext, String id, long updateInitiator) {
		return false;
	}

	@Override
	public boolean trackKeyringSyncSuccess(Context appContext, String id,
	                                       long updateInitiator) {
		return false;
	}
}
