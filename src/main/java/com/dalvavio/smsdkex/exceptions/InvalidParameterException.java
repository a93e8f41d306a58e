/*
 * Checked exception built from a caller-supplied message; the two constants are ready-made
 * messages for null or empty URIs and for file URIs.
 */
package com.dalvavio.smsdkex.exceptions;

public class InvalidParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String URL_NULL_OR_EMPTY = "file uri is null or empty";

    public static final String FILE_URI_NOT_SUPPORTED =
        "file uris are not supported by browsers";

    public InvalidParameterException(final String message) {
        super(message);
    }
}
