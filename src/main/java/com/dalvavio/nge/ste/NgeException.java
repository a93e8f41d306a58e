/*
 * A checked exception that carries only a message.
 */
package com.dalvavio.nge.ste;

public class NgeException extends Exception {

    private static final long serialVersionUID = 5202907520530416643L;

    public NgeException(String message) {
        super(message);
    }

}
