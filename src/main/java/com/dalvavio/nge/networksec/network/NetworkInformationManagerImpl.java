package com.dalvavio.nge.networksec.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.install.NetworkConfig;

import com.dalvavio.nge.networksec.NgeDynamicEngineService;

import logging.TraceLog;

import android.PowerRestrictionChecker;
import android.SdkVersionChecker;

import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Network information manager implementation providing access to network status,
 * supported security types and active Wi-Fi connection information.
 */
public class NetworkInformationManagerImpl implements NetworkInformationManager {
    
    /**
     * Per instance, so each NetworkInformationManagerImpl can register its own callback. The
     * legacy class shares one static flag instead.
     */
    protected boolean callbackRegistered = false;
    protected final Context context;

    /**
     * Creates an instance of this manager for the given context.
     * @param context the context to use.
     */
    NetworkInformationManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Determines whether a Wi-Fi connection is present.
     * @return true if a Wi-Fi connection is present; false otherwise.
     */
    @Override
    public boolean isWifiConnected() {
        // A null result covers the case where the capabilities cannot be read, and it counts as
        // not connected.
        NetworkCapabilities networkCapabilities = getNetworkCapabilities();

        if (networkCapabilities == null) {
            TraceLog.logInfoWithTag("NIM", "No network capabilities found.");

            return false;
        }

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection.
     * @return the BSSID of the current Wi-Fi connection, "" otherwise.
     */
    @Override
    public String getBssid() {
        // A blank or null BSSID becomes "", so callers never get null from this method.
        final WifiInfo wifiInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

        String bssid = "";

        if (StringUtils.isNotBlank(wifiInfo.getBSSID())) {
            bssid = wifiInfo.getBSSID();
        }
        return bssid;
    }

    /**
     * Returns the SSID of the current Wi-Fi connection.
     * @return the SSID of the current Wi-Fi connection, "" otherwise.
     */
    @Override
    public String getSsid() {
        final WifiInfo wifiInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

        String ssid = "";

        // The SSID is returned exactly as WifiInfo reports it. Unlike the legacy class, quotes are
        // not removed here.
        if (StringUtils.isNotBlank(wifiInfo.getSSID())) {
            ssid = wifiInfo.getSSID();
        }
        return ssid;
    }

    /**
     * Returns the active Wi-Fi network if it is behind a captive portal.
     * @return the active Wi-Fi network if it has the captive portal capability,
     * null otherwise.
     */
    @Override
    public Network getWifiNetwork() {
        NetworkCapabilities networkCapabilities = getNetworkCapabilities();

        if (networkCapabilities == null) {
            TraceLog.logInfoWithTag("NIM", "No network capabilities found.");

            return null;
        }

        // This reads the capabilities of the active network only. isWifiConnected() below looks
        // them up again, and the returned network is fetched a third time.
        boolean isCaptivePortal = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);

        if (isWifiConnected() && isCaptivePortal) {
            return getActiveNetwork();
        }
        return null;
    }

    /**
     * Retrieves the SSID and calculates the hashed representation.
     * @return the hashed SSID as a hex digits string.
     */
    @Override
    public String getSsidHash() {
        String ssid = getSsid();

        if (StringUtils.isBlank(ssid)) {
            TraceLog.logWarnWithTag("NIM", "SSID could not be retrieved.");

            return "";
        }
        // Hashes exactly the string getSsid() returned, so any surrounding quotes change the
        // digest. The result is 64 lowercase hex digits from SHA-256.
        return new String(Hex.encodeHex(DigestUtils.sha256(ssid)));
    }

    /**
     * Determines whether a cellular connection is present.
     * @return true if a cellular connection is present; false otherwise.
     */
    @Override
    public boolean isCellularConnected() {
        NetworkCapabilities networkCapabilities = getNetworkCapabilities();

        if (networkCapabilities == null) {
            TraceLog.logInfoWithTag("NIM", "No network capabilities found.");

            return false;
        }

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * Registers a network callback for Wi-Fi changes.
     */
    @Override
    public void registerNetworkCallback() {
        ConnectivityManager connectivityManager = getConnectivityManager();

        // Returns before the flag is set, so a later call can still register once a
        // ConnectivityManager is available.
        if (connectivityManager == null) {
            TraceLog.logWarnWithTag("NIM", "ConnectivityManager could not be retrieved.");

            return;
        }

        if (callbackRegistered) {
            TraceLog.logInfoWithTag("NIM", "Network callback already registered. Nothing more to do.");

            return;
        }

        NetworkRequest networkRequest = createWifiNetworkRequest();
        ConnectivityManager.NetworkCallback networkCallback = createNetworkCallback();

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);

        // Set only after registerNetworkCallback returns. If that call throws, the flag stays
        // false and the next call tries again.
        callbackRegistered = true;

        TraceLog.logDebugWithTag("NIM", "Network callback successfully registered.");
    }

    /**
     * Returns the active Wi-Fi network if it provides internet capability.
     * @return the active Wi-Fi network with internet capability;
     * null otherwise.
     */
    @Override
    public Network getValidatedWifiNetwork() {
        NetworkCapabilities networkCapabilities = getNetworkCapabilities();

        if (networkCapabilities == null) {
            TraceLog.logInfoWithTag("NIM", "No network capabilities found.");

            return null;
        }

        boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        if (isWifiConnected() && hasInternet) {
            return getActiveNetwork();
        }
        return null;
    }

