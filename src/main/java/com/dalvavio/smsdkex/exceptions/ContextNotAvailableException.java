/*
 * Checked exception whose only constructor always sets one fixed message.
 */
package com.dalvavio.smsdkex.exceptions;

public class ContextNotAvailableException extends Exception {

    private static final long serialVersionUID = 1L;

    public ContextNotAvailableException() {

        super("Context is not available from PolicyManager");
    }
}
