/*
 * Fetches the signing keyring in the background and imports it. syncKeyRing checks the preference
 * gates and the network first. On an early exit it broadcasts a done intent carrying status 204 or
 * 503. Otherwise, when the call is forced or the static twelve-hour interval has passed, it starts
 * an AsyncTask that builds a fresh handler with a GET_KEYRING command and runs doExecute.
 * handleCommandResponse reads status_code from the JSON body: 200 yields base64 keyring data,
 * which is imported with the private key from KeyringCertLoader. Some failure statuses wipe the
 * stored keys. onFailure broadcasts the last parsed status.
 */
package com.dalvavio.smsdkex.communication.rest;

import restapi.RestConfig;

import broadcast.IntentSender;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import com.dalvavio.cloud.core.rest.BaseCommandHandler;
import com.dalvavio.cloud.core.rest.RestResponse;
import com.dalvavio.jbase.KeyRingImporter;
import com.dalvavio.jbase.KeyStoreHelper;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.R;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.PrivateKey;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyRingCommandHandler extends BaseCommandHandler
{

    public static final String TAG = "KeyRingCommandHandler";

    private static final String KEYRING_PART = "/sgnKeyring";
    /**
     * Minimum gap between non-forced syncs, in seconds (12 * 60 * 60 = 43200), compared against
     * epoch seconds in syncKeyRing.
     */
    private static final long sMinimumSyncTime = 12 * 60 * 60; // 12 hours
    /**
     * Epoch seconds when the last sync was started, shared by every instance in the process; 0
     * means none yet, so the next interval check passes.
     */
    private static long sLastSyncTime;
    /**
     * Status taken from the last parsed response body; it stays 200 until a body with status_code
     * is read, and onFailure reports it.
     */
    private int mLastStatus = 200;

    public KeyRingCommandHandler(Context context)
    {
        super(context);
    }

    public static void clearLastSyncTime()
    {
        // Resetting to 0 makes the next non-forced syncKeyRing call pass the interval check.
        sLastSyncTime = 0L;
    }

    /**
     * check if any network is available.
     *
     * @param context the applications context.
     *
     * @return true if a network connection is available.
     */
    private static boolean isActiveNetworkAvailable(Context context)
    {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only tests that an active network is connected, not that it can reach the server.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * pForce bypasses only the twelve-hour interval, not the preference gates or the network
     * check; when a task is started, no done intent is sent from here.
     */
    public static void syncKeyRing(final Context pContext, boolean pForce)
    {

        // One intent is reused for every exit path; the final else branch sends it with no status
        // extra at all.
        Intent i = new Intent("com.dalvavio.smenc.keysync.done");

        // Do sync ONLY IF we really need/want it.
        if(SdkPreferences.isSgnKeyringSyncBlocked(pContext)
                || !(SdkPreferences.isSgnKeyringEnabled(pContext))
                || !SdkPreferences.isKeyRingSyncNeeded(pContext))
        {
            // 204 means sync is blocked, disabled or not needed.
            i.putExtra("com.dalvavio.smenc.auth.status", HttpURLConnection.HTTP_NO_CONTENT);
            IntentSender.sendBroadcast(pContext, i, "com.dalvavio.smenc.permission.KEYSYNC");

            return;
        }

        // not possible to sync without network connection
        if(!isActiveNetworkAvailable(pContext))
        {
            String strReason = pContext.getString(R.string.smsdk_error_operation_no_network);
            Logger.warn(TAG, strReason);

            // 503 tells listeners the sync was skipped for lack of a connected network.
            i.putExtra("com.dalvavio.smenc.auth.status", HttpURLConnection.HTTP_UNAVAILABLE);
            IntentSender.sendBroadcast(pContext, i, "com.dalvavio.smenc.permission.KEYSYNC");
            return;
        }

        long lastSyncTP = sLastSyncTime;
        long now = System.currentTimeMillis() / 1000;
        // Example: last sync at 1000 s and now at 44300 s gives 1000 + 43200 = 44200 < 44300, so a
        // sync runs; at now = 44200 the strict comparison fails and no sync starts.
        boolean wantToSync = (lastSyncTP + sMinimumSyncTime) < now;

        if(pForce || wantToSync)
        {
            AsyncTask<Void, Void, Void> at = new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected Void doInBackground(Void... params)
                {
                    KeyRingCommandHandler kch = new KeyRingCommandHandler(pContext);
                    kch.setCommand(new CommandRest("GET_KEYRING"));
                    kch.doExecute();
                    return null;
                }

            };

            // The task runs asynchronously, so the timestamp is stamped as soon as the task is
            // queued; it therefore marks the start and is set whether or not the request later
            // succeeds.
            at.execute();
            touchLastSyncTime();

        }
        else
        {
            IntentSender.sendBroadcast(pContext, i, "com.dalvavio.smenc.permission.KEYSYNC");
        }
    }




    public static void touchLastSyncTime()
    {
        // Stored in seconds to match the unit used by the interval check.
        sLastSyncTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public String getAppIdentifier()
    {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public String getSyncUrl()
    {
        return SdkRestConfig.getInstance(getContext()).getSyncUrl() + KEYRING_PART;
    }

    @Override
    public boolean handleCommandResponse(RestResponse pResponse)
    {

        String data = null;
        boolean cleanupKeys = false;
        try
        {

            JSONObject jsonBody = pResponse.getJsonBody();

            if(jsonBody != null)
            {
                // getInt throws JSONException if status_code is absent; the catch leaves data null
                // and mLastStatus unchanged, so the method returns false.
                mLastStatus = jsonBody.getInt("status_code");
                if(mLastStatus == 200)
                {
                    data = pResponse.getJsonBody().getString("sgnResponseData");
                }
                else if(mLastStatus == HttpURLConnection.HTTP_UNAVAILABLE)
                {
                    String strReason = getContext().getString(
                            R.string.smsdk_error_operation_no_network);
                    // A 503 reported inside the body marks the keys for removal.
                    cleanupKeys = true;
                    Logger.warn(TAG, strReason);
                }
                else if(mLastStatus == HttpURLConnection.HTTP_INTERNAL_ERROR)
                {
                    Logger.warn(TAG, "HTTP request returned generic server error. " +
                            "This includes invalid or removed user assignment in SGN.");
                }
                else
                {
                    Logger.warn(TAG, "HTTP request returned error " + mLastStatus + ".");
                }
            }
            else
            {
                // Without a JSON body, only a 401 or 403 triggers key removal; other failures are
                // just logged.
                if(pResponse.isUnauthorized() || pResponse.isForbidden())
                {
                    cleanupKeys = true;
                }
                Logger.warn(TAG,
                        "Response is null. KRCH212. shredKeys=" + cleanupKeys);
            }

        }
        catch(JSONException e)
        {
            Logger.error(TAG, "", e);
        }

        // The wipe runs before the data check, so one response can clear the keys and still return
        // false.
        if(cleanupKeys)
        {
            KeyStoreHelper.resetKeys(true);
            KeyStoreHelper.resetBackup();
        }

        // The blocked flag is checked again here, so data is dropped if blocking was set after
        // syncKeyRing's gate check.
        if(data != null && !SdkPreferences.isSgnKeyringSyncBlocked(getContext()))
        {
            certs.KeyringCertLoader kcl = new certs.KeyringCertLoader(getContext(),
                    loadRestConfig().getCertificateSubjectCn(),
                    loadRestConfig().getCertificateSubjectO(),
                    loadRestConfig().getUniqueAppId());
            // Decodes with NO_PADDING | NO_WRAP, then builds text with the platform default
            // charset before import.
            byte[] dataRaw = Base64.decode(data, Base64.NO_PADDING | Base64.NO_WRAP);
            String dataDecoded = new String(dataRaw, Charset.defaultCharset());
            PrivateKey privKey = null;
            try
            {
                privKey = kcl.getPrivateKey();
                // Tracking, import and the preference timestamp happen only with a key; a null key
                // skips them silently.
                if(privKey != null)
                {
                    SdkRestConfig.getInstance(getContext()).getTracking()
                            .trackKeyringSyncSuccess(getContext(), "SMC", 1L);
                    KeyRingImporter.importKeyRing(getContext(), dataDecoded, privKey);
                    // This preference timestamp is separate from the in-memory sLastSyncTime used
                    // for throttling.
                    SdkPreferences.touchLastKeyringSync(getContext());
                }
            }
            catch(ScepException e)
            {
                Logger.error(TAG, "", e);
            }
        }
        else
        {
            Logger.debug(TAG, "encoded response is " + (data==null?"empty":"present"));
            return false;
        }


        return true;
    }

    @Override
    public RestConfig loadRestConfig()
    {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onFailure()
    {
        Intent i = new Intent("com.dalvavio.smenc.keysync.done");
        i.putExtra("com.dalvavio.smenc.auth.status", mLastStatus);
        IntentSender.sendBroadcast(getContext(), i, "com.dalvavio.smenc.permission.KEYSYNC");
    }

    @Override
    public void onSuccess()
    {
    }
}
