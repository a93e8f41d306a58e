/*
 * Reports Wi-Fi and cellular state on older Android releases: SSID, BSSID and saved configurations
 * come from WifiManager, networks from ConnectivityManager, and connection flags from the
 * ConnectivityState helper. The two network lookups scan every known network and return the first
 * Wi-Fi one with the wanted capability. The SSID is read with its quotes removed, and that
 * stripped form feeds both the SHA-256 hash and the match against saved configurations when the
 * security type is resolved. registerNetworkCallback installs at most one process-wide callback,
 * guarded by a static flag, that starts or stops the dynamic engine service as Wi-Fi with internet
 * comes and goes.
 */
package com.dalvavio.nge.networksec.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.dalvavio.nge.networksec.NgeDynamicEngineService;

import app.install.NetworkConfig;
import app.shared.utils.ConnectivityState;
import android.PowerRestrictionChecker;
import logging.TraceLog;
import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Network information manager implementation to be used on devices below API level 29.
 */
public class LegacyNetworkInformationManager implements NetworkInformationManager {

    /**
     * Passed as-is to the permission check and to the engine and configuration calls in the
     * callback, while system services are fetched through its application context.
     */
    protected final Context context;
    
    /**
     * Every connection flag this class reports comes from this helper rather than from
     * ConnectivityManager, including the extra check in both network lookups.
     */
    private final ConnectivityState networkHelper;
    /**
     * Static, so the flag is shared by every instance in the process: once any instance registers,
     * registerNetworkCallback on the others does nothing.
     */
    private static boolean callbackRegistered = false;

    /**
     * Creates an instance of this manager for the given context.
     * @param context the context to use.
     */
    LegacyNetworkInformationManager(Context context) {
        this.context = context;
        this.networkHelper = ConnectivityState.getInstance(context);
    }

    /**
     * Determines whether a Wi-Fi connection is present.
     * @return true if a Wi-Fi connection is present; false otherwise.
     */
    @Override
    public boolean isWifiConnected() {
        return networkHelper.isWifiConnected();
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection.
     * @return the BSSID of the current Wi-Fi connection, "" otherwise.
     */
    @Override
    public String getBssid() {
        // Stays empty when there is no service, connection info or BSSID, or when any step throws,
        // since the catch below leaves it unchanged.
        String bssid = "";
        WifiManager wifiManager;

        try {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null && wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getBSSID() != null) {
                bssid = wifiManager.getConnectionInfo().getBSSID();
            }
        } catch (Exception e) {
        }
        return bssid;
    }

