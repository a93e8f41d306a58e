/*
 * Checked exception carrying a short status code; the constants give the codes names, and the
 * constructor puts the code into the message.
 */
package com.dalvavio.simplesxl31;

public final class Sxl31Exception extends Exception {
    private static final long serialVersionUID = 1L;
    private final short mErrorCode;

    public static final short SXL2_ENUM_RETURN_TYPE_STATUS_OK = 1;
    public static final short SXL2_ENUM_RETURN_TYPE_STATUS_RESULT_DESCRIPTION = 3;
    public static final short SXL2_ENUM_RETURN_TYPE_STATUS_NOT_IN_CACHE = 6;
    public static final short SXL2_ENUM_RETURN_TYPE_ERROR_BUFFER_TOO_SHORT = 7;
    public static final short SXL2_ENUM_RETURN_TYPE_ERROR_OUT_OF_MEMORY = 8;
    public static final short SXL2_ENUM_RETURN_TYPE_ERROR_INVALID_PARAMETER = 10;
    public static final short SXL2_ENUM_RETURN_TYPE_ERROR_INTERNAL = 18;
    public static final short SXL2_ENUM_RETURN_TYPE_STATUS_RESULT_DESCRIPTION_EXPIRED = 19;

    public Sxl31Exception(short errorCode) {
        // For code 7 the message reads "SlamException Code: 7"; the code is also kept for
        // getErrorCode, so callers can compare it with the constants above.
        super("SlamException Code: " + errorCode);
        mErrorCode = errorCode;
    }

    public short getErrorCode() {
        return mErrorCode;
    }
}
