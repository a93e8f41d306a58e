package timestamps;

import android.content.Context;

/**
 * Time of the last permission evaluation of the privacy advisor's history.
 */
public final class HistoryTimestampStore {

    private static final HistoryTimestampStore INSTANCE = new HistoryTimestampStore();

    private HistoryTimestampStore() {
    }

    public static HistoryTimestampStore getInstance() {
        return INSTANCE;
    }

    /**
     * 0 before the first evaluation.
     */
    public long getLastRunTime(Context context) {
        return context.getSharedPreferences("pa_history", Context.MODE_PRIVATE).getLong("last_run", 0);
    }

    public void setLastRunTime(Context context, long time) {
        context.getSharedPreferences("pa_history", Context.MODE_PRIVATE).edit().putLong("last_run", time).apply();
    }
}
