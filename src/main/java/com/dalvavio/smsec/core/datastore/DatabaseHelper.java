/*
 * Opens the app's SQLite database and builds or upgrades its schema from SQL scripts in the
 * assets. onCreate runs the create script and then onUpgrade from version 0, so a fresh install
 * passes through the same per-version update scripts as an upgraded database. onUpgrade marks the
 * update as pending in the preferences and runs the scripts in version order. It then applies
 * preference and data migrations keyed to the old version, clears the pending flag and broadcasts
 * that the database is ready. The scripts run inside the transaction the framework opens around
 * these callbacks.
 */
package com.dalvavio.smsec.core.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.TraceLog;

/**
 * Database Helper class.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    /**
     * The database version.
     */
    private final int version;

    private static final String dbDirectory = "db" + File.separator;
    private static final String upgradeDirectory = dbDirectory + "upgrade";

    public DatabaseHelper(Context context) {
        // The database file is named smsec, and its target version comes from an integer resource,
        // which is read again for the version field.
        super(context, "smsec", null, context.getResources().getInteger(DatabaseConfig.VERSION));
        this.version = context.getResources().getInteger(DatabaseConfig.VERSION);
        this.context = context;
    }

    /**
     * Copies each package name and flags value from the old scan_apk_ignore table into
     * quarantine_allowlist as packagename and originator, then drops the old tables and the
     * trigger. A row that fails is logged and skipped without stopping the copy.
     */
    private void transitionAllowList(SQLiteDatabase db) {
        // transition old Allow list into new one
        try (Cursor allowItems = db.query("scan_apk_ignore", new String[]{"fp_pkgname", "fp_flags"}, null, null, null, null, null)) {
            db.beginTransaction();
            ContentValues entry = new ContentValues();
            while (allowItems.moveToNext()) {
                try {
                    String pkgname = allowItems.getString(allowItems.getColumnIndexOrThrow("fp_pkgname"));
                    entry.put("packagename", pkgname);

                    String originator = allowItems.getString(allowItems.getColumnIndexOrThrow("fp_flags"));
                    entry.put("originator", originator);

                    long result = db.insert("quarantine_allowlist", null, entry);
                    // insert returns the new row id, or -1 on failure, so only successful rows are
                    // logged.
                    if (result > 0) {
                        TraceLog.logInfo("Transition for allowItem " + entry.get("packagename") + " successful.");
                    }
                } catch (Exception e) {
                    TraceLog.logErrorWithThrowable("Transition for allowItem " + entry.get("packagename") + " failed.", e);
                } finally {
                    // Cleared after each row so that values never carry over to the next insert.
                    entry.clear();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Delete old Allow list data (including trigger, which may not exist)
        try {
            db.beginTransaction();
            db.execSQL("DROP TRIGGER IF EXISTS scan_apk_ignore");
            db.execSQL("DROP TABLE IF EXISTS quarantine_allow_fingerprints");
            db.execSQL("DROP TABLE IF EXISTS scan_apk_ignore");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            TraceLog.logErrorWithThrowable("Dropping table during AllowList transition failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * runs an init/update sql script from the assets
     *
     * @param db              database to execute the script on
     * @param sqlFileSysPath  relative path to the file.
     */
    private void runSqlScript(SQLiteDatabase db, String sqlFileSysPath) {
        // Starts its own transaction only when the caller has none; inside the helper callbacks
        // the framework's transaction is already open.
        boolean ownTransaction = false;
        if (!db.inTransaction()) {
            db.beginTransaction();
            ownTransaction = true;
        }
        try {
            SqlFileExecutor.executeSqlFile(context, sqlFileSysPath, db);
            if (ownTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (IOException e) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBaseInit", "Error during sql initialization", e);
            // Inside a caller's transaction the read failure is rethrown so that the outer
            // transaction aborts; with its own transaction, skipping setTransactionSuccessful
            // makes endTransaction roll the script back.
            if (!ownTransaction) {
                throw new SQLException("Error during sql initialization", e);
            }
        }
        if (ownTransaction) {
            db.endTransaction();
        }
    }

    private void runUpdateScripts(SQLiteDatabase db, String[] sqlFiles) {
        for (String file : sqlFiles) {
            TraceLog.logDebugWithTag("SMSec: DataBaseInit", "Execute update " + file);
            // For example, version 23 gives the asset path db/upgrade/db_update_23.sql, built with
            // the platform separator.
            runSqlScript(db, upgradeDirectory + File.separator + file);
        }
    }

    private void clearQuarantine(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // Removes every quarantine row in its own transaction; an SQL error is logged and the
            // deletion is rolled back.
            db.execSQL("delete from quarantine");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBaseInit", "delete all quarantine entries", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TraceLog.logErrorWithTag("SMSec: DataBaseInit", "Initialize Database");
        runSqlScript(db, dbDirectory + "db_create.sql");

        // Inside onCreate, db.getVersion() is still 0, so a target version of 30 runs update
        // scripts 1 through 30 after the create script.
        onUpgrade(db, db.getVersion(), version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }
        TraceLog.logInfoWithTag("SMSec: DataBaseInit", "Upgrade Database from " + oldVersion + " to " + newVersion);
        // Makes sure the DataStore singleton exists before the migrations run.
        DataStore.getInstance(context);

        List<String> sqlFiles = new ArrayList<>();
        SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        // While this flag is set, isInitComplete reports false; the selftest and initial-scan
        // preferences are also reset here.
        prefs.putBoolean(SmSecPreferences.Preferences.DB_UPDATEPENDING_PREF, true);
        prefs.removePreference(SmSecPreferences.Preferences.PREF_SCANNER_SELFTEST);
        prefs.removePreference(SmSecPreferences.Preferences.PREF_SCANNER_INITIAL);

        // Upgrading from 20 to 23 lists db_update_21.sql, db_update_22.sql and db_update_23.sql.
        for (int newDbVersion = oldVersion + 1; newDbVersion <= newVersion; newDbVersion++) {
            String updateFileName = SqlFileExecutor.getUpdateFileName(newDbVersion);
            sqlFiles.add(updateFileName);
        }
        runUpdateScripts(db, sqlFiles.toArray(new String[0]));

        // Databases older than version 4: remove the self test and the unsecured preferences
        if (oldVersion < 4 && oldVersion > 0) {
            db.delete(DataStore.Table.PREFERENCES.toString(), DataStore.TableColumn.NAME + "=?", new String[]{SmSecPreferences.Preferences.PREF_SCANNER_SELFTEST.getKey()});
            SmSecPreferences.Preferences[] allKeys = SmSecPreferences.Preferences.UNSECURED_PREFERENCES;
            for (SmSecPreferences.Preferences key : allKeys) {
                db.delete(DataStore.Table.PREFERENCES.toString(), DataStore.TableColumn.NAME + "=?", new String[]{key.getKey()});
            }
        }

        // With an old version below 15, the trusted-only preference is stored as false here, so
        // the later check finds it present and leaves it false. Versions 15 to 22 reach that later
        // check without it and get true.
        if (oldVersion > 0 && oldVersion < 15) {
            SmSecPreferences.Preferences pref = SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED;
            if (!prefs.contains(pref)) {
                prefs.putBoolean(pref, false);
            }
        }

        if (oldVersion > 0) {
            // the values are built but not written to the database
            ContentValues cv = new ContentValues();
            cv.put(DataStore.TableColumn.HASH.toString(), new byte[]{0});
        }

        // Also runs for a fresh database, whose old version is 0.
        if (oldVersion < 22) {
            String dataDirPath = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + "com.dalvavio.smsec" + File.separator + "app_savi";
            File savi = new File(dataDirPath);
            if (!savi.mkdir()) {
                TraceLog.logWarnWithTag("SMSec: DataBaseInit", "Failed to create savi directory");
            }
            transitionAllowList(db);
            clearQuarantine(db);
        }

        if (oldVersion > 0 && oldVersion < 23) {
            SmSecPreferences.Preferences pref = SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED;
            if (!prefs.contains(pref)) {
                prefs.putBoolean(pref, true);
            }
        }

        if (oldVersion < 27) {
            prefs.putBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED, false);
        }

        // Refreshes the preference hash after the preference writes above.
        prefs.updatePreferenceHash();

        // Cleared only after every step above has returned; an exception earlier leaves the flag
        // set until the timer that isInitComplete schedules removes it.
        prefs.removePreference(SmSecPreferences.Preferences.DB_UPDATEPENDING_PREF);
        DatabaseReadyNotifier.sendDatabaseReady(context);
        TraceLog.logInfoWithTag("SMSec: DataBaseInit", "Upgrade Database done.");
    }

}
