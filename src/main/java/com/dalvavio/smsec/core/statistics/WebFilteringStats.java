package com.dalvavio.smsec.core.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import logging.TraceLog;

/**
 * Class to collect statistics regarding web-filtering.
 *
 */
public class WebFilteringStats {

    /**
     * Creates a new database entry for blacklisted entry.
     *
     */
    public static void recordBlacklisted(Context context) {
        // A blacklisted hit is always counted as an alert. type and malicious keep their defaults
        // of NULL and 0.
        ContentValues values = new ContentValues();
        values.put("blacklisted", 1);
        values.put("alert", 1);
        insertWebFilteringStats(context, values);
    }

    /**
     * Creates a new database entry for web-type.
     *
     * @param type The web-type
     * @param alerted Whether the URL was alerted.
     */
    public static void recordWebType(Context context, int type, boolean alerted) {
        // Columns left out of the values take their table defaults: type stays NULL, and malicious
        // and blacklisted are 0.
        ContentValues values = new ContentValues();

        // A type of -1 is unknown and is not stored.
        if (type != -1) {
            values.put("type", type);
        }

        values.put("alert", alerted ? 1 : 0);
        insertWebFilteringStats(context, values);
    }

    /**
     * Creates a new database entry for a malicious entry.
     *
     * @param alerted Whether the URL was alerted.
     */
    public static void recordMalicious(Context context, boolean alerted) {
        ContentValues values = new ContentValues();
        values.put("malicious", 1);
        values.put("alert", alerted ? 1 : 0);
        insertWebFilteringStats(context, values);
    }

    /**
     * Insert the passed values to the web-filtering table.
     *
     * @param values The values to store in the table.
     */
    private static void insertWebFilteringStats(Context context, ContentValues values) {
        try {
            // Uses the database handle cached by ScanStatistics, the same one the scan statistics
            // write to.
            SQLiteDatabase database = ScanStatistics.getInstance().getDatabase(context);

            // Also delete entries older than 84 days.
            database.delete("webfiltering", "timestamp < datetime('now', '-84 days')", null);
            database.insert("webfiltering", null, values);
        } catch (Exception error) {
            TraceLog.logErrorWithTagAndThrowable("WebFilteringStatistics", "writing last web-filtering statistics failed.", error);
        }
    }
}
