package vdl;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.updateengine.schedule.OnlineVDLUpdateMode;
import com.dalvavio.smsec.core.updateengine.schedule.UpdateWorker;

import java.util.concurrent.TimeUnit;

import logging.TraceLog;

/**
 * Keeps the online update mode of the virus data and the periodic update work that follows it.
 */
public final class OnlineVdlUpdater {

    private static final String UPDATE_WORK_NAME = "UpdateEngine";

    private OnlineVdlUpdater() {
    }

    public static OnlineVDLUpdateMode getUpdateMode(Context context) {
        return OnlineVDLUpdateMode.fromString(SmSecPreferences.getInstance(context)
                .getString(SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE));
    }

    public static void setUpdateMode(Context context, OnlineVDLUpdateMode mode) {
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE, mode.getConfigurationValue());
        updateAlarm(context, mode);
    }

    /**
     * Replaces the periodic update work with one under the network condition of the mode; DISABLED
     * cancels it.
     */
    public static void updateAlarm(Context context, OnlineVDLUpdateMode mode) {
        scheduleUpdateWork(context, mode, ExistingPeriodicWorkPolicy.REPLACE);
    }

    /**
     * Queues the periodic update work for the stored mode unless it is queued already.
     */
    public static void ensureUpdateWork(Context context) {
        scheduleUpdateWork(context, getUpdateMode(context), ExistingPeriodicWorkPolicy.KEEP);
    }

    private static void scheduleUpdateWork(Context context, OnlineVDLUpdateMode mode, ExistingPeriodicWorkPolicy policy) {
        final WorkManager workManager = WorkManager.getInstance(context.getApplicationContext());
        if (OnlineVDLUpdateMode.DISABLED.equals(mode)) {
            workManager.cancelUniqueWork(UPDATE_WORK_NAME);
            TraceLog.logInfoWithTag("UpdateEngine", "Online update disabled");
            return;
        }
        final Constraints constraints = new Constraints.Builder().setRequiredNetworkType(mode.getNetworkType()).build();
        final PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateWorker.class, 1L, TimeUnit.HOURS)
                .setConstraints(constraints).build();
        workManager.enqueueUniquePeriodicWork(UPDATE_WORK_NAME, policy, request);
    }
}
