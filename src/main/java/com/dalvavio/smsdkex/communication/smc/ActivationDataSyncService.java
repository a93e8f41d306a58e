package com.dalvavio.smsdkex.communication.smc;

import logging.Logger;

import com.dalvavio.cloud.core.communication.ActivationDataSyncServiceBase;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;

/**
 * Every entry point does nothing inside com.dalvavio.smsec. Server data is accepted only once
 * enrolled, activation data only before enrollment.
 */
public class ActivationDataSyncService extends ActivationDataSyncServiceBase {

    private final static String TAG = "ActivationDataSyncService";
    private static final String APP_SMSEC = "com.dalvavio.smsec";


    @Override
    synchronized public void changeServerData(String s) {
        Logger.debug("ADSService change server", s);

        // Not allowed to set Container data
        if(    SdkPreferences.isEnrolled(this)
            && !APP_SMSEC.equals(getPackageName()) ) {

            ActivationDataPersister.writeNewServerData(this, s);
        }
    }

    /**
     * Reading activation data or certificate hashes through this service always yields null.
     */
    @Override
    public String readActivationData() {
        return null;
    }

    @Override
    public String readCertificateHashes() {
        return null;
    }

    /**
     * Synchronized with the other write entry points, so the enrollment check and the write cannot
     * interleave with them on this instance.
     */
    @Override
    synchronized public void storeActivationData(String s) {
        Logger.debug("ADSService store", s);

        // Not allowed to set Container data
        if(    !SdkPreferences.isEnrolled(this)
            && !APP_SMSEC.equals(getPackageName()) ) {

            ActivationDataPersister.writeSettings(this, s);
        }
    }

    @Override
    synchronized public void triggerActivation(String s) {
        Logger.debug("ADSService trigger", s);

        // Not allowed to set Container data
        if(    !SdkPreferences.isEnrolled(this)
            && !APP_SMSEC.equals(getPackageName()) ) {

            ActivationDataPersister.writeSettings(this, s);
        }
    }

    @Override
    synchronized public void triggerDecommission() {

        // Not allowed to trigger Decommission
        if(    SdkPreferences.isManaged(this)
            && !APP_SMSEC.equals(getPackageName()) ) {

            Logger.info("Trigger Decommission");

            // Preferences are cleared before the decommission is triggered. The else branch is
            // also taken in com.dalvavio.smsec, even when managed.
            SdkPreferences.clearPreferences(getApplicationContext());
            PolicyManager.getInstance(getApplicationContext()).triggerDecommission();
        } else {
            Logger.info("Trigger Decommission ignored, app not managed");
        }
    }

    @Override
    synchronized public void triggerSync() {

        Logger.debug(TAG, "triggerSync: ");

        // Not allowed to trigger a sync
        if(    !APP_SMSEC.equals(getPackageName()) ) {

            // Sync failures are logged and not reported back to the caller.
            try {
                PolicyManager.sync(getApplicationContext());
            } catch (PolicyException e) {
                Logger.error(TAG, e);
            }
        }
    }
}
