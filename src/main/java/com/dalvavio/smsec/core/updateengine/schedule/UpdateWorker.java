/*
 * A WorkManager worker that drives periodic updates. Each run re-registers periodic work, then,
 * unless the online mode is DISABLED, hands UpdateTask(false) to the priority executor and, if a
 * rescan is pending, tries to start the scanner service. It reports success at once, without
 * waiting for the task.
 */
package com.dalvavio.smsec.core.updateengine.schedule;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dalvavio.general.tools.WorkerUtilsKt;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import logging.TraceLog;
import android.PowerRestrictionChecker;
import periodicwork.PeriodicWorkStore;
import vdl.OnlineVdlUpdater;

public class UpdateWorker extends Worker {

    public UpdateWorker(Context context, WorkerParameters params){
        super(context, params);
    }

    @Override
    public void onStopped() {
        WorkerUtilsKt.logStopReason(this, "UpdateEngine");
        super.onStopped();
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Rescheduling comes first, so the periodic work is renewed even when updates are
        // disabled.
        PeriodicWorkStore.schedulePeriodicWork(getApplicationContext());

        TraceLog.logInfoWithTag("UpdateEngine", "UpdateWorker started");

        if (!OnlineVDLUpdateMode.DISABLED.equals(OnlineVdlUpdater.getUpdateMode(getApplicationContext()))) {
            TaskPriorityThreadPoolExecutor.getInstance().submit(new UpdateTask(false));

            if(PeriodicWorkStore.isRescanNeeded(getApplicationContext())){
                startScannerRescan(getApplicationContext());
            }
        }

        return ListenableWorker.Result.success();
    }

    protected void startScannerRescan(Context context) {

        // Starting a service from the background is attempted only in the special device mode;
        // otherwise the rescan is dropped with a warning.
        if (!PowerRestrictionChecker.isSpecialDeviceMode()) {
            TraceLog.logWarnWithTag("UpdateEngine","Not allowed to start services from background.");
            return;
        }

        if (!DataStore.getInstance(context).isRescanListEmpty()) {
            TraceLog.logDebugWithTag("UpdateEngine", "Start rescan");
            Intent resInt = new Intent();
            // The scanner service is addressed by class name within this package context, and the
            // intent carries the action "start_rescan".
            resInt.setClassName(context, "com.dalvavio.smsec.plugin.scanner.service.ScannerService");

            resInt.setAction("start_rescan");
            context.startService(resInt);
        }
        else{
            TraceLog.logDebugWithTag("UpdateEngine", "Rescan list is not empty");
        }

    }

}
