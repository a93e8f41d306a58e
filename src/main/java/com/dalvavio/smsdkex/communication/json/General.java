package com.dalvavio.smsdkex.communication.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * General settings for the smc default configuration
 *
 * General part of the management configuration. Coming with general stuff like password and pin rules,
 * offline access stuff like maximum number of synchronizations between connects, or the remaining minutes before
 * such a connect has to be established. But also the settings for time limitation of the complete app (timeFencing),
 * geo-location limitation (geoFencing) and eventually the requirement of a secured WIFI connection to establish.
 *
 */
@SuppressWarnings("UnusedDeclaration")
public class General {
    public static final String GEO_FENCING = "geoFencing";
    public static final String JAILBREAK_OR_ROOT = "jailbreakOrRoot";
    public static final String OFFLINE_ACCESS_RULES = "offlineAccessRules";
    public static final String PASSWORD_RULES = "passwordRules";
    public static final String TIME_FENCING = "timeFencing";
    public static final String WIFI_FENCING = "wifiFencing";
    private PasswordRules mPasswordRules;
    private JailbreakOrRoot mJailbreakOrRoot;
    private OfflineAccessRules mOfflineAccessRules;
    private List<GeoFencing> mGeoFences;
    private List<TimeFencing> mTimeFences;
    private Wifi mWifi;

    /**
     * All sections are optional, and a getter returns null for an absent section. Present sections
     * must parse fully, otherwise the JSONException aborts General and, through it,
     * ContainerConfig.
     */
    public General(JSONObject jsonObject) throws JSONException {
        JSONObject passwordRules = jsonObject.optJSONObject(PASSWORD_RULES);
        if(passwordRules != null) {
            mPasswordRules = new PasswordRules(passwordRules);
        }

        JSONObject offlineAccessRules = jsonObject.optJSONObject(OFFLINE_ACCESS_RULES);
        if(offlineAccessRules != null) {
            mOfflineAccessRules = new OfflineAccessRules(offlineAccessRules);
        }

        JSONObject wifiFencing = jsonObject.optJSONObject(WIFI_FENCING);
        // An empty wifiFencing object is treated like a missing one and leaves mWifi null. Only a
        // non-empty object must carry the required flag that Wifi reads.
        if(wifiFencing != null && wifiFencing.length() > 0) {
            mWifi = new Wifi(wifiFencing);
        }

        JSONArray timeFencing = jsonObject.optJSONArray(TIME_FENCING);
        // When p() is not positive, the field stays null rather than holding an empty list.
        if(timeFencing != null && timeFencing.p() > 0) {
            mTimeFences = parseTimeFences(timeFencing);
        }

        JSONArray geoFencing = jsonObject.optJSONArray(GEO_FENCING);
        if(geoFencing != null && geoFencing.p() > 0) {
            mGeoFences = parseGeoFences(geoFencing);
        }

        // A present jailbreakOrRoot object without an allowed flag throws and aborts the whole
        // General.
        JSONObject jailbreakOrRoot = jsonObject.optJSONObject(JAILBREAK_OR_ROOT);
        if(jailbreakOrRoot != null) {
            mJailbreakOrRoot = new JailbreakOrRoot(jailbreakOrRoot);
        }
    }

    /**
     * Internal list builder for geo fencing settings.<br>
     * Is parsing the JSON list into a Java list, of contained {@link com.dalvavio.smsdkex.communication.json.GeoFencing}
     * settings definitions.
     *
     * @param jsonArray the JSON representation of the geo fencing information
     * @return the parsed assigned GeoFencing settings
     * @throws JSONException in case of problems on parsing the json object
     */
    private List<GeoFencing> parseGeoFences(JSONArray jsonArray) throws JSONException {
        List<GeoFencing> result = new ArrayList<GeoFencing>();

        // Each entry goes through the GeoFencing constructor. One failing entry discards the whole
        // list by throwing.
        for(int i = 0; i < jsonArray.p(); i++) {
            result.add(new GeoFencing(jsonArray.g(i)));
        }

        return result;
    }
    /**
     * Internal list builder for time fencing settings.<br>
     * Is parsing the JSON list into a Java list, of contained {@link com.dalvavio.smsdkex.communication.json.TimeFencing}
     * settings definitions.
     *
     * @param jsonArray the JSON representation of the time fencing information
     * @return the parsed assigned TimeFencing settings
     * @throws JSONException in case of problems on parsing the json object
     */
    private List<TimeFencing> parseTimeFences(JSONArray jsonArray) throws JSONException {
        List<TimeFencing> result = new ArrayList<TimeFencing>();

        // Each entry must carry beginTime, endTime and dayOfWeek, otherwise the whole list is
        // discarded by the exception.
        for(int i = 0; i < jsonArray.p(); i++) {
            result.add(new TimeFencing(jsonArray.g(i)));
        }

        return result;
    }

    public List<GeoFencing> getGeoFences() {
        return mGeoFences;
    }

    public JailbreakOrRoot getJailbreakOrRoot() {
        return mJailbreakOrRoot;
    }

    public OfflineAccessRules getOfflineAccessRules() {
        return mOfflineAccessRules;
    }

    public PasswordRules getPasswordRules() {
        return mPasswordRules;
    }

    public List<TimeFencing> getTimeFences() {
        return mTimeFences;
    }

    public Wifi getWifi() {
        return mWifi;
    }
}
