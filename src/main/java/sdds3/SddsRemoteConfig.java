/*
 * Supplies the SDDS3 on/off switch, the host URLs and the supplement paths from
 * RemoteConfigManager, and falls back to a shared defaults map when a remote value is empty.
 * getInstance builds the single instance once, first copying values cached in SmSecPreferences
 * into the defaults, and then requests a refresh on every call. A successful refresh runs
 * applyRemoteConfig, which stores the received values and their hash in the preferences. The next
 * loadCachedConfig can then seed the defaults from those stored values.
 */
package sdds3;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.remoteconfig.RemoteConfigKey;

import logging.TraceLog;

import remoteconfig.RemoteConfigCallback;
import remoteconfig.RemoteConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides access to the current remote configuration.
 * Updates the SmSecPreferences values used by the SDDS3 components after an update is received.
 */

public class SddsRemoteConfig {
    /**
     * Static and shared: filled with each key's built-in default when the class loads, then
     * overwritten by cached preference values in loadCachedConfig.
     */
    private static final Map<String, Object> defaults = new HashMap<>();
    private static SddsRemoteConfig instance = null;

    private final Context appContext;
    protected final RemoteConfigManager remoteConfig;

    static {
        defaults.put(RemoteConfigKey.SDDS3_ENABLED.getKey(), RemoteConfigKey.SDDS3_ENABLED.getDefaultValue());
        defaults.put(RemoteConfigKey.SDDS3_HOST_PRIMARY.getKey(), RemoteConfigKey.SDDS3_HOST_PRIMARY.getDefaultValue());
        defaults.put(RemoteConfigKey.SDDS3_HOST_SECONDARY.getKey(), RemoteConfigKey.SDDS3_HOST_SECONDARY.getDefaultValue());
        defaults.put(RemoteConfigKey.SDDS3_NP.getKey(), RemoteConfigKey.SDDS3_NP.getDefaultValue());
        defaults.put(RemoteConfigKey.SDDS3_VDL.getKey(), RemoteConfigKey.SDDS3_VDL.getDefaultValue());
    }

    protected SddsRemoteConfig(Context appContext, RemoteConfigManager remoteConfig) {
        // Keeps the application context, so the singleton does not hold on to whatever context
        // getInstance was first called with.
        this.appContext = appContext.getApplicationContext();
        this.remoteConfig = remoteConfig;
    }

    /**
     * The remote value comes first. A null or empty value falls back to the defaults map, and a
     * key absent there yields "". For example, an empty remote SDDS3_VDL with a cached "vdl/x"
     * returns "vdl/x".
     */
    private String getConfigValue(RemoteConfigKey key) {
        String value = remoteConfig.getString(key);

        if (StringUtils.isEmpty(value)) {
            Object defaultValue = defaults.get(key.getKey());
            if (defaultValue == null) {
                return "";
            }

            value = defaultValue.toString();
        }

        return value;
    }

