/*
 * Turns a JSON configuration object into a single ProfileSettings instance held by the parser.
 * parseConfig looks for scanner, webfiltering and network sub-objects and, for each one present,
 * runs a fixed series of apply methods; each reads one setting and writes it through a setter. A
 * parse error inside an apply method is logged and does not stop the others. Web filtering
 * categories are looked up by the fixed key-to-preference map from categoryPreferences, and
 * extractSmsecSection unwraps configuration.smsec from raw text. The settings object is a field
 * created once, so repeated parseConfig calls on one parser update and return the same instance.
 */
package app.cloud;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import logging.TraceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for parsing JSON configuration into ProfileSettings.
 */
public class CloudConfigParser {

    /**
     * Created once per parser and shared by every apply method. parseConfig returns this same
     * instance, so a second call on one parser overwrites only the values the new JSON provides
     * and keeps the rest.
     */
    private final ProfileSettings settings = new ProfileSettings();

    /**
     * The hardcoded categories to preference mapping.
     *
     * @return Map containing the categories to preferences mapping.
     */
    public static Map<String, SmSecPreferences.Preferences> categoryPreferences() {
        // Builds a fresh HashMap with 32 entries on each call, so a caller may change the result
        // without affecting later callers. applyCategoryActions uses only the keys, which are the
        // property names it looks up in the webfiltering object.
        Map<String, SmSecPreferences.Preferences> categories = new HashMap<>();
        categories.put("categoryAdultSexuallyExplicit", SmSecPreferences.Preferences.PREF_WEBFILTERING_ADULT);
        categories.put("categoryAlcoholTabacco", SmSecPreferences.Preferences.PREF_WEBFILTERING_ALCOHOL);
        categories.put("categoryAnonymizerProxies", SmSecPreferences.Preferences.PREF_WEBFILTERING_PROXY);
        categories.put("categoryTasteless", SmSecPreferences.Preferences.PREF_WEBFILTERING_TASTELESS);
        categories.put("categoryViolence", SmSecPreferences.Preferences.PREF_WEBFILTERING_VIOLENCE);
        categories.put("categoryGambling", SmSecPreferences.Preferences.PREF_WEBFILTERING_GAMBLING);
        categories.put("categoryHacking", SmSecPreferences.Preferences.PREF_WEBFILTERING_HACKING);
        categories.put("categoryIllegalDrugs", SmSecPreferences.Preferences.PREF_WEBFILTERING_DRUGS);
        categories.put("categoryIntoleranceHate", SmSecPreferences.Preferences.PREF_WEBFILTERING_HATE);
        categories.put("categoryCriminalActivity", SmSecPreferences.Preferences.PREF_WEBFILTERING_CRIME);
        categories.put("categoryPhishingAndFraud", SmSecPreferences.Preferences.PREF_WEBFILTERING_PHISHING);
        categories.put("categorySpamUrls", SmSecPreferences.Preferences.PREF_WEBFILTERING_SPAM);
        categories.put("categorySpyware", SmSecPreferences.Preferences.PREF_WEBFILTERING_SPYWARE);
        categories.put("categoryWeapons", SmSecPreferences.Preferences.PREF_WEBFILTERING_WEAPONS);
        categories.put("categoryEntertainment", SmSecPreferences.Preferences.PREF_WEBFILTERING_ENTERTAINMENT);
        categories.put("categoryFashionBeauty", SmSecPreferences.Preferences.PREF_WEBFILTERING_FASHIONBEAUTY);
        categories.put("categoryGames", SmSecPreferences.Preferences.PREF_WEBFILTERING_GAMES);
        categories.put("categoryReligion", SmSecPreferences.Preferences.PREF_WEBFILTERING_RELIGION);
        categories.put("categoryShopping", SmSecPreferences.Preferences.PREF_WEBFILTERING_SHOPPING);
        categories.put("categorySports", SmSecPreferences.Preferences.PREF_WEBFILTERING_SPORTS);
        categories.put("categoryIntimateApparelSwimwear", SmSecPreferences.Preferences.PREF_WEBFILTERING_SWIMWEAR);
        categories.put("categoryProxiesTranslators", SmSecPreferences.Preferences.PREF_WEBFILTERING_TRANSLATORS);
        categories.put("categorySexEducation", SmSecPreferences.Preferences.PREF_WEBFILTERING_SEX_EDUCATION);
        categories.put("categoryBlogsForums", SmSecPreferences.Preferences.PREF_WEBFILTERING_BLOGS_FORUM);
        categories.put("categoryChat", SmSecPreferences.Preferences.PREF_WEBFILTERING_CHAT);
        categories.put("categoryDownloads", SmSecPreferences.Preferences.PREF_WEBFILTERING_DOWNLOADS);
        categories.put("categoryP2P", SmSecPreferences.Preferences.PREF_WEBFILTERING_P2P);
        categories.put("categoryPersonalsDating", SmSecPreferences.Preferences.PREF_WEBFILTERING_PERSONALS_DATING);
        categories.put("categoryRingtones", SmSecPreferences.Preferences.PREF_WEBFILTERING_RINGTONES);
        categories.put("categoryStreaming", SmSecPreferences.Preferences.PREF_WEBFILTERING_STREAMING);
        categories.put("categoryWebMail", SmSecPreferences.Preferences.PREF_WEBFILTERING_WEBMAIL);
        categories.put("categoryPhotoSearches", SmSecPreferences.Preferences.PREF_WEBFILTERING_PHOTO_SEARCHES);
        return categories;
    }

