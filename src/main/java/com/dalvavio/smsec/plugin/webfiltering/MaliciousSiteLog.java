/*
 * Keeps a JSON log of blocked or flagged sites in one app-private file as an object holding an
 * "items" array. logSite first checks the event-reporting preference. It then reads the current
 * array, appends one entry built from the scan item and rewrites the whole file. It then
 * broadcasts an incident intent to the app's own package. All methods that touch the file are
 * synchronized on the one shared instance, so within the process a read-append-write cannot
 * interleave with another one or with clearLog.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import file.utils.FileTools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaliciousSiteLog {

    /**
     * Instance.
     */
    private static MaliciousSiteLog instance = new MaliciousSiteLog();

    /**
     * Private constructor.
     */
    private MaliciousSiteLog() {
    }

    private File getLogFile(Context context) {
        // The log lives in a "temp" subdirectory of the app's files directory.
        final File tmpfile = new File(context.getFilesDir(), "temp");
        return new File(tmpfile, "maliciousSites.json");
    }

    /**
     * Returns singleton instance.
     *
     * @return Singleton instance of this class.
     */
    public static MaliciousSiteLog getInstance() {
        return instance;
    }

    private boolean shouldLogAction(Context context, String action) {

        // With "block", only the "blocked" action is logged; with "blockAndWarn", every action is
        // logged. Any other value, including a missing one, disables logging.
        String eventReporting = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_WEBFILTERING_EVENT_REPORTING);
        if ("block".equals(eventReporting) && "blocked".equals(action)) {
            return true;
        }

        if ("blockAndWarn".equals(eventReporting)) {
            return true;
        }

        return false;

    }

    private JSONObject buildSiteJson(WebFilterScanItem item, String action) {
        JSONObject sitejson = new JSONObject();
        try {
            URI url = URI.create(item.getPagesUri());

            URI filteredUri = new URI(url.getScheme(), url.getHost(), url.getPath(), null, null);
            sitejson.put("url", filteredUri.toString());
        } catch (Exception ex) {
            // If the URI cannot be parsed or rebuilt, the raw page URI is stored instead.
            try {
                sitejson.put("url", item.getPagesUri());
            } catch (JSONException e) {
                // that should not happen
                return null;
            }
        }

        try {
            // The threat type takes the first case that applies, in this order: blacklist, then
            // malicious scan result, then a positive category that maps to a known category.
            // Otherwise no threatType is written.
            if (item.isBlackListed()) {
                sitejson.put("threatType", "blackList");
            } else if (item.isScanResultMalicious()) {
                if (item.getScanQueryResult().getThreatName() != null) {
                    sitejson.put("threatName", item.getScanQueryResult().getThreatName());
                }
                sitejson.put("threatType", "maliciousSites");
                if (item.getScanQueryResult().getThreatDescriptionLink() != null) {
                    sitejson.put("threatLink", item.getScanQueryResult().getThreatDescriptionLink());
                }
            } else {
                int scanresult = item.getScanQueryResult().getCatagorization();
                if (scanresult > 0) {
                    final WebFilterCategories category = WebFilterCategories.sxlCategory2Category(scanresult);
                    if (category != null) {
                        sitejson.put("threatType", category.getServerCategory());
                    }
                }
            }
            sitejson.put("action", action);
            sitejson.put("addedToQuarantineDate", item.getPageBrowsedDate());
        } catch (JSONException e) {
            // that should not happen
            return null;
        }
        return sitejson;
    }

    public synchronized void clearLog(Context context) {
        File file = getLogFile(context);
        // The deletion result is ignored; a missing file later reads as an empty log.
        file.delete();
    }

    public synchronized JSONArray readLog(Context context) {
        JSONArray jsonArray = null;
        File file = getLogFile(context);
        if (file.exists()) {
            try {
                byte[] encodedBytes = FileTools.readBytes(file);
                // A missing, empty or unparsable file, or one without "items", yields a new empty
                // array. The next logSite then overwrites the file with only the new entry.
                if (encodedBytes != null && encodedBytes.length > 0) {
                    String content = new String(encodedBytes, "UTF-8");
                    JSONObject jo = new JSONObject(content);
                    jsonArray = jo.getJSONArray("items");
                }
            } catch (IOException | JSONException ex) {
            }
        }

        if (jsonArray == null) {
            return new JSONArray();
        }

        return jsonArray;
    }

    /**
     * Adds a new entry to log file.
     *
     * @param context the current context.
     * @param item    the scanned item.
     * @param action  Action-value for JSON "action"-field, e.g. "blocked"
     */
    public synchronized void logSite(Context context, WebFilterScanItem item, String action) {

        if (!shouldLogAction(context, action)) {
            return;
        }

        JSONArray jsonArray = null;
        // Calling readLog here re-enters this object's monitor, which Java allows because the
        // thread already holds it.
        jsonArray = readLog(context);

        final JSONObject sitejson = buildSiteJson(item, action);

        jsonArray.put(sitejson);

        JSONObject logJson = new JSONObject();
        try {
            logJson.put("items", jsonArray);

            byte[] bytes = logJson.toString().getBytes("UTF-8");

            FileTools.writeBytes(getLogFile(context), bytes);
        } catch (JSONException e) {
            return;
        } catch (UnsupportedEncodingException e) {
            return;
        }

        // The broadcast is reached only when the JSON and UTF-8 encoding steps succeed; those
        // failures return before it.
        Intent intentIncidentOccurred = new Intent("com.dalvavio.smsec.action.MALICIOUS_SITE_BROWSED");
        ReceiverUtils.sendBroadcastToOwnPackage(context, intentIncidentOccurred);
    }
}
