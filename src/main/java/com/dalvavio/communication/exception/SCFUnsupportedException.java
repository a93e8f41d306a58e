package com.dalvavio.communication.exception;

/**
 * The receiver does not know the command.
 */
public class SCFUnsupportedException extends SCFException {

    private static final long serialVersionUID = 1L;

    public SCFUnsupportedException() {
        super("Command not supported.");
    }
}
