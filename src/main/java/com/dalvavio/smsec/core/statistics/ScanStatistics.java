/*
 * Writes scan counts and scan results to the shared statistics database and reads them back as
 * weekly sums. The record methods pass each write to an AsyncTask, whose background step calls a
 * synchronized method on the one lazily created instance. That instance also caches the single
 * SQLiteDatabase that PermissionHistoryStats and WebFilteringStats obtain through getDatabase.
 * Each write deletes rows older than 84 days, roughly twelve weeks, before inserting.
 */
package com.dalvavio.smsec.core.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvavio.smsec.core.statistics.data.ScanCounterEntry;
import com.dalvavio.smsec.core.statistics.data.ScanCounterSummary;
import com.dalvavio.smsec.core.statistics.model.ScanResultEntry;
import com.dalvavio.smsec.core.statistics.model.ScanStatisticsSummary;

import java.util.ArrayList;
import java.util.List;

import logging.TraceLog;

/**
 * Class to collect statistics regarding scans and the resulting classes.
 */
public final class ScanStatistics {

    // The singleton instance.
    private static ScanStatistics instance;

    /**
     * Cached connection; it is null until the first getDatabase call and is replaced whenever it
     * has been closed.
     */
    private SQLiteDatabase database = null;

    private ScanStatistics() {
    }

    /**
     * Increases the scan counter of the passed type by one.
     *
     * @param type The count type.
     */
    public static void recordScan(final Context context, ScanType type) {
        new AsyncTask<ScanType, Void, Void>() {
            @Override
            protected Void doInBackground(ScanType[] types) {
                ScanStatistics.getInstance().writeScanCount(context, types[0]);
                return null;
            }
        }.execute(type);
    }

    public static synchronized ScanStatistics getInstance() {
        if (instance == null) {
            instance = new ScanStatistics();
        }

        return instance;
    }

    /**
     * The four counts travel as boxed varargs to execute and are read back by index, so the order
     * clean, lowRep, pua, malicious must match in both places.
     */
    public static void recordScanResult(final Context context, int clean, int lowRep, int pua, int malicious) {
        new AsyncTask<Integer, Void, Void>() {
            @Override
            protected Void doInBackground(Integer[] integers) {
                ScanStatistics.getInstance().writeScanResult(context, integers[0], integers[1], integers[2], integers[3]);
                return null;
            }
        }.execute(clean, lowRep, pua, malicious);
    }

    /**
     * Deletes expired entries and records a scan of the passed type.
     */
    synchronized void writeScanCount(Context context, ScanType type) {
        try {
            SQLiteDatabase db = getDatabase(context);

            // Also delete entries older than 84 days.
            db.delete("scanCounter", "timestamp < datetime('now', '-84 days')", null);

            ContentValues values = new ContentValues();
            // getValue gives 1 or 2, the only values the table's CHECK constraint allows. The
            // timestamp comes from the column default.
            values.put("scanType", type.getValue());
            db.insert("scanCounter", null, values);
        } catch (Exception error) {

            TraceLog.logErrorWithTagAndThrowable("ScanStatistics", "writing last scan count failed.", error);
        }
    }

    /**
     * Synchronized so that concurrent callers share one connection. A null or closed connection is
     * replaced by a fresh writable one from a new StatisticsDatabaseHelper, which creates or
     * upgrades the schema when it opens the file.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            if (database == null) {
                Log.d("ScanStatistics", "ScanStatisticsDB was not referenced yet.");
            } else if (!database.isOpen()) {
                Log.d("ScanStatistics", "ScanStatisticsDB was closed");
            }
            StatisticsDatabaseHelper dbHelper = new StatisticsDatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Write the scan result to the db.
     */
    public synchronized void writeScanResult(Context context, int clean, int lowRep, int pua, int malicious) {
        try {
            SQLiteDatabase db = getDatabase(context);

            // Delete entries older than 84 days.
            db.delete("scanResult", "timestamp < datetime('now', '-84 days')", null);

            ContentValues values = new ContentValues();
            values.put("clean", clean);
            values.put("lowRep", lowRep);
            values.put("pua", pua);
            values.put("malicious", malicious);
            db.insert("scanResult", null, values);
        } catch (Exception error) {
            TraceLog.logErrorWithTagAndThrowable("ScanStatistics", "writing last scan result failed.", error);
        }
    }

    /**
     * Types of scans counted in the statistics.
     */
    /**
     * Scans of the last weeks, one entry a week from this week (0) back.
     */
    public static ScanCounterSummary getScanCounterSummary(Context context, int weeks) {
        List<ScanCounterEntry> entries = new ArrayList<>();
        for (int week = 0; week < weeks; week++) {
            int[] counts = getInstance().queryWeek(context,
                    "SELECT SUM(scanType = 1), SUM(scanType = 2) FROM scanCounter", week, 2);
            entries.add(new ScanCounterEntry(week, counts[0], counts[1]));
        }
        return new ScanCounterSummary(entries);
    }

    /**
     * Scan results of the last weeks by class, one entry a week from this week (0) back.
     */
    public static ScanStatisticsSummary getSummary(Context context, int weeks) {
        List<ScanResultEntry> entries = new ArrayList<>();
        for (int week = 0; week < weeks; week++) {
            int[] counts = getInstance().queryWeek(context,
                    "SELECT SUM(clean), SUM(lowRep), SUM(pua), SUM(malicious) FROM scanResult", week, 4);
            entries.add(new ScanResultEntry(week, counts[0], counts[1], counts[2], counts[3]));
        }
        return new ScanStatisticsSummary(entries);
    }

    /**
     * Runs the given sums over the rows of one week, counted back from now.
     */
    synchronized int[] queryWeek(Context context, String select, int weeksAgo, int columns) {
        int[] counts = new int[columns];
        // Builds a window in 7-day steps. For example, weeksAgo 0 gives -7 days to -0 days, the
        // last seven days, and weeksAgo 1 gives -14 to -7 days. The lower bound is exclusive and
        // the upper inclusive, so a row on a boundary falls in exactly one week.
        String from = "-" + (7 * (weeksAgo + 1)) + " days";
        String to = "-" + (7 * weeksAgo) + " days";
        // The WHERE clause is appended here, so the select must end at its FROM table with no
        // clause of its own. The two bounds are passed as bound parameters.
        try (Cursor cursor = getDatabase(context).rawQuery(select
                + " WHERE timestamp > datetime('now', ?) AND timestamp <= datetime('now', ?)", new String[]{from, to})) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < columns; i++) {
                    counts[i] = cursor.getInt(i);
                }
            }
        } catch (Exception error) {
            TraceLog.logErrorWithTagAndThrowable("ScanStatistics", "reading statistics failed.", error);
        }
        // On any error, every position not yet filled is still zero.
        return counts;
    }

    public enum ScanType {
        /**
         * These numbers are stored in scanCounter.scanType and queried as scanType = 1 and 2, so
         * they must stay in step with the table CHECK and the summary query.
         */
        FULL_DEVICE(1), ON_INSTALL(2);

        int mValue;

        ScanType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
