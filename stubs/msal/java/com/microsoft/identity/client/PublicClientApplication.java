// Stand-in for MSAL (com.microsoft.identity.client:msal is not served). There is no Azure AD
// here: the app reads its configuration resource as MSAL does, and a token request signs in the
// first account on the device (see SingleAccountPublicClientApplication).
package com.microsoft.identity.client;

import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class PublicClientApplication implements IPublicClientApplication {

    protected final Context context;

    PublicClientApplication(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void create(Context context, int configFileResourceId, ApplicationCreatedListener listener) {
        try (InputStream in = context.getResources().openRawResource(configFileResourceId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject config = new JSONObject(scanner.hasNext() ? scanner.next() : "");
            if ("SINGLE".equals(config.optString("account_mode"))) {
                listener.onCreated(new SingleAccountPublicClientApplication(context));
            } else {
                listener.onCreated(new PublicClientApplication(context));
            }
        } catch (Exception e) {
            listener.onError(new MsalException("invalid configuration: " + e.getMessage()));
        }
    }

    @Override
    public void acquireToken(AcquireTokenParameters parameters) {
        Logger.getInstance().log("PublicClientApplication", Logger.LogLevel.INFO, "acquireToken " + parameters.scopes);
        String token = SingleAccountPublicClientApplication.signIn(context, parameters);
        if (token == null) {
            parameters.callback.onError(new MsalException("no account on the device"));
        } else {
            parameters.callback.onSuccess(() -> token);
        }
    }
}
