package retention;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * How long the privacy advisor keeps permission history entries.
 */
public final class RetentionPolicy {

    private static final RetentionPolicy INSTANCE = new RetentionPolicy();

    /**
     * Entries older than this many days are dropped from the history.
     */
    static final int RETENTION_DAYS = 30;

    private RetentionPolicy() {
    }

    public static RetentionPolicy getInstance() {
        return INSTANCE;
    }

    public long getRetentionMillis(Context context) {
        return TimeUnit.DAYS.toMillis(RETENTION_DAYS);
    }
}
