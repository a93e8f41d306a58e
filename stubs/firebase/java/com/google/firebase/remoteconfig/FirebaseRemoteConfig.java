// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served); see the comment below.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for Firebase Remote Config (Firebase is not served by the registry): there is no
 * Firebase server, so the active values are the in-app defaults; fetchAndActivate activates
 * nothing new. Called members only.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            if (e.getValue() != null) {
                values.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        final String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        final String value = getString(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
