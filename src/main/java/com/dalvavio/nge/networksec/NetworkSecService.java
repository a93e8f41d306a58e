/*
 * Runs a one-shot Wi-Fi security check on a worker thread and reports the outcome. onHandleIntent
 * takes one of three paths. For a company network with the exemption preference on, it builds a
 * fixed all-clear result. At a captive portal, it runs checks bound to the validated Wi-Fi
 * network. Otherwise it calls performNetworkCheck, and repeats it once after three seconds when
 * the first pass flags a problem. Results from that last path go to saveCheckResult for analytics
 * and the stored last-clean SSID hash. In special device mode the result, possibly null, is
 * parceled to NgeDynamicEngineService as an UPDATE intent.
 */
package com.dalvavio.nge.networksec;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Network;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import captiveportal.CaptivePortalDetector;

import app.install.NetworkConfig;

import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.nge.networksec.network.NetworkInformationManager;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import android.PowerRestrictionChecker;

import logging.TraceLog;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * Extends IntentService, so start intents are queued and handled one at a time on a single worker
 * thread, and the service stops itself once the queue is empty.
 */
public class NetworkSecService extends IntentService {


    public NetworkSecService() {
        // NGENSS names the worker thread; the same string is used as the log tag throughout this
        // class.
        super("NGENSS");
    }

    /**
     * Returns true only when the SSID matches a configured company SSID but the BSSID matches
     * neither a configured company BSSID nor a configured OUI prefix; every other case returns
     * false. Example: SSIDs "Corp,Lab", BSSIDs "aa:bb:cc:00:00:01", OUI "aa:bb:cc", current
     * network "Corp" with BSSID "AA:BB:CC:12:34:56": the SSID hits, the BSSID list misses, the
     * lowercased BSSID starts with "aa:bb:cc", so false. With BSSID "11:22:33:44:55:66" it returns
     * true.
     */
    @WorkerThread
    private boolean isExemptCompanyNetwork(Context ctx, String ssid, String bssid) {
        // Lowercasing both the current BSSID and the configured lists makes the BSSID and OUI
        // comparisons case-insensitive, while the SSID comparison stays case-sensitive.
        String currentBssidLowerCase = bssid.toLowerCase();
        String currentSsidStripped = NetworkSecChecks.stripQuotes(ssid);
        String companySsidsPrefs = SmSecPreferences.getInstance(ctx).getString(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_SSIDS);
        String companyBssidsPrefs = SmSecPreferences.getInstance(ctx).getString(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_BSSIDS).toLowerCase();
        String companyOuiPrefs = SmSecPreferences.getInstance(ctx).getString(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_OUI).toLowerCase();

        // if there is no company ssid configured we return false
        if (TextUtils.isEmpty(companySsidsPrefs)) return false;
        // the next check is performed against the SSIDs alone, irrespectively of whether
        // also BSSIDs have to match.
        final String[] companySsids = companySsidsPrefs.split(",");
        boolean ssidHit = false;
        for (String companySsid : companySsids) {
            // Configured SSIDs are trimmed and quote-stripped like the current one, so "Corp, Lab"
            // still matches "Lab"; BSSID and OUI entries below are split on commas without
            // trimming.
            if (currentSsidStripped.equals(NetworkSecChecks.stripQuotes(companySsid.trim()))) {
                ssidHit = true;
                break;
            }
        }
        if (!ssidHit) return false;
        // if we land here, the SSID match. If there are also BSSIDs, we have to match those too. Return on hit
        if (!TextUtils.isEmpty(companyBssidsPrefs)) {
            final String[] companyBssids = companyBssidsPrefs.split(",");
            // An exact match with a listed access point means the network conforms, so the result
            // is false.
            if (Arrays.asList(companyBssids).contains(currentBssidLowerCase)) return false;
        }
        // if we land here, the BSSID did not match a configured one (or none is configured)
        // so next we check OUI, if configured, will return false on hit
        if (!TextUtils.isEmpty(companyOuiPrefs)) {
            final String[] ouis = companyOuiPrefs.split(",");
            for (String oui : ouis) {
                // OUI entries are plain string prefixes of the lowercased BSSID; an empty entry,
                // as produced by a leading or doubled comma, would match any BSSID.
                if (currentBssidLowerCase.startsWith(oui)) return false;
            }
        }
        // we checked everything and found no supression
        return true;
    }


