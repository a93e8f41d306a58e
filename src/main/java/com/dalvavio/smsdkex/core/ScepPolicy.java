/*
 * Holds the SCEP section of the container configuration without enforcing anything; the
 * constructor calls parse to store the result of configuration.getScep, and getJSONConfig returns
 * that stored reference unchanged.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONException;

/**
 * Implements the handling of the scep policy.
 */
public class ScepPolicy extends Policy {

	private org.json.a_2 mJsonObject = null;

	public ScepPolicy(Context context, ContainerConfig config) throws ParseException {
		super(context, 20);
		// The stored object is taken once here from the given config.
		parse(config.getConfiguration());
	}

	@Override
	protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
		mJsonObject = configuration.getScep();
	}

	// nothing to enforce for this policy
	@Override
	void check(PolicyUi policyUi) throws PolicyException {

	}

	public org.json.a_2 getJSONConfig() throws JSONException {

		return mJsonObject;
	}
}
