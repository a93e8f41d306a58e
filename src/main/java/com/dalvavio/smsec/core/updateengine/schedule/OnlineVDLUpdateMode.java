/*
 * Maps configuration strings to online update modes, each paired with the WorkManager network type
 * it requires. A static table accepts the numeric codes "0" to "3" plus three word aliases.
 * fromString looks keys up case-insensitively and falls back to NOT_WHILE_ROAMING with a logged
 * warning.
 */
package com.dalvavio.smsec.core.updateengine.schedule;

import androidx.work.NetworkType;

import logging.TraceLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum OnlineVDLUpdateMode {
    ALWAYS( "0", NetworkType.CONNECTED),
    NOT_WHILE_ROAMING( "1", NetworkType.NOT_ROAMING),
    WIFI_ONLY( "2", NetworkType.UNMETERED),
    DISABLED( "3", NetworkType.NOT_REQUIRED);

    private final String _configurationValue;
    private final NetworkType _networkType;
    
    /**
     * Filled once in the static block and wrapped read-only. Word aliases exist for ALWAYS,
     * NOT_WHILE_ROAMING and WIFI_ONLY, but DISABLED is reachable only through "3".
     */
    private static final Map<String, OnlineVDLUpdateMode> modesByKey;
    static{
        Map<String, OnlineVDLUpdateMode> modes = new HashMap<String, OnlineVDLUpdateMode>();
        for(OnlineVDLUpdateMode mode : OnlineVDLUpdateMode.values()) {
            modes.put(mode.getConfigurationValue(), mode);
        }
        modes.put("always", OnlineVDLUpdateMode.ALWAYS);
        modes.put("notonroaming", OnlineVDLUpdateMode.NOT_WHILE_ROAMING);
        modes.put("wifionly", OnlineVDLUpdateMode.WIFI_ONLY);
        modesByKey = Collections.unmodifiableMap(modes);
    }
    
    OnlineVDLUpdateMode(String configurationValue, NetworkType networkType) {
        _configurationValue = configurationValue;
        _networkType = networkType;
    }

    public static OnlineVDLUpdateMode fromString(String key) {
        if (key == null) {
            TraceLog.logWarnWithTag("OnlineVDLUpdateMode", "could not map null value to OnlineVDLUpdateMode");
            return NOT_WHILE_ROAMING;
        }
        // Lowercasing with Locale.US keeps the match independent of the device language.
        // "WifiOnly" becomes "wifionly" and yields WIFI_ONLY, while "disabled" finds no entry and
        // returns NOT_WHILE_ROAMING.
        OnlineVDLUpdateMode result = modesByKey.get(key.toLowerCase(Locale.US));
        if (result == null) {
            TraceLog.logWarnWithTag("OnlineVDLUpdateMode", "could not map \"" + key + "\" to OnlineVDLUpdateMode");
            return NOT_WHILE_ROAMING;
        }
        return result;
    }
    
    public String getConfigurationValue() {
        return _configurationValue;
    }
    
    public NetworkType getNetworkType() {
        return _networkType;
    }
}
