// Stand-in for MSAL (not served): a public client that requests tokens.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {

    void acquireToken(AcquireTokenParameters parameters);

    interface ApplicationCreatedListener {
        void onCreated(IPublicClientApplication application);

        void onError(MsalException exception);
    }
}
