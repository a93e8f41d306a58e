package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber;

/**
 * Thrown when no name could be found.
 */
public class NoNameFoundException extends Exception {

    /**
     * Fixed serial id. The exception carries no state beyond Exception.
     */
    private static final long serialVersionUID = 1L;
}
