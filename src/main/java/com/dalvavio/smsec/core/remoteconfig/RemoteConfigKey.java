/*
 * Lists the remote configuration entries, each pairing a lookup key with a default value. Every
 * default is stored as text, so booleans, numbers and JSON must be parsed by the caller.
 */
package com.dalvavio.smsec.core.remoteconfig;

public enum RemoteConfigKey {
    NETWORKSEC_ENABLED("smsec_android_networksec_enabled", "false"),
    FIREBASE_ML_TELEMETRY("smsec_android_firebase_ml_telemetry", "true"),
    FIREBASE_ML_TELEMETRY_PULSE("smsec_android_firebase_ml_telemetry_pulse", "10"),
    UPDATE_ADVISOR_ENABLED("smsec_android_update_advisor_enabled", "false"),
    MTD_ENABLED("smsec_android_mtd_enabled", "true"),
    SURVEILLANCE_LINK("smsec_android_surveillance_link", ""),
    FIREBASE_TELEMETRY("smsec_android_firebase_telemetry", "true"),
    /**
     * Default is JSON text with escaped quotes: an mlengine object with enabled false and an empty
     * disabledVersions list.
     */
    SAV_ENGINE_ML_CONFIG(
        "smsec_android_sav_engine_ml_config",
        "{\"mlengine\":{\"enabled\":false,\"disabledVersions\":[]}}"
    ),

    /**
     * From here the key prefix is "android_smsec_" rather than "smsec_android_", so callers must
     * use getKey and not build names from a pattern.
     */
    SDDS3_ENABLED("android_smsec_sdds3_enabled", "true"),
    SDDS3_NP("android_smsec_sdds3_np", "/supplement/sdds3.ANDROID-NP.dat"),
    SDDS3_VDL("android_smsec_sdds3_vdl", "/supplement/sdds3.android.dat"),
    SDDS3_HOST_PRIMARY("android_smsec_sdds3_host_primary", "primary.update.example"),
    SDDS3_HOST_SECONDARY("android_smsec_sdds3_host_secondary", "secondary.update.example");

    private final String key;
    private final String defaultValue;

    RemoteConfigKey(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final String getKey() {
        return key;
    }
}
