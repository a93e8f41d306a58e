package engine;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.core.sav.SavException;

import logging.TraceLog;

import periodicwork.PeriodicWorkStore;

/**
 * Loads the virus data that the engine pool scans with, records the update and announces it.
 */
public final class EngineUpdater {

    private EngineUpdater() {
    }

    public static void update(Context context) {
        try {
            SavEnginePool.getInstance().reloadSavEngineData(context);
            PeriodicWorkStore.onUpdateFinished(context);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dalvavio.smsec.vdlupdate.finished"));
        } catch (SavException e) {
            TraceLog.logErrorWithTagAndThrowable("EngineUpdater", "could not load the virus data", e);
        }
    }
}
