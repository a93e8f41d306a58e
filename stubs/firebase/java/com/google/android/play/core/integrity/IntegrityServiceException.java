// Stand-in for Google Play Integrity's IntegrityServiceException (the library is not served): a
// failed request with its IntegrityErrorCode.
package com.google.android.play.core.integrity;

public class IntegrityServiceException extends Exception {

    private final int errorCode;

    public IntegrityServiceException(int errorCode) {
        super("Integrity API error (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