    /**
     * onHandleIntent does not read the action, so any intent sent here runs one full check.
     */
    public static void startCheckService(Context context) {
        Intent intent = new Intent(context, NetworkSecService.class);
        intent.setAction("com.dalvavio.nge.networksec.engine.action.START");
        context.startService(intent);
    }

    /**
     * The service is matched by component; the action string is not read anywhere in this class.
     */
    public static void stopCheckService(Context context) {
        Intent intent = new Intent(context, NetworkSecService.class);
        intent.setAction("com.dalvavio.nge.networksec.engine.action.STOP");
        context.stopService(intent);
    }

    /**
     * Cleanliness depends on three flags only. A clean result stores the current SSID hash as the
     * last clean network. A threat is tracked with the hash and the result summary, and leaves the
     * stored hash as it was.
     */
    @SuppressLint("ApplySharedPref")
    private void saveCheckResult(@NonNull NetworkSecCheckResult result, Context context) {
        String currentSsidHash = NetworkInformationManagerProvider.getNetworkInformationManager(context).getSsidHash();

        // notRedirectingToHttps, arpSpoofed and the other flags do not affect whether a result
        // counts as clean.
        boolean clean = !result.unsecureContent && !result.sslStripping && !result.pinningError;

        if (clean) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.dalvavio.nge.results", Context.MODE_PRIVATE);
            String lastCleanHash = sharedPreferences.getString("com.dalvavio.nge.results.clean", "");
            // The clean event fires only when this network differs from the last clean one, so
            // repeated clean checks on the same network are tracked once; a threat result in
            // between does not reset the stored hash.
            if(!lastCleanHash.equals(currentSsidHash)) {
                LegacyAnalytics.trackEvent("Wifi_Security_Result_Clean", currentSsidHash);
            }
            // commit writes synchronously, which blocks only this worker thread; the
            // ApplySharedPref lint suppression on the method covers this call.
            sharedPreferences.edit().putString("com.dalvavio.nge.results.clean", currentSsidHash).commit();
            TraceLog.logInfoWithTag("NGENSS", "wifi-security check result was clean for: " + result.ssid);
        } else {
            // Threats are tracked on every occurrence, with the SSID hash and the summary joined
            // by a semicolon.
            LegacyAnalytics.trackEvent("Wifi_Security_Threat_Found", currentSsidHash + ";" + result.summary());
            TraceLog.logInfoWithTag("NGENSS","wifi-security check threat found for: " + result.ssid + " result: " + result);
        }
    }

    /**
     * Returns null when Wi-Fi is not the only connected transport, or when the BSSID changed while
     * the probes ran. Otherwise it returns a result with online and connectedToWifi set. Network
     * information comes from this service; the config and preference lookups use the passed
     * context.
     */
    NetworkSecCheckResult performNetworkCheck(@NonNull Context context) {
        NetworkInformationManager networkInfo = NetworkInformationManagerProvider.getNetworkInformationManager(this);

        // Requires Wi-Fi connected and cellular not connected; having both up also yields null.
        if (!networkInfo.isWifiConnected() || networkInfo.isCellularConnected()) {
            TraceLog.logDebugWithTag("NGENSS", "Didn't to checks as we are not connected to a WiFI");
            return null;
        }
        NetworkSecCheckResult result = new NetworkSecCheckResult();
        result.ssid = networkInfo.getSsid();
        result.bssid = networkInfo.getBssid();
        result.online = true;
        result.connectedToWifi = networkInfo.isWifiConnected();
        result.connectedToMobile = networkInfo.isCellularConnected();
        result.wrongDnsLookup = false;
        result.captivePortal = false;
        result.wifiSecurityType = networkInfo.getSecurityType();
        result.dnsRedirect = false;
        // True when the SSID is a company one but its access point is not listed; in that case the
        // probes below are skipped and all four probe flags are set false.
        result.notConformingToCompanySpecs = isExemptCompanyNetwork(context, result.ssid, result.bssid);
        result.companyNetwork = NetworkSecChecks.isCompanyNetwork(context, result.ssid, result.bssid);
        if (result.notConformingToCompanySpecs) {
            result.sslStripping = false;
            result.unsecureContent = false;
            result.notRedirectingToHttps = false;
            result.pinningError = false;
        } else {
            // The probes get null as their network argument, unlike checkCaptivePortalNetwork,
            // which passes the validated Wi-Fi network.
            Map<String, List<String>> entries = NetworkConfig.getInterceptionFingerprints(context);
            List<String> urlHttpsRedirection = NetworkConfig.getRedirectionUrls(context);
            Map<String, String> pagesHashes = NetworkConfig.getContentHashes(context);
            result.sslStripping = NetworkSecChecks.hasMultipleFailures(entries, null);
            // hasFailedCheck receives false here and true in the captive-portal path.
            result.unsecureContent = NetworkSecChecks.hasPassingCheck(pagesHashes) || NetworkSecChecks.hasFailedCheck(pagesHashes, false);
            result.notRedirectingToHttps = !NetworkSecChecks.checkAllListed(urlHttpsRedirection, null);
            result.pinningError = NetworkSecChecks.checkEntriesNetwork(entries, null);
        }

        // the network changed while the checks were running
        if (!result.bssid.equals(networkInfo.getBssid())) {
            TraceLog.logWarnWithTag("NGENSS", "network has changed during the check. returning null");
            return null;
        }
        TraceLog.logDebugWithTag("NGENSS", "SSID: " + networkInfo.getSsid() + " doNetworkSecurityCheck:\n" + result);
        return result;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread, so the sleeps and network probes here block
        // only this service's queue.
        long start = System.currentTimeMillis();
        NetworkInformationManager networkInfo = NetworkInformationManagerProvider.getNetworkInformationManager(NetworkSecService.this);
        NetworkSecCheckResult result = null;


        // A single three-second wait gives Wi-Fi time to come up; if it is still not connected
        // afterwards, nothing is checked or forwarded and only the elapsed time is logged.
        if (!networkInfo.isWifiConnected()) {
            TraceLog.logWarnWithTag("NGENSS", "we should be connected to wifi, but we are not. waiting");
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt cuts the wait short and the method carries on.
                TraceLog.logErrorWithTag("NGENSS", "did not sleep to wait for wifi");
            }
        }

        // we are connected to a wifi. start the checks
        if (networkInfo.isWifiConnected()) {
            // A company network with the exemption preference on gets a fixed result with every
            // threat flag false and no probes; this result is not passed to saveCheckResult.
            if (NetworkSecChecks.isCompanyNetwork(this, networkInfo.getSsid(), networkInfo.getBssid()) && SmSecPreferences.getInstance(this).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_COMPANY_NETWORKS_CHECKS_EXEMPTION)  ) {
                result = new NetworkSecCheckResult();
                result.ssid = networkInfo.getSsid();
                result.bssid = networkInfo.getBssid();
                result.companyNetwork = true;
                result.wifiSecurityType = networkInfo.getSecurityType();
                result.online = true;
                result.connectedToMobile = false;
                result.connectedToWifi = true;
                result.captivePortal = false;
                result.dnsRedirect = false;
                result.arpSpoofed = false;
                result.notRedirectingToHttps = false;
                result.redirection = false;
                result.pinningError = false;
                result.sslStripping = false;
                result.unsecureContent = false;
                result.wrongDnsLookup = false;

                TraceLog.logInfoWithTag("NGENSS", "Company network (checks exempted): " + result.ssid);
            } else if (!CaptivePortalDetector.isCaptivePortal(this)) { // we are not in a captive portal.
            // === performa network check === //
                NetworkSecCheckResult firstResult = performNetworkCheck(this);

                // the first result suggested a problem. do the checks again
                if (firstResult != null && (firstResult.unsecureContent || firstResult.sslStripping || firstResult.pinningError)) {
                    // Only the second result is kept, even when it differs from the first. A null
                    // second result, from a lost Wi-Fi-only state or a changed BSSID, means
                    // nothing is saved, and in special device mode null is forwarded.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        TraceLog.logErrorWithTag("NGENSS", "did not sleep to redo test");
                    }
                    result = performNetworkCheck(this);
                    // equals is reflection-based, so any differing field, including ssid or bssid,
                    // counts as a difference; the difference is only logged.
                    if (result != null && !result.equals(firstResult)) {
                        TraceLog.logInfoWithTag("NGENSS", "the second network security result had a different result");
                    }
                } else { // the first result indicated no problems
                    // A null first result, from a lost Wi-Fi-only state or a changed BSSID, also
                    // lands here and leaves result null.
                    result = firstResult;
                }
                // did we really find out something?
                if (result != null) {
                    // did we finish? If we finished let's take note if the result was clean
                    saveCheckResult(result, this);
                }
            } else { // we are at a captive portal
                // Portal checks need the validated Wi-Fi network; without one the result stays
                // null.
                Network validatedNetwork = networkInfo.getValidatedWifiNetwork();
                if (validatedNetwork != null)
                    result = checkCaptivePortalNetwork(this, validatedNetwork);
            }

            // Forwarding to NgeDynamicEngineService happens only in this mode; the extra may be
            // null, and the receiving service skips a null result.
            if(PowerRestrictionChecker.isSpecialDeviceMode()) {
                Intent i = new Intent(NetworkSecService.this, NgeDynamicEngineService.class);
                i.setAction("com.dalvavio.nge.action.UPDATE");
                i.addCategory("com.dalvavio.nge.category.CATEGORY_NETWORK_SEC");
                i.putExtra("com.dalvavio.nge.extra.NETWORK_SEC", result);
                startService(i);
            }
        }

        TraceLog.logInfoWithTag("NGENSS", "NetworkSecService: check finished in " + (System.currentTimeMillis() - start) + " millis");

    }

    /**
     * Builds a result from probes bound to validatedNetwork, with captivePortal set. online and
     * connectedToWifi keep their false defaults. It never returns null, and its result is not
     * passed to saveCheckResult. A Checks_in_Captive_Portal event is tracked, with the SSID hash
     * directly followed by the summary and no separator.
     */
    @NonNull
    private NetworkSecCheckResult checkCaptivePortalNetwork(@NonNull Context context, Network validatedNetwork) {
        NetworkSecCheckResult result;
        NetworkInformationManager networkInfo = NetworkInformationManagerProvider.getNetworkInformationManager(context);
        result = new NetworkSecCheckResult();
        result.ssid = networkInfo.getSsid();
        result.bssid = networkInfo.getBssid();
        String hashedSsid = networkInfo.getSsidHash();
        result.wifiSecurityType = networkInfo.getSecurityType();
        Map<String, List<String>> entries = NetworkConfig.getInterceptionFingerprints(context);
        List<String> urlHttpsRedirection = NetworkConfig.getRedirectionUrls(context);
        Map<String, String> pagesHashes = NetworkConfig.getContentHashes(context);
        result.wrongDnsLookup = false;
        result.captivePortal = true;
        result.sslStripping = NetworkSecChecks.hasMultipleFailures(entries, validatedNetwork);
        result.unsecureContent = NetworkSecChecks.hasPassingCheck(pagesHashes) || NetworkSecChecks.hasFailedCheck(pagesHashes, true);;
        result.notRedirectingToHttps = !NetworkSecChecks.checkAllListed(urlHttpsRedirection, validatedNetwork);
        result.dnsRedirect = false;
        result.pinningError = NetworkSecChecks.checkEntriesNetwork(entries, validatedNetwork);
        LegacyAnalytics.trackEvent("Checks_in_Captive_Portal", hashedSsid + result.summary());
        TraceLog.logInfoWithTag("NGENSS", "SSID: " + networkInfo.getSsid() + " doNetworkSecurityCheckOnCaptivePortalNetwork:\n" + result);
        return result;
    }

    /**
     * Mutable holder for one check's outcome, sent between services as a Parcelable. Every field
     * takes part in equals and hashCode. A new field must be added to the constructor defaults and
     * to hashCode, and to writeToParcel and the Parcel constructor at the same position.
     */
    public static class NetworkSecCheckResult implements Parcelable {
        public boolean pinningError;
        public boolean sslStripping;
        public boolean arpSpoofed;
        public boolean wrongDnsLookup;
        public boolean dnsRedirect;
        public boolean unsecureContent;
        public boolean captivePortal;
        public boolean captivePortalSafe;
        public boolean redirection;
        public boolean notRedirectingToHttps;
        public boolean online;
        public boolean connectedToWifi;
        public boolean connectedToMobile;
        public String ssid;
        public String wifiSecurityType;
        public String bssid;
        public boolean notConformingToCompanySpecs;
        public boolean companyNetwork;


        /**
         * Required by the Parcelable contract; getParcelableExtra uses it to rebuild the object
         * through the Parcel constructor.
         */
        public static final Creator<NetworkSecCheckResult> CREATOR = new Creator<NetworkSecCheckResult>() {
            @Override
            public NetworkSecCheckResult createFromParcel(Parcel in) {
                return new NetworkSecCheckResult(in);
            }

            @Override
            public NetworkSecCheckResult[] newArray(int size) {
                return new NetworkSecCheckResult[size];
            }
        };

        /**
         * Empty strings rather than null keep hashCode from dereferencing null on a freshly built
         * result.
         */
        public NetworkSecCheckResult() {
            pinningError = false;
            sslStripping = false;
            arpSpoofed = false;
            wrongDnsLookup = false;
            dnsRedirect = false;
            unsecureContent = false;
            captivePortal = false;
            captivePortalSafe = false;
            redirection = false;
            notRedirectingToHttps = false;
            online = false;
            connectedToWifi = false;
            connectedToMobile = false;
            ssid = "";
            wifiSecurityType = "";
            bssid = "";
            notConformingToCompanySpecs = false;
            companyNetwork = false;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so this is 0.
            return 0;
        }

        @Override
        public boolean equals(Object other) {
            // Compares all non-static, non-transient fields by reflection, the same fields that
            // hashCode folds in, so equal objects hash equally.
            return EqualsBuilder.reflectionEquals(this, other);
        }

        /**
         * Semicolon-separated key=value pairs used in analytics events, such as
         * "isOnline=true;isConnectedToWifi=true;...;isCompanyNetwork=false"; ssid and bssid are
         * left out.
         */
        public String summary(){
            String separator = ";";
            String equal = "=";
            return "isOnline" + equal + online + separator +
                    "isConnectedToWifi" + equal + connectedToWifi + separator +
                    "isConnectedToMobile" + equal + connectedToMobile + separator +
                    "isRedirection" + equal + redirection + separator +
                    "isPinningError" + equal + pinningError + separator +
                    "isCaptivePortal" + equal + captivePortal + separator +
                    "isCaptivePortalSafe" + equal + captivePortalSafe + separator +
                    "wrongDnsLookup" + equal + wrongDnsLookup + separator +
                    "isSslStripping" + equal + sslStripping + separator +
                    "isArpSpoofed" + equal + arpSpoofed + separator +
                    "isNotRedirectingToHttps" + equal + notRedirectingToHttps + separator +
                    "dnsRedirect" + equal + dnsRedirect + separator +
                    "isUnsecureContentInSecureSite" + equal + unsecureContent + separator +
                    "WiFiSecurityType" + equal + wifiSecurityType + separator +
                    "isNotConformingToCompanySpecs" + equal + notConformingToCompanySpecs + separator +
                    "isCompanyNetwork" + equal + companyNetwork;


        }
        @Override
        public int hashCode() {
            // Standard 31-multiplier fold over all 18 fields in order: pinningError true (1) then
            // sslStripping false gives 31*1+0 = 31, and so on; int overflow simply wraps.
            int result = (pinningError ? 1 : 0);
            result = 31 * result + (sslStripping ? 1 : 0);
            result = 31 * result + (arpSpoofed ? 1 : 0);
            result = 31 * result + (wrongDnsLookup ? 1 : 0);
            result = 31 * result + (dnsRedirect ? 1 : 0);
            result = 31 * result + (unsecureContent ? 1 : 0);
            result = 31 * result + (captivePortal ? 1 : 0);
            result = 31 * result + (captivePortalSafe ? 1 : 0);
            result = 31 * result + (redirection ? 1 : 0);
            result = 31 * result + (notRedirectingToHttps ? 1 : 0);
            result = 31 * result + (online ? 1 : 0);
            result = 31 * result + (connectedToWifi ? 1 : 0);
            result = 31 * result + (connectedToMobile ? 1 : 0);
            result = 31 * result + ssid.hashCode();
            result = 31 * result + wifiSecurityType.hashCode();
            result = 31 * result + bssid.hashCode();
            result = 31 * result + (notConformingToCompanySpecs ? 1 : 0);
            result = 31 * result + (companyNetwork ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            // Multi-line form for logs; unlike summary it includes the SSID, but it leaves out
            // bssid, notConformingToCompanySpecs and companyNetwork.
            return "SSID: " + ssid +
                    "\nisOnline: " + online +
                    "\nisConnectedToWifi: " + connectedToWifi +
                    "\nisConnectedToMobile: " + connectedToMobile +
                    "\nisRedirection: " + redirection +
                    "\nisPinningError: " + pinningError +
                    "\nisCaptivePortal: " + captivePortal +
                    "\nisCaptivePortalSafe: " + captivePortalSafe +
                    "\nwrongDnsLookup: " + wrongDnsLookup +
                    "\nisSslStripping: " + sslStripping +
                    "\nisArpSpoofed: " + arpSpoofed +
                    "\nisNotRedirectingToHttps: " + notRedirectingToHttps +
                    "\ndnsRedirect: " + dnsRedirect +
                    "\nisUnsecureContentInSecureSite: " + unsecureContent +
                    "\nWiFi security type: " + wifiSecurityType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the wire format: the Parcel constructor must read the same
            // fields in exactly this order, with booleans stored as one byte each.
            dest.writeByte((byte) (this.redirection ? 1 : 0));
            dest.writeByte((byte) (pinningError ? 1 : 0));
            dest.writeByte((byte) (captivePortal ? 1 : 0));
            dest.writeByte((byte) (captivePortalSafe ? 1 : 0));
            dest.writeByte((byte) (wrongDnsLookup ? 1 : 0));
            dest.writeByte((byte) (sslStripping ? 1 : 0));
            dest.writeByte((byte) (arpSpoofed ? 1 : 0));
            dest.writeByte((byte) (notRedirectingToHttps ? 1 : 0));
            dest.writeByte((byte) (dnsRedirect ? 1 : 0));
            dest.writeByte((byte) (unsecureContent ? 1 : 0));
            dest.writeByte((byte) (online ? 1 : 0));
            dest.writeByte((byte) (connectedToWifi ? 1 : 0));
            dest.writeByte((byte) (connectedToMobile ? 1 : 0));
            dest.writeString(ssid);
            dest.writeString(wifiSecurityType);
            dest.writeString(bssid);
            dest.writeByte((byte) (notConformingToCompanySpecs ? 1 : 0));
            dest.writeByte((byte) (companyNetwork ? 1 : 0));
        }

        /**
         * Assigns the defaults first, then overwrites each field from the parcel; readString
         * returns null for any string that was written as null.
         */
        NetworkSecCheckResult(Parcel in) {
            pinningError = false;
            sslStripping = false;
            arpSpoofed = false;
            wrongDnsLookup = false;
            dnsRedirect = false;
            unsecureContent = false;
            captivePortal = false;
            captivePortalSafe = false;
            redirection = false;
            notRedirectingToHttps = false;
            online = false;
            connectedToWifi = false;
            connectedToMobile = false;
            ssid = "";
            wifiSecurityType = "";
            bssid = "";
            notConformingToCompanySpecs = false;
            companyNetwork = false;

            redirection = in.readByte() != 0;
            pinningError = in.readByte() != 0;
            captivePortal = in.readByte() != 0;
            captivePortalSafe = in.readByte() != 0;
            wrongDnsLookup = in.readByte() != 0;
            sslStripping = in.readByte() != 0;
            arpSpoofed = in.readByte() != 0;
            notRedirectingToHttps = in.readByte() != 0;
            dnsRedirect = in.readByte() != 0;
            unsecureContent = in.readByte() != 0;
            online = in.readByte() != 0;
            connectedToWifi = in.readByte() != 0;
            connectedToMobile = in.readByte() != 0;
            ssid = in.readString();
            wifiSecurityType = in.readString();
            bssid = in.readString();
            notConformingToCompanySpecs = in.readByte() != 0;
            companyNetwork = in.readByte() != 0;
        }
    }
}
