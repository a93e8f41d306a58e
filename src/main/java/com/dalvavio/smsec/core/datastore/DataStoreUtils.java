package com.dalvavio.smsec.core.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvavio.smsec.core.statistics.ScanStatistics;

import logging.TraceLog;

/**
 * Housekeeping of the stores before their data is shown.
 */
public final class DataStoreUtils {

    private DataStoreUtils() {
    }

    /**
     * Deletes the expired statistics entries, with the retention the recorders use (84 days, 21 for
     * the permission history), so that no entry outlives it while nothing new is recorded. Does
     * nothing before the data store exists.
     */
    public static void cleanUp() {
        Context context = DataStore.getContext();
        if (context == null) {
            return;
        }
        try {
            SQLiteDatabase db = ScanStatistics.getInstance().getDatabase(context);
            db.delete("scanCounter", "timestamp < datetime('now', '-84 days')", null);
            db.delete("scanResult", "timestamp < datetime('now', '-84 days')", null);
            db.delete("webfiltering", "timestamp < datetime('now', '-84 days')", null);
            db.delete("permissionHistory", "timestamp < datetime('now', '-21 days')", null);
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("DataStoreUtils", "cleanUp failed", e);
        }
    }
}
