/*
 * Holds a single flag from the JSON key "allowed". Because getBoolean makes the key mandatory, a
 * missing or non-boolean value throws JSONException instead of defaulting.
 */
package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public class JailbreakOrRoot {
	public static final String ALLOWED = "allowed";

	private boolean mAllowed;

	public JailbreakOrRoot(JSONObject jsonObject) throws JSONException {
		mAllowed = jsonObject.getBoolean(ALLOWED);
	}

	public boolean isAllowed() {
		return mAllowed;
	}

	public void setAllowed(boolean allowed) {
		mAllowed = allowed;
	}
}
