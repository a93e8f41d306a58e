package com.dalvavio.appprotectengine.interfaces;

/**
 * Reputation of an app, as stored in the threat type column of the scan results (the id character
 * of the scanner's threat type).
 */
public enum AppCategorization {
    CLEAN('t'),
    LOW_REPUTATION('m'),
    PUA('p'),
    SUSPICIOUS('s'),
    THREAT('d'),
    SURVEILLANCE('v'),
    UNKNOWN(0);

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

    /**
     * Threats, suspicious, surveillance and potentially unwanted apps.
     */
    public boolean isMalicious() {
        return isThreat() || this == PUA || this == SURVEILLANCE;
    }

    public boolean isThreat() {
        return this == THREAT || this == SUSPICIOUS;
    }

    public boolean isPua() {
        return this == PUA;
    }

    public boolean isSurveillance() {
        return this == SURVEILLANCE;
    }

    public boolean isLowRep() {
        return this == LOW_REPUTATION;
    }
}
