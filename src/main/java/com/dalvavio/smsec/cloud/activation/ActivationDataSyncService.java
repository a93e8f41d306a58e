/*
 * Answers activation and synchronization requests arriving through ActivationService, split by
 * whether the device is cloud-managed. Activation data is applied only on devices that are not
 * cloud-managed, and triggerActivation then opens the main activity to continue. Sync, server-data
 * changes and decommission act only on cloud-managed devices, and sync and decommission are
 * further refused unless PowerRestrictionChecker reports the special device mode.
 */
package com.dalvavio.smsec.cloud.activation;

import android.content.Intent;

import app.activation.ActivationHelper;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import activation.ActivationService;

import android.PowerRestrictionChecker;

import command.CommandStarter;

import logging.TraceLog;

public final class ActivationDataSyncService extends ActivationService {
    private static final String TAG = "ActivationDataSyncService";

    @Override
    public String getActivationData() {
        return ActivationHelper.getActivationData(ActivationDataSyncService.this);
    }

    @Override
    public void receiveData(String ufdJsonData) {
        // Cloud-managed devices ignore incoming activation JSON.
        if(SmSecPreferences.getInstance(this).isCloudManaged())
        {
            return;
        }

        ActivationHelper.applyActivationJson(ActivationDataSyncService.this, ufdJsonData);
    }

    @Override
    public void triggerActivation(String ufdJsonData) {
        if(SmSecPreferences.getInstance(this).isCloudManaged())
        {
            return;
        }

        ActivationHelper.applyActivationJson(ActivationDataSyncService.this, ufdJsonData);

        // open the main activity to continue the activation
        Intent activityIntent = new Intent("android.intent.action.MAIN");
        // NEW_TASK is needed because a Service context has no task of its own to start an activity
        // into.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.setClassName(this, "com.dalvavio.smsec.ui.DroidGuardMainActivity");
        this.startActivity(activityIntent);
    }

    @Override
    public void triggerSync() {
        // The power-mode check runs before the managed check, so a refused call logs a warning
        // even on devices that are not cloud-managed.
        if (!PowerRestrictionChecker.isSpecialDeviceMode())
        {
            TraceLog.logWarnWithTag(TAG, "Not allowed to start services from background. Could not trigger synchronization");
            return;
        }

        if(SmSecPreferences.getInstance(this).isCloudManaged())
        {
            TraceLog.logInfoWithTag(TAG, "Trigger synchronization");
            CommandStarter.startCommand(ActivationDataSyncService.this, new CommandRest("SynchronizeRest"));
        }
    }

    @Override
    public void changeServerData(String serverData) {
        if(SmSecPreferences.getInstance(this).isCloudManaged())
        {
            TraceLog.logInfoWithTag(TAG, "Got a change server data request");
            // Server data is written first and synchronization started after; unlike triggerSync
            // and triggerDecommission, this path has no power-mode check and uses startSynchronize
            // rather than a SynchronizeRest command.
            ActivationHelper.writeServerData(ActivationDataSyncService.this, serverData);
            CommandStarter.startSynchronize(ActivationDataSyncService.this);
        }
    }

    @Override
    public void triggerDecommission() {
        if (!PowerRestrictionChecker.isSpecialDeviceMode())
        {
            TraceLog.logWarnWithTag(TAG, "Not allowed to start services from background. Could not trigger decommission");
            return;
        }

        if(SmSecPreferences.getInstance(this).isCloudManaged())
        {
            CommandStarter.startCommand(ActivationDataSyncService.this, new CommandRest("Decommission"));
        }
    }
}
