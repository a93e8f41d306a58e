package com.dalvavio.nge.networksec.network;

import android.net.Network;

/**
 * Manager class for network related information, can be used in Wi-Fi
 * and cellular.
 */
public interface NetworkInformationManager {

    /**
     * Determines whether a Wi-Fi connection is present.
     * @return true if a Wi-Fi connection is present; false otherwise.
     */
    boolean isWifiConnected();

    /**
     * Returns the BSSID of the current Wi-Fi connection.
     * @return the BSSID of the current Wi-Fi connection, "" otherwise.
     */
    String getBssid();

    /**
     * Returns the SSID of the current Wi-Fi connection.
     * @return the SSID of the current Wi-Fi connection, "" otherwise.
     */
    String getSsid();

    /**
     * Returns a Wi-Fi network that is behind a captive portal.
     * @return the Wi-Fi network with the captive portal capability,
     * null otherwise.
     */
    Network getWifiNetwork();

    /**
     * Retrieves the SSID and calculates the hashed representation.
     * @return the hashed SSID as a hex digits string.
     */
    String getSsidHash();

    /**
     * Determines whether a cellular connection is present.
     * @return true if a cellular connection is present; false otherwise.
     */
    boolean isCellularConnected();

    /**
     * Registers a network callback for Wi-Fi changes.
     */
    void registerNetworkCallback();

    /**
     * Returns a Wi-Fi network that provides internet capability.
     * @return the Wi-Fi network with internet capability;
     * null otherwise.
     */
    Network getValidatedWifiNetwork();

    /**
     * Returns the Wi-Fi security information for the current network.
     * @return the name of the security type supported.
     */
    String getSecurityType();
}