    /**
     * Returns the SSID of the current Wi-Fi connection.
     * @return the SSID of the current Wi-Fi connection, "" otherwise.
     */
    @Override
    public String getSsid() {
        String ssid = "";
        // Unlike getBssid, there is no try block here, so an exception from the service lookup
        // reaches the caller.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null && wifiInfo.getSSID() != null) {
                // Every double quote is removed, not only the surrounding pair; for example
                // "\"Home\"" becomes Home, the same stripped form getSecurityType compares saved
                // SSIDs against.
                ssid = wifiInfo.getSSID().replace("\"", "");
            }
        }
        return ssid;
    }

    /**
     * Returns a Wi-Fi network that is behind a captive portal.
     * @return the Wi-Fi network with the captive portal capability,
     * null otherwise.
     */
    @Override
    public Network getWifiNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            Network[] allNetworks = connectivityManager.getAllNetworks();

            // The first match in the order getAllNetworks returns wins, and an empty array gives
            // null.
            for (Network network : allNetworks) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

                // networkHelper.isWifiConnected does not depend on the network being checked, so
                // when it is false no network can match and the method returns null.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) && networkHelper.isWifiConnected()) {
                    return network;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the SSID and calculates the hashed representation.
     * @return the hashed SSID as a hex digits string.
     */
    @Override
    public String getSsidHash() {
        String hash = "";

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null && wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getSSID() != null) {
            // Quotes are stripped before hashing with UTF-8 encoding. The result is "" only when
            // no WifiManager, connection info or SSID is available.
            HashCode hashCode = Hashing.sha256().hashString(wifiManager.getConnectionInfo().getSSID().replace("\"", ""), StandardCharsets.UTF_8);
            // HashCode.toString gives lowercase hex, so a SHA-256 result is always 64 characters
            // long.
            hash = hashCode.toString();
        }

        return hash;
    }

    /**
     * Determines whether a cellular connection is present.
     * @return true if a cellular connection is present; false otherwise.
     */
    @Override
    public boolean isCellularConnected() {
        return networkHelper.isMobileConnected();
    }


    /**
     * Registers a network callback for Wi-Fi changes.
     */
    @Override
    public void registerNetworkCallback() {
        // Without this guard each call would add another callback, and every Wi-Fi event would
        // then start or stop the engine once per registered callback.
        if (!callbackRegistered) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Together with the internet capability below, the request matches only Wi-Fi networks
            // that declare internet access, so onAvailable and onLost fire for those networks
            // alone.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    TraceLog.logDebugWithTag("WifiHelper", "onAvailable");

                    // When isSpecialDeviceMode returns false the callback only logs and starts
                    // nothing; onLost applies the same gate before stopping.
                    if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
                        TraceLog.logWarnWithTag("WifiHelper", "Not allowed to start services from background");

                        return;
                    }

                    TraceLog.logInfoWithTag("WifiHelper", "Wifi is connected: starting dynamicengine"
                            + " for " + getSsid());

                    // Even after the gate passes, the engine is started only when background
                    // scanning is enabled in NetworkConfig.
                    if (NetworkConfig.isBackgroundScanEnabled(context)) {
                        TraceLog.logDebugWithTag("WifiHelper", "background checks enabled: NOW starting dynamicengine ");

                        NgeDynamicEngineService.startIfRequirementsMet(context);
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    TraceLog.logDebugWithTag("WifiHelper", "onLost");

                    if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
                        TraceLog.logWarnWithTag("WifiHelper", "Not allowed to start services from background");

                        return;
                    }

                    TraceLog.logInfoWithTag("WifiHelper", "Wifi is disconnected: stopping dynamicengine");
                    // Unlike the start in onAvailable, the stop does not depend on the background
                    // scan setting.
                    NgeDynamicEngineService.stopDynamicEngine(context);
                }
            };

            // Without a ConnectivityManager nothing is registered and the flag stays false, so a
            // later call tries again.
            if (connectivityManager != null) {
                callbackRegistered = true;
                try {
                    connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
                } catch (Exception e) {
                    TraceLog.logErrorWithTagAndThrowable("WifiHelper", "could not register network callback", e);
                    TraceLog.reportException(e);
                }
            }
        }
    }

    /**
     * Returns a Wi-Fi network that provides internet capability.
     * @return the Wi-Fi network with internet capability;
     * null otherwise.
     */
    @Override
    public Network getValidatedWifiNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            Network[] allNetworks = connectivityManager.getAllNetworks();

            for (Network network : allNetworks) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

                // Same scan as getWifiNetwork but keyed on internet capability, so a captive
                // portal Wi-Fi network that also declares internet can be returned by both
                // methods.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkHelper.isWifiConnected()) {
                    return network;
                }
            }
        }
        return null;
    }

    /**
     * Returns the Wi-Fi security information for the current network.
     * @return the name of the security type supported.
     */
    @Override
    public String getSecurityType() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returned unchanged when no saved configuration matches, when a match allows none of the
        // three key types checked below, on Q or later, or when ACCESS_WIFI_STATE is not granted.
        String security = "WEP/NONE";
        String ssid = getSsid();

        // Saved configurations are read only below Q; on Q and later the method skips straight to
        // returning the default.
        if (wifiManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                List<WifiConfiguration> wflist = wifiManager.getConfiguredNetworks();

                if (wflist != null && ssid != null) {
                    for (WifiConfiguration wifiConfiguration : wflist) {
                        if (wifiConfiguration == null) {
                            continue;
                        }

                        if (wifiConfiguration.SSID != null && ssid
                                .equals(wifiConfiguration.SSID.replace("\"", ""))) {
                            // Checks run in a fixed order, so a configuration allowing both
                            // WPA_PSK and WPA_EAP reports WPA_PSK; a matching entry with none of
                            // the three types does not end the loop, and a later entry with the
                            // same SSID can still match.
                            if (wifiConfiguration.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
                                // KeyMgmt.strings holds the name for each key management index, so
                                // the caller gets that name rather than the numeric constant.
                                return KeyMgmt.strings[KeyMgmt.WPA_PSK];
                            }
                            if (wifiConfiguration.allowedKeyManagement.get(KeyMgmt.WPA_EAP)) {
                                return KeyMgmt.strings[KeyMgmt.WPA_EAP];
                            }
                            if (wifiConfiguration.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
                                return KeyMgmt.strings[KeyMgmt.IEEE8021X];
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading saved networks is logged and the default value is
                // returned.
                TraceLog.logErrorWithThrowable("WifiHelper", e);
            }
        }

        return security;
    }
}
