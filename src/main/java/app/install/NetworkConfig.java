package app.install;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.remoteconfig.RemoteConfigKey;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.RemoteConfigManager;
import logging.TraceLog;

/**
 * Each getter re-reads and re-parses networkProtection.json on every call. On a read or parse
 * failure it returns an empty collection, or whatever it had collected before the failing element.
 */
public class NetworkConfig {
    /**
     * Checks if the background network scans are enabled or not.
     *
     * @param context the context from which the call is performed
     * @return true if network security background scans are enabled otherwise false
     */
    public static boolean isBackgroundScanEnabled(Context context) {
        return SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED);
    }

    /**
     * Returns a list of urls which are then used for captive portal detection
     *
     * @param context the context from which the call is performed
     * @return list of urls for captive portal detection
     */
    public static List<String> getCaptivePortalUrls(Context context) {
        List<String> urls = new ArrayList<>();
        try {
            JSONObject jsonContent = new JSONObject(readConfigJson(context));
            JSONArray captivePortal = jsonContent.getJSONObject("CaptivePortal").getJSONArray("urls");
            for (int i = 0; i < captivePortal.length(); i++) {
                urls.add(captivePortal.getString(i));
            }
        } catch (JSONException e) {
            TraceLog.logDebugWithThrowable("NGEFirebase", e);
        }
        return urls;
    }

    /**
     * Returns a map with a key value pair of urls that should be checked for content manipulation
     * and their correct content hash.
     *
     * @param context the context from which the call is performed
     * @return map of url's as key and hash as value
     */
    public static Map<String, String> getContentHashes(Context context) {
        Map<String, String> urls = new HashMap<>();
        try {
            JSONObject jsonContent = new JSONObject(readConfigJson(context));
            JSONArray contentHashes = jsonContent.getJSONArray("ContentManipulation");
            for (int i = 0; i < contentHashes.length(); i++) {
                JSONObject contentHashUrl = contentHashes.getJSONObject(i);
                // When a url repeats, the last hash wins.
                urls.put(contentHashUrl.getString("url"), contentHashUrl.getString("contentHash"));
            }
        } catch (JSONException e) {
            TraceLog.logDebugWithThrowable("NGEFirebase", e);
        }
        return urls;
    }

    /**
     * Returns the IPAddress for a given String url.
     *
     * @param url the url for which the IPAddress should be returned
     * @return InetAddress the IPAddress of the url.
     */
    public static InetAddress resolveHostAddress(String url) {
        try {
            // URI.getHost() is null for a URL without a host, and getByName(null) yields the
            // loopback address, so both failure paths end at loopback. A hostname triggers a DNS
            // lookup, which blocks and is not allowed on Android's main thread.
            return InetAddress.getByName(new URI(url).getHost());
        } catch (URISyntaxException | UnknownHostException e) {
            // falls back to the loopback address
        }
        return InetAddress.getLoopbackAddress();
    }

    /**
     * Returns a map of url and list of each interception url and their corresponding certificate
     * fingerprints.
     *
     * @param context the context from which the call is performed
     * @return map of urls and their corresponding certificate hash.
     */
    public static Map<String, List<String>> getInterceptionFingerprints(Context context) {
        Map<String, List<String>> urls = new HashMap<>();
        try {
            JSONObject jsonContent = new JSONObject(readConfigJson(context));

            // use the Interceptionv2 format when it is available
            JSONArray privateCArray = jsonContent.optJSONArray("Interceptionv2");
            // An absent or empty Interceptionv2 array falls back to the old format, where each url
            // has exactly one fingerprint.
            if (privateCArray != null && privateCArray.length() != 0) {

                //get interceptionv2/format
                for (int i = 0; i < privateCArray.length(); i++) {
                    JSONObject certFingerprintUrl = privateCArray.getJSONObject(i);
                    JSONArray intercption = certFingerprintUrl.getJSONArray("certFingerprint");
                    List<String> fingerprintList = new ArrayList<>();
                    for (int j = 0; j < intercption.length(); j++) {
                        fingerprintList.add(intercption.getString(j));
                    }
                    // When a url repeats, the last entry wins.
                    urls.put(certFingerprintUrl.getString("url"), fingerprintList);
                }
            } else {
                // get interception/format (support old interception format)
                JSONArray validatedInterceptionFingerprints = jsonContent.getJSONArray("Interception");
                for (int i = 0; i < validatedInterceptionFingerprints.length(); i++) {
                    JSONObject certFingerprintUrl = validatedInterceptionFingerprints.getJSONObject(i);
                    List<String> value = new ArrayList<>();
                    value.add(certFingerprintUrl.getString("certFingerprint"));
                    urls.put(certFingerprintUrl.getString("url"), value);
                }
            }
        } catch (JSONException e) {
            // Entries added before the error stay in the returned map.
            TraceLog.logErrorWithTag("NGEFirebase", "could not parse networkProtection.json. " + e.getMessage());
        }
        return urls;
    }

    /**
     * Read network Configuration JSON File from the assets or from local storage.
     *
     * @param context the context from which the call is performed
     * @return String, which corresponds to the read json file
     */
    private static String readConfigJson(Context context) {
        // Returns "" on any IOException. new JSONObject("") then throws JSONException, so the
        // public callers end up with empty results.
        String json;
        InputStream is = null;
        try {
            //first try to get the file from internal folder
            File f = new File(context.getDir("networksec", Context.MODE_PRIVATE), "networkProtection.json");
            // A file in the app-private networksec directory takes precedence over the bundled
            // asset.
            if (f.exists()) {
                TraceLog.logInfoWithTag("NGEFirebase", "read networkProtection.json from networksec folder");
                is = new BufferedInputStream(new FileInputStream(f));
            } else {
                TraceLog.logInfoWithTag("NGEFirebase", "read networkProtection.json from assets folder");
                is = context.getAssets().open("networkProtection.json");
            }
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            json = new String(buffer, StandardCharsets.UTF_8);
            return json;
        } catch (IOException e) {
            TraceLog.logErrorWithTag("NGEFirebase", "could not read networkProtection.json. " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TraceLog.reportException(e);
                }
            }
        }
        return "";
    }

    /**
     * Returns a list of urls which are then used for redirection detection
     *
     * @param context the context from which the call is performed
     * @return list of urls for redirection detection
     */
    public static List<String> getRedirectionUrls(Context context) {
        List<String> urls = new ArrayList<>();
        try {
            JSONObject jsonContent = new JSONObject(readConfigJson(context));
            JSONArray redirectionsUrls = jsonContent.getJSONObject("Redirection").getJSONArray("urls");
            for (int i = 0; i < redirectionsUrls.length(); i++) {
                urls.add(redirectionsUrls.getString(i));
            }
        } catch (JSONException e) {
            TraceLog.logDebugWithThrowable("NGEFirebase", e);
        }
        return urls;
    }

    /**
     * Returns the configured surveillance link.
     *
     * @return the configured link as String, or an empty String if none is set
     */
    public static String getSurveillanceLink() {
        RemoteConfigManager remoteConfig = RemoteConfigManager.INSTANCE;
        try {
            // Any lookup failure, not only a missing key, yields "".
            return remoteConfig.getString(RemoteConfigKey.SURVEILLANCE_LINK);
        } catch (Exception e) {
            TraceLog.logDebugWithTag("NGEFirebase", "No surveillance link set");
            return "";
        }
    }

    /**
     * Reads the MTD_ENABLED remote flag. If the flag cannot be read, the feature stays enabled.
     */
    public static boolean isMtdEnabled() {
        RemoteConfigManager remoteConfig = RemoteConfigManager.INSTANCE;
        try {
            return remoteConfig.getBoolean(RemoteConfigKey.MTD_ENABLED);
        } catch (Exception e) {
            TraceLog.logDebugWithTag("NGEFirebase", "Default MTD enabled: true");
            return true;
        }
    }
}
