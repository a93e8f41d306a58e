package com.dalvavio.appprotectengine.interfaces;

/**
 * Reputation of an app, as stored in the threat type column of the scan results.
 */
public enum AppCategorization {
    CLEAN(0),
    UNKNOWN(1);

    private final int mInteger;

    AppCategorization(int integer) {
        mInteger = integer;
    }

    public int getInteger() {
        return mInteger;
    }

    /**
     * An unknown value gives UNKNOWN.
     */
    public static AppCategorization getMode(int integer) {
        for (AppCategorization categorization : values()) {
            if (categorization.mInteger == integer) {
                return categorization;
            }
        }
        return UNKNOWN;
    }
}
