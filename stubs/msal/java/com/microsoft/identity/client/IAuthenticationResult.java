// Stand-in for MSAL (not served): the result of a sign-in.
package com.microsoft.identity.client;

public interface IAuthenticationResult {

    String getAccessToken();
}