    /**
     * The context is used only on the first call, but every call, later ones included, starts
     * another fetchRemoteConfig.
     */
    public static SddsRemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SddsRemoteConfig(context, RemoteConfigManager.INSTANCE);
            instance.loadCachedConfig();
        }

        instance.fetchRemoteConfig();
        return instance;
    }

    private String withLeadingSlash(String path) {
        return StringUtils.prependIfMissing(path, "/");
    }

    public boolean isEnabled() {
        // Only the exact string "false" disables; "False", "0" and "" all count as enabled.
        return !getConfigValue(RemoteConfigKey.SDDS3_ENABLED).equals("false");
    }

    /***
     * Creates an array containing both SDDS3 host URLs.
     * @return Primary and secondary SDDS3 host.
     */
    public String[] getHostUrls() {
        return new String[] {
            "https://" + getConfigValue(RemoteConfigKey.SDDS3_HOST_PRIMARY),
            "https://" + getConfigValue(RemoteConfigKey.SDDS3_HOST_SECONDARY)
        };
    }

    public String getNpPath() {
        // Ensures a leading slash: "np/list" becomes "/np/list", while "/np/list" stays unchanged.
        return withLeadingSlash(getConfigValue(RemoteConfigKey.SDDS3_NP));
    }

    public String getVdlPath() {
        return withLeadingSlash(getConfigValue(RemoteConfigKey.SDDS3_VDL));
    }

    /**
     * Reads the raw remote values rather than getConfigValue, so empty remote strings are stored
     * as they are. A hash of 0 in the preferences means nothing is cached. Turning SDDS3 off
     * writes "false" and resets the hash to 0 only when something was cached, and that reset also
     * makes loadCachedConfig skip the stored values.
     */
    protected void applyRemoteConfig() {
        SmSecPreferences prefs = SmSecPreferences.getInstance(appContext);
        boolean enabled = isEnabled();

        if (!enabled) {
            TraceLog.logInfoWithTag("SDDS3FirebaseConfig", "Received Sdd3 Configuration: Sdds3 is turned off");
            if (prefs.getInt(Preferences.SDDS3_CONFIG_HASH_CODE, 0) != 0) {
                prefs.putString(Preferences.SDDS3_ENABLED_VALUE, "false");
                prefs.putInt(Preferences.SDDS3_CONFIG_HASH_CODE, 0);
            }
        } else {
            String npUrl = remoteConfig.getString(RemoteConfigKey.SDDS3_NP);
            String vdlUrl = remoteConfig.getString(RemoteConfigKey.SDDS3_VDL);
            String primaryUrl = remoteConfig.getString(RemoteConfigKey.SDDS3_HOST_PRIMARY);
            String secondaryUrl = remoteConfig.getString(RemoteConfigKey.SDDS3_HOST_SECONDARY);

            // The hash of all four values detects a change; when it equals the stored hash,
            // nothing is logged or written.
            int configHash = Objects.hash(npUrl, vdlUrl, primaryUrl, secondaryUrl);
            int prefHash = prefs.getInt(Preferences.SDDS3_CONFIG_HASH_CODE, 0);
            if (prefHash != configHash) {
                TraceLog.logInfoWithTag("SDDS3FirebaseConfig", "Received updated SDDS3 Configuration");
                TraceLog.logDebugWithTag("SDDS3FirebaseConfig", "NP SupplementUrl: " + npUrl);
                TraceLog.logDebugWithTag("SDDS3FirebaseConfig", "VDL SupplementUrl: " + vdlUrl);
                TraceLog.logDebugWithTag("SDDS3FirebaseConfig", "Host Primary: " + primaryUrl);
                TraceLog.logDebugWithTag("SDDS3FirebaseConfig", "Host Secondary: " + secondaryUrl);

                prefs.putString(Preferences.SDDS3_ENABLED_VALUE, "true");
                prefs.putString(Preferences.SDDS3_NP_VALUE, npUrl);
                prefs.putString(Preferences.SDDS3_VDL_VALUE, vdlUrl);
                prefs.putString(Preferences.SDDS3_HOST_PRIMARY_VALUE, primaryUrl);
                prefs.putString(Preferences.SDDS3_HOST_SECONDARY_VALUE, secondaryUrl);

                prefs.putInt(Preferences.SDDS3_CONFIG_HASH_CODE, configHash);
            }
        }
    }

    /**
     * On failure, the preferences and defaults keep their previous values; on success,
     * applyRemoteConfig compares and stores the new ones.
     */
    public void fetchRemoteConfig() {
        remoteConfig.refresh(new RemoteConfigCallback() {
            @Override
            public void onFailure() {
                TraceLog.logDebugWithTag("SDDS3FirebaseConfig", "Failed to fetch remote config update, keeping previous configuration");
            }

            @Override
            public void onSuccess() {
                applyRemoteConfig();
            }
        });
    }

    /**
     * With a hash of 0, nothing is loaded and the built-in defaults stand; otherwise each
     * non-empty cached value replaces the matching default.
     */
    protected void loadCachedConfig() {
        SmSecPreferences prefs = SmSecPreferences.getInstance(appContext);
        int prefHash = prefs.getInt(Preferences.SDDS3_CONFIG_HASH_CODE, 0);
        if (prefHash == 0)
            return;

        putIfNotEmpty(RemoteConfigKey.SDDS3_ENABLED.getKey(), prefs.getString(Preferences.SDDS3_ENABLED_VALUE));
        putIfNotEmpty(RemoteConfigKey.SDDS3_HOST_PRIMARY.getKey(), prefs.getString(Preferences.SDDS3_HOST_PRIMARY_VALUE));
        putIfNotEmpty(RemoteConfigKey.SDDS3_HOST_SECONDARY.getKey(), prefs.getString(Preferences.SDDS3_HOST_SECONDARY_VALUE));
        putIfNotEmpty(RemoteConfigKey.SDDS3_NP.getKey(), prefs.getString(Preferences.SDDS3_NP_VALUE));
        putIfNotEmpty(RemoteConfigKey.SDDS3_VDL.getKey(), prefs.getString(Preferences.SDDS3_VDL_VALUE));
    }

    /**
     * Skips null and "" so that a missing preference does not replace a built-in default with an
     * empty value.
     */
    private static void putIfNotEmpty(String key, String value) {
        if (StringUtils.isNotEmpty(value)) {
            defaults.put(key, value);
        }
    }
}
