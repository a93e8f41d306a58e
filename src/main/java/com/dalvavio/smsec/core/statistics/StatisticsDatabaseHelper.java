/*
 * Creates and upgrades the SQLite file that all the statistics classes share. A fresh install runs
 * onCreate, which makes the webfiltering, scanCounter, scanResult and permissionHistory tables. A
 * database at version 1 gets only permissionHistory added, in onUpgrade. The permissionHistory
 * definition lives in one helper, so both paths build the same table.
 */
package com.dalvavio.smsec.core.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. Any table added
     * must be created both in onCreate and in a version-checked onUpgrade branch.
     */
    public static final int VERSION = 2;

    public static final String DBNAME = "statistics.db";

    private Context appContext;

    public StatisticsDatabaseHelper(Context context) {
        super(context, DBNAME, null, VERSION);
        this.appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            database.beginTransaction();

            // Create the following tables:
            // Table for WebFiltering - timestamps are per day
            // type: type/category of a blocked/alerted URL as integer
            // alert: whether a URL resulted in an alert
            // malicious: whether a malicious URL was blocked/alerted
            // blacklisted: whether a blacklisted URL was blocked/alerted
            database.execSQL(
                    "CREATE TABLE webfiltering (" +
                            "_id INTEGER PRIMARY KEY," +
                            "timestamp TIMESTAMP DEFAULT CURRENT_DATE NOT NULL," +
                            "type INTEGER NULL," +
                            "alert INTEGER DEFAULT 0 CHECK(alert>=0) NOT NULL," +
                            "malicious INTEGER DEFAULT 0 CHECK(malicious>=0) NOT NULL," +
                            "blacklisted INTEGER DEFAULT 0 CHECK(blacklisted>=0) NOT NULL" +
                            ")"
            );

            // Table for on-demand-scan
            // scanType: 1 = full-device, 2 = on-install
            database.execSQL(
                    "CREATE TABLE [scanCounter] (" +
                            "[timestamp] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL," +
                            "[scanType] INTEGER CHECK(scanType IN (1, 2)) NOT NULL" +
                            ")"
            );

            // The CHECK constraints reject negative counts, so an insert with a negative value
            // fails and the row is not stored.
            database.execSQL(
                    "CREATE TABLE[scanResult] (" +
                            "[timestamp] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL," +
                            "[clean] INTEGER DEFAULT 0 CHECK(clean>=0) NOT NULL," +
                            "[lowRep] INTEGER DEFAULT 0 CHECK(lowRep>=0) NOT NULL," +
                            "[pua] INTEGER DEFAULT 0 CHECK(pua>=0) NOT NULL," +
                            "[malicious] INTEGER DEFAULT 0 CHECK(malicious>=0) NOT NULL" +
                            ")"
            );

            createPermissionHistoryTable(database);

            // Reached only if every CREATE statement succeeded. An exception skips this call and
            // is swallowed by the empty catch, and endTransaction still runs in finally.
            database.setTransactionSuccessful();
        } catch (Exception ignore) {} finally {
            database.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs only for an upgrade from version 1. Fresh installs never reach here, because
        // onCreate already made the table.
        if (oldVersion < 2 && newVersion >= 2) {
            try {
                database.beginTransaction();
                createPermissionHistoryTable(database);
                database.setTransactionSuccessful();
            } catch (Exception ignore) {} finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Called from both onCreate and onUpgrade. It uses CREATE TABLE without IF NOT EXISTS, so it
     * must run only once per database.
     */
    private void createPermissionHistoryTable(SQLiteDatabase database) {
        database.execSQL(
                "CREATE TABLE[permissionHistory] (" +
                        "[timestamp] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL," +
                        "[granted] INTEGER DEFAULT 0 CHECK(granted>=0) NOT NULL," +
                        "[revoked] INTEGER DEFAULT 0 CHECK(revoked>=0) NOT NULL" +
                        ")"
        );
    }

}
