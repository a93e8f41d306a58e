// Stand-in for the SCEP enrolment library, which no registry serves: enrols against the local management
// server stand-in (stubs/mgmt) with the members that the app calls.
package com.dalvavio.jsceplib;

/**
 * Stand-in for the exception of the vendor's SCEP library, which can't be had here: raised when
 * the device certificate can't be enrolled, stored or read.
 */
public class ScepException extends Exception {

    public ScepException(String message) {
        super(message);
    }

    public ScepException(String message, Throwable cause) {
        super(message, cause);
    }
}
