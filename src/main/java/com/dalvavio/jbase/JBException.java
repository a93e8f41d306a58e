package com.dalvavio.jbase;

/**
 * A failure of the key store or its ciphers, with the numeric error code the key store gives it.
 */
public class JBException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public JBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
