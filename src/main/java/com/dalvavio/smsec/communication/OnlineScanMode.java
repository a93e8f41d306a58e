/*
 * Online-scan modes mapped to the numbers 0 to 2, parsed from strings and written back to them.
 */
package com.dalvavio.smsec.communication;

public enum OnlineScanMode {
    ALWAYS(0),
    NOT_WHILE_ROAMING(1),
    WIFI_ONLY(2);

    private final int mValue;

    private OnlineScanMode(int value) {
        mValue = value;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, and numbers
     * outside 0 to 2 throw IllegalArgumentException; "1" gives NOT_WHILE_ROAMING.
     */
    public static OnlineScanMode getMode(String value) {
        return getMode(Integer.parseInt(value));
    }

    private static OnlineScanMode getMode(int value) {
        OnlineScanMode result = null;
        switch (value) {
            case 0:
                result = ALWAYS;
                break;
            case 1:
                result = NOT_WHILE_ROAMING;
                break;
            case 2:
                result = WIFI_ONLY;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    /**
     * Returns the number, so getMode(mode.toString()) gives back the same mode.
     */
    public String toString() {
        return Integer.toString(mValue);
    }
}
