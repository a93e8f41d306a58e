package com.dalvavio.communication.exception;

/**
 * A command sent between apps failed.
 */
public class SCFException extends Exception {

    private static final long serialVersionUID = 1L;

    public SCFException(String message) {
        super(message);
    }
}
