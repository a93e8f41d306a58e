// Stand-in for MSAL (not served): signs in the first account on the device. The access token is
// an unsigned JWT whose claims are that account's name (unique_name), a device id made once and
// kept until signOut (deviceid), the requested scopes (scp) and the claims asked for.
package com.microsoft.identity.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SingleAccountPublicClientApplication extends PublicClientApplication {

    private static final String PREFS = "msal_standin";

    SingleAccountPublicClientApplication(Context context) {
        super(context);
    }

    static String signIn(Context context, AcquireTokenParameters parameters) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        if (accounts.length == 0) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceid", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceid", deviceId).apply();
        }
        try {
            JSONObject claims = new JSONObject();
            claims.put("unique_name", accounts[0].name);
            if (parameters.claims == null || parameters.claims.getAccessTokenClaimsRequested().containsKey("deviceid")) {
                claims.put("deviceid", deviceId);
            }
            if (parameters.scopes != null) {
                claims.put("scp", String.join(" ", parameters.scopes));
            }
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".unsigned";
        } catch (JSONException e) {
            return null;
        }
    }

    private static String encode(String part) {
        return Base64.encodeToString(part.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public void signOut() throws com.microsoft.identity.client.exception.MsalException, InterruptedException {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("deviceid").apply();
    }
}
