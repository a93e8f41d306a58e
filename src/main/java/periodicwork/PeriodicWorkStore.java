package periodicwork;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.updateengine.schedule.UpdateTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import vdl.OnlineVdlUpdater;

/**
 * When the virus data was last updated, and whether the daily update is due.
 */
public final class PeriodicWorkStore {

    private static final String LAST_UPDATE_TIME = "last_vdl_update_time";
    private static final long UPDATE_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    private PeriodicWorkStore() {
    }

    public static long getLastUpdateTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_UPDATE_TIME, 0L);
    }

    public static void onUpdateFinished(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Queues the periodic update work for the stored update mode, unless it is queued already.
     */
    public static void schedulePeriodicWork(Context context) {
        OnlineVdlUpdater.ensureUpdateWork(context);
    }

    /**
     * True when apps wait in the rescan list for a scan with the new virus data.
     */
    public static boolean isRescanNeeded(Context context) {
        return !DataStore.getInstance(context).isRescanListEmpty();
    }

    /**
     * Updates the virus data now, whether or not an update is due.
     */
    public static void triggerManualUpdate(Context context) {
        TaskPriorityThreadPoolExecutor.getInstance().submit(new UpdateTask(true));
    }

    public static boolean isUpdateDue(Context context) {
        return System.currentTimeMillis() - getLastUpdateTime(context) >= UPDATE_INTERVAL_MILLIS;
    }
}
