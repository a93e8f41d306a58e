/*
 * Uploads pending command results to the results endpoint and carries out decommission commands
 * found among them. runAsyncSync stores the policy manager and loads the REST config. It then runs
 * doExecute on a SyncTask, whose onPostExecute calls fireSyncFinished on the main thread.
 * doExecute posts only a non-empty list and returns -2 if sending fails, skipping onSuccess;
 * otherwise it calls onSuccess and returns 0. onSuccess scans every result for the Decommission
 * type.
 */
package com.dalvavio.smsdkex.communication.rest;

import restapi.RestConfig;
import restapi.SqlScripts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvavio.cloud.core.command.CommandResult;
import com.dalvavio.cloud.core.command.ResultFile;
import com.dalvavio.cloud.core.rest.BaseResultHandler;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncer;
import com.dalvavio.smsdkex.core.PolicyManager;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import logging.Logger;

public class ResultHandler extends BaseResultHandler
{

    /**
     * Set through setResults before a run; null or empty means nothing is sent, but doExecute
     * still calls onSuccess and returns 0.
     */
    private List<CommandResult> mResults;

    /**
     * Assigned in runAsyncSync and read only in SyncTask.onPostExecute.
     */
    private PolicyManager mPolicyManager;

    public ResultHandler(Context pContext)
    {
        super(pContext);

    }

    @Override
    public ResultFile getResultFile() throws ParserConfigurationException, SAXException, IOException {
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    class SyncTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... params)
        {
            doExecute();
            return null;
        }

        @Override
        protected void onPostExecute(Void pVoid)
        {
            super.onPostExecute(pVoid);

            // Runs on the main thread after doExecute, whether the upload returned 0 or -2.
            mPolicyManager.fireSyncFinished();
        }
    }

    @Override
    public int doExecute()
    {

        if(getResults() != null && getResults().size() > 0)
        {
            if(!sendResult(getResults()))
            {
                return -2;

            }
        }

        onSuccess();
        return 0;
    }

    public List<CommandResult> getResults()
    {
        return mResults;
    }

    public void setResults(List<CommandResult> pResults)
    {
        this.mResults = pResults;
    }

    @Override
    public void onSuccess()
    {
        // This section may trigger CMD_DECOMMISSION from SMC
        if(this.getResults() == null)
        {
            return;
        }
        for(CommandResult r: this.getResults())
        {
            if(r.getCommandType().equals("Decommission"))
            {
                // send success response
                Logger.debug("ResultHandler", "CMD_DECOMMISSION");
                // The server is told first; its result is only logged, and local decommission
                // proceeds either way.
                boolean success = new ActivationDataSyncer(getContext()).sendMarkDecommission();
                Logger.debug("ResultHandler", "CMD_DECOMMISSION: " + success);
                try
                {
                    // A short pause before local cleanup; the finally block ensures preferences
                    // are cleared and decommission triggered even if the sleep is interrupted.
                    Thread.sleep(100);
                }
                catch(InterruptedException e)
                {
                    // do nothing
                }
                finally
                {
                    SdkPreferences.clearPreferences(getContext());
                    // These steps repeat for each Decommission result in the list.
                    PolicyManager.getInstance(getContext()).triggerDecommission();
                }
            }

        }
    }

    @Override
    public RestConfig loadRestConfig()
    {
        return SdkRestConfig.getInstance(getContext());
    }

    public void runAsyncSync(PolicyManager pPolicyManager)
    {

        mPolicyManager = pPolicyManager;
        // Setting the config before the task starts gives getSyncUrl a non-null getRestConfig
        // during doExecute.
        setRestConfig(loadRestConfig());
        SyncTask st = new SyncTask();
        st.execute();
    }

    @Override
    public String getSyncUrl()
    {
        return getRestConfig().getSyncUrl() + "/results";
    }


    @Override
    public SqlScripts getCommandResultJsonBuilder(RestConfig pConfig)
    {

        return new CommandResultJsonBuilder(pConfig);
    }

}
