package engine;

import android.content.Context;

import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.core.sav.SavException;

import logging.TraceLog;

import periodicwork.PeriodicWorkStore;

/**
 * Loads the virus data that the engine pool scans with, and records the update.
 */
public final class EngineUpdater {

    private EngineUpdater() {
    }

    public static void update(Context context) {
        try {
            SavEnginePool.getInstance().reloadSavEngineData2(context);
            PeriodicWorkStore.onUpdateFinished(context);
        } catch (SavException e) {
            TraceLog.logErrorWithTagAndThrowable("EngineUpdater", "could not load the virus data", e);
        }
    }
}
