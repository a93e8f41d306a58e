package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.List;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Wi-Fi: the connected network is unsecure when it is open (no password).
 */
public class WifiCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.wifiSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.wifiUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.wifiSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_WIFI_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) != null;
    }

    @Override
    public SecureState getSecureState(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return SecureState.SECURE;
        }
        final WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return SecureState.SECURE;
        }
        try {
            final List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            if (configurations != null) {
                for (WifiConfiguration configuration : configurations) {
                    if (configuration.networkId == info.getNetworkId()) {
                        return configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)
                                && configuration.wepKeys[0] == null ? SecureState.UNSECURE : SecureState.SECURE;
                    }
                }
            }
        } catch (SecurityException e) {
            return SecureState.NOT_AVAILABLE;
        }
        return SecureState.NOT_AVAILABLE;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.wifiUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SETTINGS;
    }
}
