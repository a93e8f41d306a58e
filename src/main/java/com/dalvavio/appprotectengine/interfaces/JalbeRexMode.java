package com.dalvavio.appprotectengine.interfaces;

/**
 * App protection (app lock) mode, stored as its integer in the preferences.
 */
public enum JalbeRexMode {
    NEVER(0),
    ALWAYS(1);

    private final int mInteger;

    JalbeRexMode(int integer) {
        mInteger = integer;
    }

    public int getInteger() {
        return mInteger;
    }

    /**
     * An unknown value gives NEVER.
     */
    public static JalbeRexMode getMode(int integer) {
        for (JalbeRexMode mode : values()) {
            if (mode.mInteger == integer) {
                return mode;
            }
        }
        return NEVER;
    }
}
