/*
 * Keeps the JSONObject taken from the configuration's SSB section and enforces nothing; the
 * constructor calls parse, and getJSONConfig returns the stored object as it was read.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureBrowserPolicy extends Policy {

	private JSONObject mJsonObject = null;

	public SecureBrowserPolicy(Context context, ContainerConfig config) throws ParseException {
		super(context, 20);
		parse(config.getConfiguration());
	}

	@Override
	protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
		// The JSONObject is read once at construction through getSSB().
		mJsonObject = configuration.getSSB().getJSONObject();
	}

	// nothing to enforce for this policy
	@Override
	void check(PolicyUi policyUi) throws PolicyException {

	}

	public JSONObject getJSONConfig() throws JSONException {

		// Returns the stored reference, not a copy made here.
		return mJsonObject;
	}
}
