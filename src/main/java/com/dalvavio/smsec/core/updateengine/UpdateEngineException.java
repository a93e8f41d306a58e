package com.dalvavio.smsec.core.updateengine;

/**
 * Checked exception for update failures. It carries an error code so callers can branch on the
 * cause instead of parsing the message.
 */
public final class UpdateEngineException extends Exception {
    private static final long serialVersionUID = 5496119889657039531L;
        
    public enum UpdateEngineErrorCodes {
        //---------------------------------------------------------------------
        HashCorruption,
        //---------------------------------------------------------------------
        SignatureCorruption,
        //---------------------------------------------------------------------
        DownloadError,
        //---------------------------------------------------------------------
        XMLCorruption,
        //---------------------------------------------------------------------
        GeneralError;     
    }
    
    private final UpdateEngineErrorCodes mErrorCode;
    
    /**
     * Exception thrown by the UpdateEngine. Contains an {@link UpdateEngineErrorCodes} value.
     * 
     * @param message a message describing the reason
     */
    //-------------------------------------------------------------------------
    public UpdateEngineException(String message) {
        // The "UpdateEngineException: " prefix is always added, so getMessage() never returns the
        // caller's text unchanged.
        super("UpdateEngineException: " + message);
        // Without an explicit code, the failure counts as GeneralError.
        mErrorCode = UpdateEngineErrorCodes.GeneralError;
    }
    
    /**
     * @param message a message describing the reason
     * @param errorCode error code describing reason of exception
     */
    //-------------------------------------------------------------------------
    public UpdateEngineException(String message, UpdateEngineErrorCodes errorCode) {
        super("UpdateEngineException: " + message);
        mErrorCode = errorCode;
    }
    
    /**
     * @return the error code describing the reason of exception
     */
    //-------------------------------------------------------------------------
    public UpdateEngineErrorCodes getErrorCode() {
        // Returns whatever code the constructor was given, which is null if null was passed.
        return mErrorCode;
    }
    
}
