package com.dalvavio.nge.networksec.cacertcheck.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.nge.networksec.NgeDynamicEngineService;

import logging.TraceLog;

import certcheck.CaCertChecker;

///////////////////////////////////////////////////////////////////
//
//  this service syncs the user CA certificates and,
//  if the sync reports a change, asks the dynamic engine
//  service to update.
//
///////////////////////////////////////////////////////////////////////
public class CACertCheckService extends IntentService
{

    /**
     * vanilla intent service constructor
     */
    public CACertCheckService()
    {
        super("CACertCheckService");
    }


    /////////////////
    //
    //  launches a CA cert check
    //
    ///////////////////
    public static void launch(Context context)
    {
        Intent intent = new Intent(context, CACertCheckService.class);
        intent.setAction("com.dalvavio.nge.networksec.cacertcheck.action.START");
        context.startService(intent);
    }

    /////////////////////////////
    //
    // This method validates the intent to launch the service
    //
    // IMPORTANT:
    //  do NOT start a new thread here.
    //  the threading lifecycle is handled in the IntentService itself!
    //
    ///////////////////////////////
    @Override
    protected void onHandleIntent(Intent intent)
    {
        TraceLog.logDebugWithTag("NGECAC", "onHandleIntent() called with: intent = [" + intent + "]");
        if (intent != null)
        {
            // A null intent or any other action does nothing, so only launch() starts a sync.
            final String action = intent.getAction();
            if ("com.dalvavio.nge.networksec.cacertcheck.action.START".equals(action))
            {
                // The engine is asked to update only when the sync returns true; a false result
                // sends nothing.
                if (CaCertChecker.getInstance().syncUserCertificates(this))
                {
                    Intent intentUpdateEngine = new Intent(this, NgeDynamicEngineService.class);
                    intentUpdateEngine.setAction("com.dalvavio.nge.action.UPDATE");
                    // The category tells the engine service why it is being asked to update.
                    intentUpdateEngine.addCategory("com.dalvavio.nge.category.CATEGORY_CACERT_INSTALLED");
                    startService(intentUpdateEngine);
                }
            }

        }


    }

}
