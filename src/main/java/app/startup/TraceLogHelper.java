package app.startup;

import android.content.Context;

import logging.TraceLog;

/**
 * Gets the trace log ready to be shared.
 */
public final class TraceLogHelper {

    private TraceLogHelper() {
    }

    /**
     * Makes sure the trace file exists with its device and app header.
     */
    public static void prepareTraces(Context context) {
        TraceLog.createTraceFile(context, TraceLog.getTraceFileName());
    }
}
