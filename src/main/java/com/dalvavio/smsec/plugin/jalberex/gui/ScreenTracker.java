package com.dalvavio.smsec.plugin.jalberex.gui;

import java.util.HashMap;
import java.util.Map;

/**
 * The app protection screens that are on view, by key ("AS": the list of the locked apps).
 * Registering a key again replaces the earlier screen.
 */
public final class ScreenTracker {

    private static final ScreenTracker instance = new ScreenTracker();

    private final Map<String, AdvancedSettingsEvents.AdvancedSettingsCallback> screens = new HashMap<>(2);

    private ScreenTracker() {
    }

    public static ScreenTracker getInstance() {
        return instance;
    }

    public synchronized void register(String key, AdvancedSettingsEvents.AdvancedSettingsCallback screen) {
        screens.put(key, screen);
    }

    public synchronized void unregister(String key) {
        screens.remove(key);
    }
}
