package com.dalvavio.jbase;

/**
 * The messages the key store shows when the Android key store can't be used.
 */
final class UiMessages {
    static final String LOCK_SCREEN_MISSING = "The key store needs a screen lock. Set a PIN, pattern or password for the device.";
    static final String USER_NOT_AUTHENTICATED = "Unlock the device to use the key store.";

    private UiMessages() {
    }
}
