package com.dalvavio.smsec.core.sav;

import com.dalvavio.savi.SaviException;

/**
 * Checked exception carrying a numeric SAVI error code. The message embeds the code, e.g.
 * "SavException error code: 5".
 */
public final class SavException extends Exception {
    /**
     * See {@link java.io.Serializable}.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Forwards the Savi error code for "not initialised".
     */
    public static final int DALVAVIO_SAVI_ERROR_NOT_INITIALISED = SaviException.DALVAVIO_SAVI_ERROR_NOT_INITIALISED;

    /**
     * Error code of this exception.
     */
    private final int mErrorCode;

    /**
     * @param errorCode for this exception.
     */
    public SavException(final int errorCode) {
        super("SavException error code: " + errorCode);
        this.mErrorCode = errorCode;
    }

    /**
     * @return the error code.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

}