    /**
     * Opens and returns given JSON source part defined on smsec key.
     *
     * @param json JSON containing smsec part.
     * @return JSONObject containing contents of extracted JSON.
     * @throws JSONException When json is malformatted.
     */
    public static JSONObject extractSmsecSection(String json) throws JSONException {
        // Throws JSONException only when the text is not a JSON object. Missing or non-object keys
        // do not throw; they yield null, so {"configuration":{}} and {"configuration":5} both
        // return null.
        JSONObject configuration = new JSONObject(json);
        JSONObject smsec = configuration.optJSONObject("configuration");
        if (smsec != null) {
            smsec = smsec.optJSONObject("smsec");
        }
        return smsec;
    }

    private void applyAllowList(JSONObject scanner) {
        // Entries are parsed before anything is stored. The whole scanner object is then kept as
        // the JSON config, next to the exclusion list, which is empty when allowList is absent.
        final ArrayList<ProfileSettings.ExclusionEntry> exclusions = parseAllowList(scanner);
        settings.setJsonConfig(scanner);
        settings.setExclusions(exclusions);
    }

    private void applyLraDetection(JSONObject scanner) {
        try {
            // getJSONObject and the two get calls throw when lraDetection, enabled or action is
            // missing or of the wrong type. The catch then leaves any earlier LRA policy
            // unchanged.
            JSONObject lraDetection = scanner.getJSONObject("lraDetection");
            final ProfileSettings.ScanPolicy policy = new ProfileSettings.ScanPolicy(
                    lraDetection.getBoolean("enabled"),
                    lraDetection.getString("action"));
            settings.setLraDetectionPolicy(policy);
        } catch (JSONException e) {
            TraceLog.logDebugWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyBlackList(JSONObject webFiltering) {
        // The blocklist is always replaced, with an empty list when blackList is absent or empty,
        // so an earlier list never survives a webfiltering section.
        final ArrayList<String> blackList = new ArrayList<>();
        JSONArray urls = webFiltering.optJSONArray("blackList");
        // Any non-empty array sets the web policy flag, even if every entry later fails to parse.
        if ((urls != null) && (urls.length() > 0)) {
            settings.setWebPolicyPresent(true);
            for (int i = 0; i < urls.length(); i++) {
                try {
                    // Each entry must be an object with a url value. A bad entry is logged and
                    // skipped while the rest are still read, so [{"url":"a"},3,{"url":"b"}] yields
                    // [a, b].
                    JSONObject object = urls.getJSONObject(i);
                    blackList.add(object.getString("url"));
                } catch (JSONException e) {
                    TraceLog.logErrorWithTag("SMSecCloud", e.toString());
                }
            }
        }
        settings.setBlocklist(blackList);
    }

    private void applyBlockOnUnavailability(JSONObject webFiltering) {
        try {
            // A missing blockOnUnavailability key yields false.
            settings.setBlockOnUnavailability(webFiltering.optBoolean("blockOnUnavailability", false));
        } catch (Exception e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyCategoryActions(JSONObject webFiltering) {
        // Only the keys of the fixed map are read, and any other keys in webFiltering are ignored.
        // The map's preference values are not used here.
        final Map<String, SmSecPreferences.Preferences> checkList = categoryPreferences();
        final Map<String, ProfileSettings.ScanPolicy> policyMap = new HashMap<>();
        Iterator<String> i = checkList.keySet().iterator();
        while (i.hasNext()) {
            String entry = i.next();
            try {
                // Two shapes are accepted per category: an object with enabled and action, or a
                // plain value read as a string.
                // {"categoryGames":{"enabled":false,"action":"block"}} stores a policy built from
                // false and block, while "categoryGames":"warn" stores one built from true and
                // warn.
                JSONObject category = webFiltering.optJSONObject(entry);
                if (category != null) {
                    ProfileSettings.ScanPolicy policy = new ProfileSettings.ScanPolicy(
                            category.getBoolean("enabled"),
                            category.getString("action"));
                    policyMap.put(entry, policy);
                    // In the object shape the web policy flag depends on the policy's isEnforced
                    // result. In the plain shape below it is set unconditionally.
                    if (policy.isEnforced()) settings.setWebPolicyPresent(true);
                } else {
                    // optString returns an empty string for a missing key, so an absent category
                    // adds no entry to the map.
                    String boolText = webFiltering.optString(entry);
                    if (!boolText.isEmpty()) {
                        policyMap.put(entry, new ProfileSettings.ScanPolicy(true, boolText));
                        settings.setWebPolicyPresent(true);
                    }
                }
            } catch (JSONException e) {
                // A category object lacking enabled or action is logged and skipped, and the loop
                // goes on with the remaining keys.
                TraceLog.logInfoWithTag("SMSecCloud", e.toString());
            }
        }
        // The whole map is replaced, so categories absent from this JSON drop out of the settings.
        settings.setPolicyMap(policyMap);
    }

    private void applyMaliciousSites(JSONObject webFiltering) {
        try {
            // Accepts the same two shapes as the categories, but the object form needs only
            // enabled; action falls back to block when absent.
            JSONObject pair = webFiltering.optJSONObject("malicousSites");
            if (pair != null) {
                ProfileSettings.ScanPolicy policy = new ProfileSettings.ScanPolicy(
                        pair.getBoolean("enabled"),
                        pair.optString("action", "block"));
                settings.setMaliciousSitesPolicy(policy);
                if (policy.isEnforced()) settings.setWebPolicyPresent(true);
            } else {
                // An empty or missing value sets no policy and leaves the web policy flag
                // untouched.
                String boolText = webFiltering.optString("malicousSites");
                if (!boolText.isEmpty()) {
                    ProfileSettings.ScanPolicy policy = new ProfileSettings.ScanPolicy(true, boolText);
                    settings.setMaliciousSitesPolicy(policy);
                    settings.setWebPolicyPresent(true);
                }
            }
        } catch (JSONException e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyMonitorSdcard(JSONObject scanner) {
        try {
            // getBoolean throws for a missing key, so monitorSdcard keeps its previous value
            // unless the key is present and readable as a boolean.
            settings.setMonitorSdcard(scanner.getBoolean("monitorSdcard"));
        } catch (JSONException e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyOnlineScanMode(JSONObject scanner) {
        try {
            // The mode is stored as given and is not checked against any set of allowed values.
            settings.setOnlineScanMode(scanner.getString("onlineScanMode"));
        } catch (JSONException e) {
            TraceLog.logDebugWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyPuaDetection(JSONObject scanner) {
        try {
            // The setters run in order. When allowable is missing, enabled has already been
            // stored, and allowable keeps its previous value.
            JSONObject puaDetection = scanner.getJSONObject("puaDetection");
            settings.setPuaDetectionEnabled(puaDetection.getBoolean("enabled"));
            settings.setPuaAllowable(puaDetection.getBoolean("allowable"));
        } catch (JSONException e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyScanNotification(JSONObject scanner) {
        try {
            // The JSON key scanNotification feeds the install-scan notification setting. A missing
            // key leaves it unchanged.
            settings.setInstallScanNotification(scanner.getBoolean("scanNotification"));
        } catch (JSONException e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyScanSdcard(JSONObject scanner) {
        try {
            // As with the other scanner flags, a missing or non-boolean scanSdcard value is only
            // logged.
            settings.setScanSdcard(scanner.getBoolean("scanSdcard"));
        } catch (JSONException e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyScanSystemApps(JSONObject scanner) {
        try {
            settings.setScanSystemApps(scanner.getBoolean("scanSystemApps"));
        } catch (JSONException e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyScheduledScan(JSONObject scanner) {
        try {
            // Only the scheduledScan object itself is required. enabled defaults to false and
            // interval to 0 when absent, so {"enabled":true} stores enabled with an interval of 0.
            JSONObject scheduledScan = scanner.getJSONObject("scheduledScan");
            settings.setScheduledScanEnabled(scheduledScan.optBoolean("enabled", false));
            settings.setScheduledScanInterval(scheduledScan.optLong("interval"));
        } catch (JSONException e) {
            TraceLog.logDebugWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyWebFilteringEvents(JSONObject webFiltering) {
        try {
            // A missing webfilteringEvents value is stored as none.
            settings.setWebFilteringEvents(webFiltering.optString("webfilteringEvents", "none"));
        } catch (Exception e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    private void applyWhiteList(JSONObject webFiltering) {
        // Mirrors applyBlackList: it always replaces the whitelist, sets the web policy flag for
        // any non-empty array, and skips entries without a url.
        final ArrayList<String> whiteListUrls = new ArrayList<>();
        JSONArray urls = webFiltering.optJSONArray("whiteList");
        if ((urls != null) && (urls.length() > 0)) {
            settings.setWebPolicyPresent(true);
            for (int i = 0; i < urls.length(); i++) {
                try {
                    JSONObject object = urls.getJSONObject(i);
                    whiteListUrls.add(object.getString("url"));
                } catch (JSONException e) {
                    TraceLog.logErrorWithTag("SMSecCloud", e.toString());
                }
            }
        }
        settings.setWhitelist(whiteListUrls);
    }

    public ArrayList<ProfileSettings.ExclusionEntry> parseAllowList(JSONObject jsonObject) {
        final ArrayList<ProfileSettings.ExclusionEntry> allowList = new ArrayList<>();
        final String allowListKey = "allowList";
        // Public and leaves settings untouched, so it can parse an allow list from any object. A
        // missing or non-array allowList yields an empty list.
        JSONArray applications = jsonObject.optJSONArray(allowListKey);
        if ((applications != null) && (applications.length() > 0)) {
            for (int i = 0; i < applications.length(); i++) {
                try {
                    JSONObject object = applications.getJSONObject(i);
                    // appId wins, and packageName is read only when appId is missing or empty, so
                    // {"packageName":"p","appName":"A"} gives id p. When both are absent,
                    // getString throws and the entry is skipped.
                    String appId = object.optString("appId");
                    if (appId.isEmpty()) {
                        appId = object.getString("packageName");
                    }
                    // appName is required: an entry without it is logged and dropped even if it
                    // has an id.
                    String appName = object.getString("appName");
                    ProfileSettings.ExclusionEntry exclusion = new ProfileSettings.ExclusionEntry(
                            appId,
                            appName
                    );
                    allowList.add(exclusion);
                } catch (JSONException e) {
                    TraceLog.logErrorWithTag("SMSecCloud", e.toString());
                }
            }
        }
        return allowList;
    }

    /**
     * Parses given configuration json to ProfileSettings.
     *
     * @param configuration JSONObject containing configuration.
     * @return ProfileSettings containing parsed configuration data.
     */
    public ProfileSettings parseConfig(JSONObject configuration) {
        // Each section is optional. optJSONObject yields null for a missing or non-object value,
        // and that whole group of settings is then left untouched.
        final JSONObject scanner = configuration.optJSONObject("scanner");
        final JSONObject webFiltering = configuration.optJSONObject("webfiltering");
        final JSONObject network = configuration.optJSONObject("network");

        if (scanner != null) {
            TraceLog.logDebugWithTag("CONFIG", "JSON Scanner: " + scanner);
            // The presence of the scanner object alone enables scanning, even if every field
            // inside it fails to parse.
            settings.setScanEnabled(true);
            applyLraDetection(scanner);
            applyPuaDetection(scanner);
            applyScheduledScan(scanner);
            applyAllowList(scanner);
            applyScanNotification(scanner);
            applyMonitorSdcard(scanner);
            applyScanSystemApps(scanner);
            applyScanSdcard(scanner);
            applyOnlineScanMode(scanner);
        }

        if (webFiltering != null) {
            TraceLog.logDebugWithTag("CONFIG", "JSON Webfiltering: " + webFiltering);
            // The web policy flag is only ever set, never cleared: by an enabled malicious-sites
            // policy, by any category, or by a non-empty allow or block URL list.
            applyMaliciousSites(webFiltering);
            applyCategoryActions(webFiltering);
            applyWhiteList(webFiltering);
            applyBlackList(webFiltering);
            applyWebFilteringEvents(webFiltering);
            applyBlockOnUnavailability(webFiltering);
        }

        if (network != null) {
            TraceLog.logDebugWithTag("CONFIG", "JSON network: " + network);
            // As with scanning, the network policy flag is set by the section's presence alone.
            settings.setNetworkPolicyPresent(true);
            // If applyManInTheMiddle hits a parse error, it only logs it, so applyNetworkSettings
            // still runs.
            applyManInTheMiddle(network);
            applyNetworkSettings(network);
        }

        return settings;
    }

    /**
     * Parse and apply from json man in the middle configurations.
     *
     * @param network JSONObject containing network configuration.
     */
    public void applyManInTheMiddle(JSONObject network) {
        try {
            // getBoolean throws for a missing protection flag, which also skips the events setter.
            // When the protection flag is present, the events flag defaults to false.
            settings.setManInTheMiddleProtection(network.getBoolean("manInTheMiddleProtection"));
            settings.setSendManInTheMiddleEvents(network.optBoolean("sendManInTheMiddleProtectionEvents", false));
        } catch (JSONException e) {
            TraceLog.logInfoWithTag("SMSecCloud", e.toString());
        }
    }

    public void applyNetworkSettings(JSONObject configObject) {

        // Values for the four exact-address keys and the four prefix keys are joined into
        // comma-separated lists, then normalised after the loop.
        StringBuilder bssids = new StringBuilder();
        StringBuilder bssidPrefixes = new StringBuilder();

        // Keys are compared with equalsIgnoreCase, so AP_BSSID_1 and ap_bssid_1 are handled alike.
        Iterator<String> parameters = configObject.keys();

        while (parameters.hasNext()) {

            String parameterName = parameters.next();

            if (parameterName.equalsIgnoreCase("Company_networks")) {
                // All whitespace is removed, so "Office, Guest Net" is stored as
                // "Office,GuestNet".
                String companySsids = configObject.optString(parameterName).replaceAll("\\s", "");

                this.settings.setCompanySsids(companySsids);
            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_1")) {

                // The first slot appends with no separator. The other slots add a comma first
                // unless the text already ends with one.
                bssids.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_2")) {

                // When this key is read before any other BSSID key, the buffer is empty and gets a
                // leading comma, which is stripped after the loop.
                if (!bssids.toString().endsWith(",")) bssids.append(",");
                bssids.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_3")) {

                if (!bssids.toString().endsWith(",")) bssids.append(",");
                bssids.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_4")) {

                if (!bssids.toString().endsWith(",")) bssids.append(",");
                bssids.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_starts_1")) {

                // The prefix slots follow the same comma rules as the exact-address slots, in a
                // separate buffer.
                bssidPrefixes.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_starts_2")) {

                if (!bssidPrefixes.toString().endsWith(",")) bssidPrefixes.append(",");
                bssidPrefixes.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_starts_3")) {

                if (!bssidPrefixes.toString().endsWith(",")) bssidPrefixes.append(",");
                bssidPrefixes.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("AP_BSSID_starts_4")) {

                if (!bssidPrefixes.toString().endsWith(",")) bssidPrefixes.append(",");
                bssidPrefixes.append(configObject.optString(parameterName));

            }

            if (parameterName.equalsIgnoreCase("Ignore_MitM_whitelisted")) {

                boolean ignore_mitm_whitelisted = false;
                try {
                    // If get throws, the catch logs it and the false default is still stored
                    // below.
                    Object rawValue = configObject.get(parameterName);
                    // Accepted forms are a JSON boolean, the strings true, yes or 1 in any case,
                    // or a number whose int value is 1. So 1.5 counts as true, while 2 or "on"
                    // give false.
                    if (rawValue instanceof Boolean) {
                        ignore_mitm_whitelisted = configObject.optBoolean(parameterName);
                    } else if (rawValue instanceof String) {
                        String value = (String) rawValue;
                        if (("true".equalsIgnoreCase(value)) ||
                                ("yes".equalsIgnoreCase(value)) ||
                                ("1".equalsIgnoreCase(value))) {
                            ignore_mitm_whitelisted = true;
                        } else {
                            ignore_mitm_whitelisted = false;
                        }
                    } else if (rawValue instanceof Number) {
                        ignore_mitm_whitelisted = ((Number) rawValue).intValue() == 1;
                    } else {
                        ignore_mitm_whitelisted = false;
                    }
                } catch (JSONException e) {
                    TraceLog.logWarn("could not parse network sec extra settings: " + e);
                }

                this.settings.setIgnoreMitmWhitelisted(ignore_mitm_whitelisted);
            }

        }

        // An empty buffer means no exact-address key was seen or all were blank, and the stored
        // company BSSIDs are then left unchanged.
        if (!(bssids.toString().isEmpty())) {

            // Lower-cases, drops whitespace and turns dashes into colons, so "AA-BB-CC-DD-EE-0F"
            // becomes "aa:bb:cc:dd:ee:0f".
            String companyBssids = bssids.toString().toLowerCase().replaceAll("\\s", "").replaceAll("-", ":");
            // Only one leading comma is removed. It comes from a slot other than the first being
            // read into an empty buffer.
            if (companyBssids.startsWith(",")) companyBssids = companyBssids.substring(1);

            // Pad single hex digit groups with a leading zero
            companyBssids = companyBssids.replaceAll("\\b(?=[\\da-fA-F]\\b)", "0");

            // The padding step puts a zero before any single hex digit standing alone between
            // separators, so "0-1A-2b-3C-4d-5" ends up as "00:1a:2b:3c:4d:05".
            this.settings.setCompanyBssids(companyBssids);
        }

        if (!(bssidPrefixes.toString().isEmpty())) {

            // Prefixes go through the same lower-casing, whitespace removal and dash-to-colon
            // mapping as full addresses.
            String companyOui = bssidPrefixes.toString().toLowerCase().replaceAll("\\s", "").replaceAll("-", ":");
            if (companyOui.startsWith(",")) companyOui = companyOui.substring(1);

            // Prefixes get the same zero padding, so "0-1A" becomes "00:1a".
            companyOui = companyOui.replaceAll("\\b(?=[\\da-fA-F]\\b)", "0");

            this.settings.setCompanyOui(companyOui);

        }

    }
}
