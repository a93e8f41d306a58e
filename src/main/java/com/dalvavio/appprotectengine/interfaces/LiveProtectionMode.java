package com.dalvavio.appprotectengine.interfaces;

/**
 * Live protection mode, stored as its integer in the preferences.
 */
public enum LiveProtectionMode {
    DISLABLED(0),
    ALLOW_ONLY_CLEAN(1),
    ALLOW_ONLY_TRUSTED(2);

    private final int mInteger;

    LiveProtectionMode(int integer) {
        mInteger = integer;
    }

    public int getInteger() {
        return mInteger;
    }

    /**
     * An unknown value gives DISLABLED.
     */
    public static LiveProtectionMode getMode(int integer) {
        for (LiveProtectionMode mode : values()) {
            if (mode.mInteger == integer) {
                return mode;
            }
        }
        return DISLABLED;
    }
}
