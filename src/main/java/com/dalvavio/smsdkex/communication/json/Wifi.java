/*
 * Reads whether a WIFI connection is required, plus an optional list of network SSIDs. Each SSID
 * is taken from the ssid key of one JSON object in the companyNetworks array.
 */
package com.dalvavio.smsdkex.communication.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public class Wifi {

	public static final String REQUIRED = "required";
	public static final String COMPANY_NETWORKS = "companyNetworks";
	public static final String SSID = "ssid";

	private List<String> mCorporateNetworkSsids;
	private boolean mRequired;

	public Wifi(JSONObject jsonObject) throws JSONException {
		// companyNetworks may be absent, but required is mandatory and throws JSONException when
		// missing.
		mCorporateNetworkSsids = parseCorporateNetworks(jsonObject.optJSONArray(COMPANY_NETWORKS));
		mRequired = jsonObject.getBoolean(REQUIRED);
	}

	private List<String> parseCorporateNetworks(JSONArray jsonArray) throws JSONException {
		// An absent array, or one where p() is below 1, gives null rather than an empty list, so
		// getCorporateNetworkSsids can return null.
		if (jsonArray == null || jsonArray.p() < 1) {
			return null;
		}
		List<String> corporateNetworks = new ArrayList<String>();
		for (int i = 0; i < jsonArray.p(); i++) {
			JSONObject object = jsonArray.g(i);
			corporateNetworks.add(object.getString(SSID));
		}
		return corporateNetworks;
	}

	public List<String> getCorporateNetworkSsids() {
		return mCorporateNetworkSsids;
	}


	public boolean isRequired() {
		return mRequired;
	}

	public void setCorporateNetworkSsids(List<String> corporateNetworkSsids) {
		mCorporateNetworkSsids = corporateNetworkSsids;
	}

	public void setRequired(boolean required) {
		mRequired = required;
	}
}
