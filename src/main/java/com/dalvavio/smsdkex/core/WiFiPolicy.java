/*
 * Enforces Wi-Fi rules from the configuration: check picks one of three cases by whether Wi-Fi is
 * required and whether a list of corporate SSIDs is given, then calls checkSingleWifi once per
 * SSID or once with null. checkSingleWifi throws a blocking PolicyException for hard failures and
 * returns false only when the device is on Wi-Fi with a different SSID. check raises
 * CORP_WIFI_REQUIRED when no call returned true.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.json.Wifi;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * WiFiPolicy class with methods to parse the JSON element "wifi" from SEC and to check if the wifi connection is allowed.
 */
public final class WiFiPolicy extends Policy {
    /**
     * This is the placeholder text WifiInfo reports when the current SSID cannot be read; when it
     * is seen, the check blocks instead of comparing names.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private Wifi mWifi;

    public WiFiPolicy(Context context, ContainerConfig configuration) throws ParseException, PolicyException {
        super(context, 40);
        parse(configuration.getConfiguration());
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws PolicyException {
        mWifi = configuration.getGeneral().getWifi();
    }

    private boolean checkSingleWifi(String ssid, PolicyUi ui, boolean checkWifiRequired) throws PolicyException {

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR, getContext().getString(R.string.smsdk_locked_connection_manager)));
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // With no active network, or one that is not connected, every test is skipped and the
        // method returns true.
        if (info != null) {
            if (info.isConnected()) {
                // When Wi-Fi is not required, a mobile or other non-Wi-Fi connection falls through
                // to return true.
                if (checkWifiRequired && info.getType() != ConnectivityManager.TYPE_WIFI) {
                    throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.WIFI_REQUIRED, getContext().getString(R.string.smsdk_locked_wifi_required)));
                } else if (ssid != null && info.getType() == ConnectivityManager.TYPE_WIFI) {

                    WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    if (wifiManager == null) {
                        throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR, getContext().getString(R.string.smsdk_locked_wifi_manager)));
                    }

                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    if (wifiInfo == null) {
                        throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR, getContext().getString(R.string.smsdk_locked_wifi_information)));
                    }

                    if (wifiInfo.getSSID() == null) {
                        throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR, getContext().getString(R.string.smsdk_locked_wifi_ssid)));
                    }

                    if (!wifiInfo.getSSID().equals(UNKNOWN_SSID)) {
                        // getSSID usually wraps a readable name in double quotes, so the
                        // configured name is compared both bare and quoted. Example: a configured
                        // Corp matches a reported "Corp" on the second test.
                        if (!wifiInfo.getSSID().equals(ssid)) {
                            if (!wifiInfo.getSSID().equals("\"" + ssid + "\"")) {
                                return false;
                            }
                        }
                    } else {
                        throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.UNKNOWN_SSID, getContext().getString(R.string.smsdk_locked_wifi_unknown_ssid)));
                    }
                }
            }
        }

        return true;
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {

        boolean ok = false;

        if (mWifi.isRequired()) {

            // With no SSID list, any connected Wi-Fi network passes and any other connected
            // network type throws WIFI_REQUIRED.
            if (mWifi.getCorporateNetworkSsids() == null) {
                ok = checkSingleWifi(null, ui, true);
            } else {
                for (String ssidFull : mWifi.getCorporateNetworkSsids()) {
                    if (checkSingleWifi(ssidFull, ui, true)) {
                        ok = true;
                    }
                }
            }
        } else if (null != mWifi.getCorporateNetworkSsids()) {
            for (String ssidFull : mWifi.getCorporateNetworkSsids()) {
                if (checkSingleWifi(ssidFull, ui, false)) {
                    ok = true;
                }
            }
        } else {
            return;
        }

        // This is reached with ok false when every SSID test returned false or the SSID list was
        // empty.
        if (!ok) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.CORP_WIFI_REQUIRED, getContext().getString(R.string.smsdk_locked_wifi_corp)));
        }
    }
}
