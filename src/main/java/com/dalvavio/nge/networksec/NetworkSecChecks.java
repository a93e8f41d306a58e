/*
 * Turns results from the shared HttpsSecCheck instance into yes/no verdicts over lists or maps of
 * URLs for the current Network, each helper with its own rule: all must pass, any failure, at
 * least two failures, any pass, or first failure. isCompanyNetwork separately decides from stored
 * preferences whether an SSID and BSSID belong to a configured company network, and reports each
 * decision to LegacyAnalytics. stripQuotes normalizes SSIDs for that comparison.
 */
package com.dalvavio.nge.networksec;

import android.content.Context;
import android.net.Network;

import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.nge.networksec.certpinning.HttpsSecCheck;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class NetworkSecChecks {

    /**
     * True only when the list holds at least one URL and every URL returns CHECK_RESULT_TRUE; it
     * stops at the first other result. A null or empty list yields false, and [a, b] with a TRUE
     * and b FALSE returns false after checking both.
     */
    static boolean checkAllListed(List<String> urls, Network currentNetwork) {
        boolean result = false;
        if (urls != null) {
            HttpsSecCheck check = HttpsSecCheck.getInstance();
            for (String url : urls) {
                if (check.checkHttpUrlRedirectToHttps(url, currentNetwork).equals(HttpsSecCheck.ESimpleCheckResult.CHECK_RESULT_TRUE)) {
                    result = true;
                } else {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Only CHECK_RESULT_FALSE counts as a failure, so any other result leaves the flag unchanged;
     * a null map returns false.
     */
    static boolean checkEntriesNetwork(Map<String, List<String>> items, Network currentNetwork) {
        boolean failed = false;
        if (items != null) {
            for (Map.Entry<String, List<String>> entry : items.entrySet()) {
                // the check runs for every entry, and any CHECK_RESULT_FALSE is reported
                failed |= HttpsSecCheck.getInstance().checkUrl(entry.getKey(), entry.getValue(), currentNetwork)
                        .equals(HttpsSecCheck.ESimpleCheckResult.CHECK_RESULT_FALSE);
            }
        }
        return failed;
    }

    /**
     * Counts CHECK_RESULT_FALSE results from checkIfConnectionReallyIsHttps, using only each key,
     * and returns true for two or more; one failure among three entries returns false.
     */
    static boolean hasMultipleFailures(Map<String, List<String>> urls, Network currentNetwork) {
        HttpsSecCheck check = HttpsSecCheck.getInstance();
        int falseResultCounter = 0;
        if (urls != null) {
            for (Map.Entry<String, List<String>> entry : urls.entrySet()) {
                if (check.checkIfConnectionReallyIsHttps(entry.getKey(), currentNetwork).equals(HttpsSecCheck.ESimpleCheckResult.CHECK_RESULT_FALSE)) {
                    falseResultCounter++;
                }
            }
        }
        if (falseResultCounter > 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns at the first key whose checkHttpLinks result is CHECK_RESULT_TRUE, skipping later
     * entries; map values are not read, and null or empty input gives false.
     */
    static boolean hasPassingCheck(Map<String, String> params) {
        if (params != null) {
            HttpsSecCheck check = HttpsSecCheck.getInstance();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if ((check.checkHttpLinks(entry.getKey()).equals(HttpsSecCheck.ESimpleCheckResult.CHECK_RESULT_TRUE))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes each key and value, with forceEvaluation, to checkPageHash and returns on the first
     * CHECK_RESULT_FALSE; other results, an empty map or null give false.
     */
    static boolean hasFailedCheck(Map<String, String> params, boolean forceEvaluation) {
        HttpsSecCheck check = HttpsSecCheck.getInstance();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if ((check.checkPageHash(entry.getKey(), entry.getValue(), forceEvaluation).equals(HttpsSecCheck.ESimpleCheckResult.CHECK_RESULT_FALSE))) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isCompanyNetwork(Context context, String ssid, String bssid) {
        // BSSIDs are compared in lower case on both sides, and a null SSID or BSSID becomes empty
        // so the comparisons below need no null checks.
        bssid = bssid != null ? bssid.toLowerCase() : "";
        ssid = ssid != null ? ssid : "";
        ssid = stripQuotes(ssid);
        String companySsids = SmSecPreferences.getInstance(context)
                .getString(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_SSIDS);
        String companyBssids = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_BSSIDS)
                .toLowerCase();
        String companyOuis = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_OUI)
                .toLowerCase();
        // The first configured SSID that matches decides the result: with a BSSID list the exact
        // BSSID must be listed, otherwise with an OUI list the BSSID must start with one prefix,
        // and with neither the SSID match alone is enough. For example, SSID list Corp, no BSSIDs,
        // OUIs aa:bb:cc and BSSID AA:BB:CC:01:02:03 return true.
        if (StringUtils.isNotEmpty(companySsids)) {
            String[] checkSsids = companySsids.split(",");
            for (String currentSsid : checkSsids) {
                if (ssid.equals(stripQuotes(currentSsid.trim()))) {
                    if (StringUtils.isNotEmpty(companyBssids)) {
                        String[] currentBssids = companyBssids.split(",");
                        List<String> bssidList = Arrays.asList(currentBssids);
                        boolean contains = bssidList.contains(bssid);
                        LegacyAnalytics.trackEvent("Company_Network_Check", Boolean.toString(contains));
                        return contains;
                    } else if (StringUtils.isNotEmpty(companyOuis)) {
                        String[] currentOuis = companyOuis.split(",");
                        for (String oui : currentOuis) {
                            if (bssid.startsWith(oui)) {
                                LegacyAnalytics.trackEvent("Company_Network_Check", Boolean.toString(true));
                                return true;
                            }
                        }
                        LegacyAnalytics.trackEvent("Company_Network_Check", Boolean.toString(false));
                        return false;
                    }
                    LegacyAnalytics.trackEvent("Company_Network_Check", Boolean.toString(true));
                    return true;
                }
            }
        }
        // Reached when no SSID list is stored or no listed SSID matched.
        LegacyAnalytics.trackEvent("Company_Network_Check", Boolean.toString(false));
        return false;
    }

    /**
     * Removes one surrounding pair of double quotes after trimming, so "Corp" becomes Corp, while
     * a lone quote, length 1, is kept as is.
     */
    static String stripQuotes(String stringWithQuotes) {
        if (stringWithQuotes == null) {
            return "";
        }
        String trimmed = stringWithQuotes.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        return trimmed;

    }


}
