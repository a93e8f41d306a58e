package com.dalvavio.smsec.communication;

public enum WebFilterModeNew {
    /** ALLOW */
    ALLOW(0),
    /** WARN */
    WARN(1),
    /** BLOCK */
    BLOCK(2);

    private final int mValue;

    WebFilterModeNew(int val) {
        mValue = val;
    }

    /**
     * Factory method for WebFilterModeNew
     * 
     * @param mode value of filter mode as string will be translated to integer
     * @return WebFilterModeNew enum corresponding to mode as string, BLOCK if none matches.
     */
    public static WebFilterModeNew getMode(String mode) {
        // Non-numeric or null mode throws NumberFormatException. Example: "1" gives WARN.
        for (WebFilterModeNew value : WebFilterModeNew.values()) {
            if (Integer.parseInt(mode) == value.mValue) {
                return value;
            }
        }
        // Unmatched numbers, for example "5", fall back to BLOCK, the strictest mode.
        return BLOCK;
    }

    @Override
    public String toString() {
        return Integer.toString(mValue);
    }
}
