// Stand-in for MSAL (com.microsoft.identity.client:msal is not served): a failed sign-in.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {

    public MsalException(String message) {
        super(message);
    }
}
