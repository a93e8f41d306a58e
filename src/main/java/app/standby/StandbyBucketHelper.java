package app.standby;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import android.SdkVersionChecker;
import logging.TraceLog;

/**
 * Helper to get the app standby bucket
 * On Android 9 and above the app runs in standby buckets; the current bucket is written to the log.
 */
public class StandbyBucketHelper {

    /**
     * Get the current standby bucket of the app.
     * @param context An android application context.
     * @return Null or the integer id of the bucket (see UsageStatsManager).
     */
    @Nullable
    public static Integer getStandbyBucket(Context context) {
        // Null below Android 9 (API 28), and also when the service is unavailable.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.P)) {
            final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(
                    Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                final int standbyBucket = usageStatsManager.getAppStandbyBucket();
                // Every successful call logs the bucket, and logStandbyBucket depends on this.
                TraceLog.logInfo("The app is in the standby bucket " + standbyBucket);
                return standbyBucket;
            }
        }
        return null;
    }


    /**
     * Log the result of the running apps standby bucket.
     * If not available (API < 28), the function has no effects.
     * @param context An android application context.
     */
    public static void logStandbyBucket(Context context) {
        // The return value is dropped; only the logging inside getStandbyBucket matters.
        getStandbyBucket(context);
    }
}
