/*
 * Keeps a process-wide picture of which Wi-Fi, cellular and Ethernet networks with internet
 * capability are up, fed by three ConnectivityManager callbacks registered once when the single
 * instance is built. Each callback adds or removes the network's string form in a per-transport
 * set, or sets a flag for Ethernet, and the query methods only read that shared state. Answers are
 * only as current as the last callback, and they read false until the system reports available
 * networks after registration.
 */
package app.shared.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import logging.TraceLog;

@SuppressWarnings("unused")
public class ConnectivityState {

    /**
     * Created lazily on the first getInstance call; later calls ignore their Context argument.
     */
    private static ConnectivityState instance;

    private final Context context;
    /**
     * The sets are synchronized because the callbacks may run on a system thread while the getters
     * run on others; keys are Network.toString(), so a repeated onAvailable for the same network
     * is stored once.
     */
    private final Set<String> wifiNetworks = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> cellularNetworks = Collections.synchronizedSet(new HashSet<>());
    /**
     * Ethernet is a single volatile flag rather than a set, so the most recent onAvailable or
     * onLost decides its value, however many Ethernet networks exist.
     */
    private volatile boolean ethernetConnected = false;

    private ConnectivityState(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining an
        // Activity.
        this.context = context.getApplicationContext();

        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each request pairs one transport with NET_CAPABILITY_INTERNET, so networks without
        // internet capability never reach these sets or the flag.
        cm.registerNetworkCallback(createWifiRequest(), createWifiCallback());
        cm.registerNetworkCallback(createCellularRequest(), createCellularCallback());
        cm.registerNetworkCallback(createEthernetRequest(), createEthernetCallback());
    }

    public static ConnectivityState getInstance(Context context) {
        if (instance == null) {
            TraceLog.logDebugWithTag("ConnectivityState", "Creating new ConnectivityState");
            instance = new ConnectivityState(context);
        } else {
            TraceLog.logDebugWithTag("ConnectivityState", "Returning existing ConnectivityState ");
        }

        return instance;
    }

    protected ConnectivityManager.NetworkCallback createCellularCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                TraceLog.logDebugWithTag("ConnectivityState", "Cellular Network is available. " + network);
                cellularNetworks.add(network.toString());
            }

            @Override
            public void onLost(Network network) {
                TraceLog.logDebugWithTag("ConnectivityState", "Cellular Network connection lost. " + network);
                cellularNetworks.remove(network.toString());
            }
        };
    }

    protected ConnectivityManager.NetworkCallback createEthernetCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                TraceLog.logDebugWithTag("ConnectivityState", "Ethernet Network is available. " + network);
                ethernetConnected = true;
            }

            @Override
            public void onLost(Network network) {
                TraceLog.logDebugWithTag("ConnectivityState", "Ethernet Network connection lost. " + network);
                ethernetConnected = false;
            }
        };
    }

    protected ConnectivityManager.NetworkCallback createWifiCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                TraceLog.logDebugWithTag("ConnectivityState", "Wifi Network is available. " + network);
                wifiNetworks.add(network.toString());
            }

            @Override
            public void onLost(Network network) {
                TraceLog.logDebugWithTag("ConnectivityState", "Wifi Network connection lost. " + network);
                wifiNetworks.remove(network.toString());
            }
        };
    }

    /**
     * True if any of the three transports is tracked; the log line evaluates the same expression
     * before it is returned.
     */
    public boolean isConnected() {
        TraceLog.logDebugWithTag("ConnectivityState", "returning is connected " + (!cellularNetworks.isEmpty() || !wifiNetworks.isEmpty() || ethernetConnected));
        return !cellularNetworks.isEmpty() || !wifiNetworks.isEmpty() || ethernetConnected;
    }

    public boolean isMobileConnected() {
        TraceLog.logDebugWithTag("ConnectivityState", "Returning mobile connected " + (!cellularNetworks.isEmpty()));
        return !cellularNetworks.isEmpty();
    }

    public boolean isRoaming() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TraceLog.logDebugWithTag("ConnectivityState", "Returning roaming " + (telephonyManager != null && !cellularNetworks.isEmpty() && telephonyManager.isNetworkRoaming()));
        // Roaming is reported only while a cellular network is tracked here; TelephonyManager's
        // roaming flag alone is not enough.
        return telephonyManager != null && !cellularNetworks.isEmpty() && telephonyManager.isNetworkRoaming();
    }

    public boolean isWifiConnected() {
        TraceLog.logDebugWithTag("ConnectivityState", "returning wifi state " + (!wifiNetworks.isEmpty()));
        return !wifiNetworks.isEmpty();
    }

    /**
     * Cellular networks do not count here, unlike in isConnected.
     */
    public boolean isWifiOrEthernetConnected() {
        TraceLog.logDebugWithTag("ConnectivityState", "returning wifi or ethernet connected " + (!wifiNetworks.isEmpty() || ethernetConnected));
        return !wifiNetworks.isEmpty() || ethernetConnected;
    }

    /**
     * The three request builders differ only in their transport type.
     */
    protected NetworkRequest createCellularRequest() {
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return requestBuilder.build();
    }

    protected NetworkRequest createEthernetRequest() {
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return requestBuilder.build();
    }

    protected NetworkRequest createWifiRequest() {
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return requestBuilder.build();
    }
}
