package com.dalvavio.smsec.communication;

/**
 * Enum for all possible WebFilterModes
 */
public enum WebFilterMode {
    /** Filter never */
    NEVER(0),
    /** Filter minimal */
    MINIMAL(1),
    /** Filter optimal */
    OPTIMAL(2),
    /** Filter maximal */
    MAXIMAL(3);

    private final int mValue;

    WebFilterMode(int val) {
        mValue = val;
    }

    /**
     * Factory method for WebFilterMode
     * 
     * @param mode value of filter mode as string will be translated to integer
     * @return WebFilterMode enum corresponding to mode as string, OPTIMAL if none matches.
     */
    public static WebFilterMode getMode(String mode) {
        // Integer.parseInt runs on mode, so null or non-numeric input throws NumberFormatException
        // instead of falling back. Example: "3" gives MAXIMAL.
        for (WebFilterMode value : WebFilterMode.values()) {
            if (Integer.parseInt(mode) == value.mValue) {
                return value;
            }
        }
        // Numeric values without a matching constant, for example "7" or "-1", yield OPTIMAL.
        return OPTIMAL;
    }

    @Override
    public String toString() {
        return Integer.toString(mValue);
    }
}
