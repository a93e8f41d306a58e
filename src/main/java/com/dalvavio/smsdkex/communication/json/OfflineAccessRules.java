/*
 * Carries two offline limits read as ints from one JSON object: a number of minutes and a count.
 * ContainerConfig copies both into SdkPreferences right after parsing.
 */
package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public class OfflineAccessRules {
	public static final String MAX_NO_SYNC_MINUTES = "maxNoSyncMinutes";
	public static final String MAX_NO_SYNC_NUMBER = "maxNoSyncNumber";
	private int mMaxNoSyncMinutes;
	private int mMaxNoSyncNumber;

	/**
	 * Both keys are mandatory. getInt throws JSONException when either is missing or not numeric,
	 * and that aborts the whole configuration parse.
	 */
	public OfflineAccessRules(JSONObject jsonObject) throws JSONException {
		mMaxNoSyncMinutes = jsonObject.getInt(MAX_NO_SYNC_MINUTES);
		mMaxNoSyncNumber = jsonObject.getInt(MAX_NO_SYNC_NUMBER);
	}

	public int getMaxNoSyncMinutes() {
		return mMaxNoSyncMinutes;
	}

	public int getMaxNoSyncNumber() {
		return mMaxNoSyncNumber;
	}

	public void setMaxNoSyncMinutes(int maxNoSyncMinutes) {
		mMaxNoSyncMinutes = maxNoSyncMinutes;
	}

	public void setMaxNoSyncNumber(int maxNoSyncNumber) {
		mMaxNoSyncNumber = maxNoSyncNumber;
	}
}