    /**
     * Returns the Wi-Fi security information for the current network.
     * @return the name of the security type supported.
     */
    @Override
    public String getSecurityType() {
        // On API levels from Q up to, but not including, S, neither branch runs and the result is
        // null.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.S)) {
            NetworkCapabilities networkCapabilities = getNetworkCapabilities();

            if (networkCapabilities == null) {
                TraceLog.logInfoWithTag("NIM", "No network capabilities found.");

                return null;
            }

            TransportInfo transportInfo = networkCapabilities.getTransportInfo();

            // Any transport info that is not a WifiInfo, such as on a non Wi-Fi network, falls
            // through to null.
            if (transportInfo instanceof WifiInfo) {
                Integer securityType = ((WifiInfo)networkCapabilities.getTransportInfo()).getCurrentSecurityType();

                return getSecurityTypeName(securityType);
            }
        } else if (SdkVersionChecker.isSdkBelow(Build.VERSION_CODES.Q)) {
            LegacyNetworkInformationManager legacyNetworkInformationManager = new LegacyNetworkInformationManager(context);
            return legacyNetworkInformationManager.getSecurityType();
        }
        return null;
    }

    protected ConnectivityManager.NetworkCallback createNetworkCallback() {
        return new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                TraceLog.logDebugWithTag("NIM", "Network is available.");

                // The engine is started or stopped only when isSpecialDeviceMode() returns true.
                // Otherwise the event is logged and ignored.
                if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
                    TraceLog.logWarnWithTag("NIM", "Not allowed to start services from background");

                    return;
                }

                TraceLog.logInfoWithTag("NIM", "Wi-Fi is connected: starting dynamicengine");

                // Needs both the special device mode and the background scan setting before the
                // engine is started.
                if (NetworkConfig.isBackgroundScanEnabled(context)) {
                    TraceLog.logDebugWithTag("NIM", "background checks enabled: NOW starting dynamicengine ");

                    NgeDynamicEngineService.startIfRequirementsMet(context);
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);

                TraceLog.logDebugWithTag("NIM", "Network connection lost.");

                if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
                    TraceLog.logWarnWithTag("NIM", "Not allowed to start services from background");

                    return;
                }

                TraceLog.logInfoWithTag("NIM", "Wifi is disconnected: stopping dynamicengine");
                NgeDynamicEngineService.stopDynamicEngine(context);
            }
        };
    }

    /**
     * Returns the security type name for the given security type code.
     * @param code the security type code to retrieve the name for.
     * @return the security type name, or "UNKNOWN" for unsupported codes.
     */
    public String getSecurityTypeName(Integer code) {
        // A null code never equals any enum code, so it takes the UNKNOWN branch. The lookup takes
        // the first match, so codes must stay unique.
        Optional<WifiSecurityType> usedWifiSecurityType = Arrays.stream(WifiSecurityType.values())
                .filter(it -> it.getCode().equals(code))
                .findFirst();

        if (usedWifiSecurityType.isPresent()) {
            return usedWifiSecurityType.get().getSecurityType();
        } else {
            TraceLog.logWarnWithTag("NIM", "Not supported security type found: " + code);

            return WifiSecurityType.toSecurityType(WifiSecurityType.SECURITY_TYPE_UNKNOWN);
        }
    }

    /**
     * Codes follow the WifiInfo SECURITY_TYPE_* values returned by getCurrentSecurityType(), with
     * -1 for unknown. Any code not listed here maps to "UNKNOWN".
     */
    enum WifiSecurityType {
        SECURITY_TYPE_UNKNOWN("UNKNOWN", -1),
        SECURITY_TYPE_OPEN("OPEN", 0),
        SECURITY_TYPE_WEP("WEP", 1),
        SECURITY_TYPE_PSK("PSK", 2),
        SECURITY_TYPE_EAP("EAP", 3),
        SECURITY_TYPE_SAE("SAE", 4),
        SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT("EAP_WPA3_ENTERPRISE_192_BIT", 5),
        SECURITY_TYPE_OWE("OWE", 6),
        SECURITY_TYPE_WAPI_PSK("WAPI_PSK", 7),
        SECURITY_TYPE_WAPI_CERT("WAPI_CERT", 8),
        SECURITY_TYPE_EAP_WPA3_ENTERPRISE("EAP_WPA3_ENTERPRISE", 9),
        SECURITY_TYPE_OSEN("OSEN", 10),
        SECURITY_TYPE_PASSPOINT_R1_R2("PASSPOINT_R1_R2", 11),
        SECURITY_TYPE_PASSPOINT_R3("PASSPOINT_R3", 12),
        SECURITY_TYPE_DPP("DPP", 13);

        private final String securityType;
        private final Integer code;

        WifiSecurityType(String securityType, Integer code) {
            this.securityType = securityType;
            this.code = code;
        }

        static String toSecurityType(WifiSecurityType wifiSecurityInfo) {
            return wifiSecurityInfo.securityType;
        }

        public Integer getCode() {
            return code;
        }

        public String getSecurityType() {
            return securityType;
        }
    }

    
    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Network getActiveNetwork() {
        ConnectivityManager connectivityManager = getConnectivityManager();

        return connectivityManager.getActiveNetwork();
    }

    /**
     * When there is no active network, callers receive null and treat it as "no network".
     */
    public NetworkCapabilities getNetworkCapabilities() {
        ConnectivityManager connectivityManager = getConnectivityManager();

        Network activeNetwork = getActiveNetwork();
        return connectivityManager.getNetworkCapabilities(activeNetwork);
    }

    /**
     * The callback only fires for Wi-Fi networks that also declare internet capability.
     */
    protected NetworkRequest createWifiNetworkRequest() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        return builder.build();
    }
}
