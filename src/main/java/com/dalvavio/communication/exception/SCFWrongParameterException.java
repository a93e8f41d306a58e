package com.dalvavio.communication.exception;

/**
 * The command's parameter has the wrong type or value.
 */
public class SCFWrongParameterException extends SCFException {

    private static final long serialVersionUID = 1L;

    public SCFWrongParameterException() {
        super("Wrong parameter.");
    }
}
