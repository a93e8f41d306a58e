/*
 * Posts device status to the "/status" path of the sync URL and parses the reply with
 * StatusResponseParser. runAsyncSync stores the policy manager, sets the config and runs
 * StatusSyncTask on the thread pool. On a non-null result, the task's onPostExecute records the
 * sync time, resets the no-sync counter, starts a policy sync and passes the result to the policy
 * manager. A null result passes a fresh parser flagged false instead. After failure, a background
 * app bumps the counter and starts a policy sync. A successful sync sets the keyring feature flag
 * that gates KeyRingCommandHandler.syncKeyRing.
 */
package com.dalvavio.smsdkex.communication.rest;

import restapi.JsonBuilder;
import restapi.RestConfig;
import restapi.StatusResponse;

import logging.Logger;

import memory.MemoryBoss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvavio.cloud.core.rest.BaseStatusHandler;
import com.dalvavio.cloud.core.rest.RestResponse;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncer;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.PolicySyncer;

import org.json.JSONException;

public class StatusHandler extends BaseStatusHandler
{

    /**
     * Set by runAsyncSync and read in StatusSyncTask.onPostExecute through getPolicyManager.
     */
    private PolicyManager mPolicyManager;

    public StatusHandler(Context pContext)
    {
        super(pContext);
    }

    @Override
    public JsonBuilder getStatusJsonBuilder() throws JSONException
    {
        return new StatusJsonBuilder(getContext());
    }

    @Override
    public StatusResponse getStatusResponseParser()
    {
        return new StatusResponseParser(getContext());
    }

    @Override
    public String getSyncUrl()
    {
        return SdkRestConfig.getInstance(getContext()).getSyncUrl() + "/status";
    }

    @Override
    public RestConfig loadRestConfig()
    {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onHttpRequestFailure(int pHttpStatusCode, RestResponse result)
    {
        // On 401 the certificate hashes are queried again for the given package name.
        if(result.isUnauthorized())
        {
            new ActivationDataSyncer(getContext())
                    .queryCertificateHashes("com.dalvavio.mobilecontrol.client.android");
        }

        // schedule next sync
        Logger.debug("MemoryBoss",
                getContext().getClass().toString() + " we were in background " + MemoryBoss.wasInBackground());
        // Retrying is limited to the case where the app was in the background.
        if(MemoryBoss.wasInBackground())
        {

            try
            {
                Thread.sleep(100);
            }
            catch(InterruptedException e)
            {
                Logger.error("REST", "onHttpRequestFailure: ", e);
            }

            // The counter grows once per such failure and is reset to 0 by the next non-null
            // result in onPostExecute.
            SdkPreferences.incSmcNoSyncNumber(getContext());
            PolicySyncer.getInstance(getContext()).sync();
        }
    }

    @Override
    public void onSuccessfulSync(StatusResponse pParser)
    {

        if(pParser != null)
        {
            // The flag is true only when the supported features include "request_sgn_keyring";
            // syncKeyRing skips the sync while it is false.
            boolean isSgnKeyringAvail = pParser.getSupportedFeatures()
                    .contains("request_sgn_keyring");
            SdkPreferences.setSgnKeyringEnabled(getContext(), isSgnKeyringAvail);
        }
    }

    public void runAsyncSync(PolicyManager pPolicyManager)
    {
        mPolicyManager = pPolicyManager;
        StatusSyncTask st = new StatusSyncTask();
        // The config is set before the task runs, on the calling thread.
        setRestConfig(loadRestConfig());
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void sendDecommissionCommand()
    {
        // Local decommission only: preferences are cleared before the policy manager is triggered,
        // with no server mark as in ResultHandler.
        SdkPreferences.clearPreferences(getContext());
        PolicyManager.getInstance(getContext()).triggerDecommission();
    }

    private static PolicyManager getPolicyManager(StatusHandler pStatusHandler)
    {
        return pStatusHandler.mPolicyManager;
    }

    @SuppressLint("StaticFieldLeak") class StatusSyncTask extends AsyncTask<Void, Void, StatusResponse>
    {

        @Override
        protected StatusResponse doInBackground(Void... params)
        {
            // A null result from runSync is treated as failure in onPostExecute.
            return runSync();
        }

        @Override
        protected void onPostExecute(StatusResponse pResult)
        {
            Logger.debug("PolicyTest",
                    "policyManager null? " + (getPolicyManager(StatusHandler.this) == null));

            if(pResult != null)
            {
                // Stored in milliseconds, unlike the seconds used in KeyRingCommandHandler.
                SdkPreferences.setSmcLastSyncTime(getContext(), System.currentTimeMillis());
                SdkPreferences.setSmcNoSyncNumber(getContext(), 0);
                PolicySyncer.getInstance(getContext()).sync();

                getPolicyManager(StatusHandler.this).handleSyncResponse(pResult, true);
            }
            else
            {
                // On failure, the policy manager receives a fresh parser with false, not the
                // failed response.
                getPolicyManager(StatusHandler.this)
                        .handleSyncResponse(getStatusResponseParser(), false);
            }
        }
    }
}
