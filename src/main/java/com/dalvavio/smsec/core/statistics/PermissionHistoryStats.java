/*
 * Stores one row of granted and revoked permission counts per call in the permissionHistory table,
 * on the calling thread, using the connection ScanStatistics hands out.
 */
package com.dalvavio.smsec.core.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PermissionHistoryStats {
    /**
     * Creates a new statistic entry.
     */
    public static void record(Context context, int granted, int revoked) {
        ContentValues values = new ContentValues();
        values.put("granted", granted);
        values.put("revoked", revoked);
        insert(context, values);
    }

    private static void insert(Context context, ContentValues values) {
        try {
            SQLiteDatabase database = ScanStatistics.getInstance().getDatabase(context);

            // Also delete entries older than 21 days.
            database.delete("permissionHistory", "timestamp < datetime('now', '-21 days')", null);
            // The timestamp comes from the column default. A negative count fails the table's
            // CHECK, and SQLiteDatabase.insert then returns -1 instead of throwing, so that row is
            // not stored.
            database.insert("permissionHistory", null, values);
        } catch (Exception e) {
            Log.e("PermissionHistoryStats", "writing permission statistics failed.", e);
        }
    }

}
