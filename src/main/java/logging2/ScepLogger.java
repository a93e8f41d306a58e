package logging2;

import logging.TraceLog;

/**
 * Custom logger class that abstracts from the used type of logger implementation.
 */
public class ScepLogger {

    /**
     * One shared instance serves every caller.
     */
    private static ScepLogger INSTANCE = new ScepLogger();

    /**
     * Returns the shared logger instance.
     *
     * @param clazz the requesting class; not used
     *
     * @return the shared ScepLogger.
     */
    public static ScepLogger getInstance(Class<?> clazz) {
        return INSTANCE;
    }

    /**
     * Only msg is logged; params are not substituted into it.
     */
    public void debug(String msg, Object... params) {
        // HINT: This is a substitution for Log.d(TAG)
        TraceLog.logDebugWithTag("SCEP", msg);
    }

    /**
     * Written through the error-level trace call under the same tag.
     */
    public void info(String msg) {
        TraceLog.logErrorWithTag("SCEP", msg);
    }

    public void error(String msg, Throwable throwable) {
        // HINT: This is a substitution for Log.e(TAG)
        TraceLog.logErrorWithTagAndThrowable("SCEP", msg, throwable);
    }

    /**
     * Always false, whatever the trace settings are.
     */
    public boolean isEnabled() {
        return false;
    }

    public void warn(String msg, Object... params) {
        // HINT: This is a substitution for Log.w(TAG)
        TraceLog.logWarnWithTag("SCEP", msg);
    }
}
