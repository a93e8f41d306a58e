/*
 * Holds a process-wide SqliteDataStore singleton over a lazily opened DatabaseHelper and tracks
 * whether database initialisation has finished. getInstance creates the singleton, and getDatabase
 * opens the helper on first use. isInitComplete combines the static dbReady flag, set through
 * setDbReady, with the pending-update preference that the upgrade code writes. Static enums name
 * the tables, columns, views, notification kinds and allow-list originators used in SQL and
 * queries. Subclasses supply the abstract row operations.
 */
package com.dalvavio.smsec.core.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import logging.TraceLog;

/**
 * Abstract data store class.
 */
public abstract class DataStore {

    /**
     * Once isInitComplete sets this to true it stays true, so later calls skip the checks; it is
     * read and written under initLock.
     */
    private static Boolean initDone = false;
    private static final Object initLock = new Object();
    private static SqliteDataStore instance;
    /**
     * Set only through setDbReady and never reset.
     */
    private static boolean dbReady = false;
    /**
     * A variable where a Handler can be stored to check the pending DB update status.
     */
    private static Handler pendingHandler = null;
    /**
     * Created on the first getDatabase call, not in the constructor.
     */
    private DatabaseHelper database = null;
    /* The context to use */
    protected final Context context;


    protected DataStore(final Context context) {
        // Keeps the application context so the singleton does not hold on to a shorter-lived
        // activity or service context.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null until getInstance has created the singleton.
     */
    protected static Context getContext() {
        if (instance != null) {
            return instance.context;
        }
        return null;
    }

    /**
     * Retrieves the instance of the abstract data store.
     *
     * @param context context to use
     * @return the instance of the abstract data store.
     */
    public static synchronized SqliteDataStore getInstance(final Context context) {
        // The context is used only by the first call; later calls return the existing instance and
        // ignore it.
        if (instance == null) {
            instance = new SqliteDataStore(context);
        }
        return instance;
    }

    /**
     * Returns null after logging if SHA-256 is unavailable, so callers must handle a null digest.
     */
    static MessageDigest getSha256Digest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            TraceLog.logErrorWithTag("SMSec: DataBase","failed to get instance of SHA-256");
            TraceLog.logWarnWithThrowable("failed to get instance of SHA-256", e);
        }
        return null;
    }

    private void initDatabase() {
        synchronized(initLock) {
            database = new DatabaseHelper(context);
        }
    }

    /**
     * Reports false until some caller has opened the database through getDatabase. It reports true
     * only when the DB ready flag is set and no update is pending. While an update is pending it
     * schedules, once per process, a 15 second timer that removes the pending flag. The
     * no-argument Handler binds to the calling thread's Looper, so the first pending call must
     * come from a thread that has one.
     */
    public static boolean isInitComplete(Context context) {
        DataStore ds = DataStore.getInstance(context);
        synchronized(initLock) {
            if (ds.database == null) {
                return false;
            }
            if (initDone) {
                return true;
            }
            // The pending flag is written at the start of a schema upgrade and removed at its end.
            boolean dbUpdatePending = SmSecPreferences.isDbUpdatePending(getContext());
            initDone = isDbReady() && !dbUpdatePending;
            if (!initDone) {
                TraceLog.logInfo("Some init still pending: " + (isDbReady() ? "" : "DB ") + (dbUpdatePending ? "Pref " : ""));
                if (dbUpdatePending && pendingHandler == null) {
                    pendingHandler = new Handler();
                    // pendingHandler is never cleared, so this delayed cleanup is scheduled at
                    // most once.
                    pendingHandler.postDelayed(() -> {
                        SmSecPreferences prefs = SmSecPreferences.getInstance(context.getApplicationContext());
                        SmSecPreferences.Preferences pendingPref = SmSecPreferences.Preferences.DB_UPDATEPENDING_PREF;
                        if (prefs.contains(pendingPref)) {
                            TraceLog.logInfo("Init still pending, clearing lock.");
                            prefs.removePreference(pendingPref);
                        }
                    }, 15000);
                }
            }
            return initDone;
        }
    }

    public static boolean isDbReady() {
        return dbReady;
    }

    public static long parseTimestamp(String s) {
        return SqliteDataStore.parseTimestamp(s);
    }

    public static void setDbReady() {
        dbReady = true;
    }

    /**
     * Adds an entry to the URL ignore list, or updates the one already there.
     *
     * @return true if the entry was stored, else false.
     */
    public abstract boolean addUrlIgnore(String url, int category, int riskLevel);

    /**
     * drop the permission history table.
     */
    public void clearPermissionHistory() {
        // Drops the whole table, not just its rows.
        getDatabase(true).execSQL("DROP TABLE IF EXISTS pa_permission_history");
    }

    /**
     * Opens the helper lazily; write selects a writable connection, otherwise a readable one is
     * returned.
     */
    SQLiteDatabase getDatabase(boolean write) {
        if (database == null) {
            initDatabase();
            TraceLog.logInfoWithTag("SMSec: DataBase", "After InitDB().");
        }
        return write ? database.getWritableDatabase() : database.getReadableDatabase();
    }

    /**
     * @return DB Version
     */
    public synchronized int getDbVersion() {
        return getDatabase(false).getVersion();
    }

    public abstract Cursor queryAll();

    /**
     * get all entries of permission history.
     */
    public Cursor getPermissionHistory() {
        // The selected names match the TableColumn constants IDENTIFIER, APP_NAME,
        // PERMISSIONS_GRANTED, PERMISSIONS_REQUESTED, APP_INSTALLED, OLD_SDK_VERSION and
        // TIMESTAMP.
        return getDatabase(false).rawQuery(
                "SELECT identifier,app_name,granted_permission,requested_permission,installed,oldVersion,timestamp FROM pa_permission_history;", null);
    }

    /**
     * Insert an entry.
     *
     * @param cv         the entry to insert
     * @return <code>true</code> if the operation succeeded, otherwise <code>false</code>.
     */
    public abstract boolean insertRow(ContentValues cv);

    /**
     * Message kinds, each with a numeric id; getKey returns one fixed key string for every
     * constant.
     */
    public enum Notification {
        NONE(0), SELF_TEST_FAILED(1), DB_TEST_FAILED(2), UPDATE(3);

        private final int mId;

        Notification(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        public static String getKey() {
            return "kindOfMsg";
        }
    }

    /**
     * toString yields the SQL table name, so constants can be concatenated directly into queries
     * and passed as table arguments.
     */
    public enum Table {
        PREFERENCES("preferences"), LOG("log"), URL_IGNORE("url_ignore_sxl4"), QUARANTINE("quarantine"),
        ALERT_ITEMS("alert_items");
        private final String mName;

        Table(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Columns of the database tables.
     */
    public enum TableColumn {
        ROWID("rowid"),
        KEY("key"),
        ID("_id"),
        FOREIGN_KEY("f_key"),
        DESCRIPTION("description"),
        NAME("name"),
        HASH("hash"),
        TIMESTAMP("timestamp"),
        TYPE("type"),
        FINGERPRINT("fingerprint"),
        FINGERPRINT_HASH("fp_hash"),
        FINGERPRINT_VERSION("fp_version"),
        FINGERPRINT_VENDOR("fp_vendor"),
        FINGERPRINT_PACKAGE("fp_package"),
        FINGERPRINT_LENGTH("fp_length"),
        FINGERPRINT_FLAGS("fp_flags"),
        FINGERPRINT_PKGNAME("fp_pkgname"),
        THREAT_RESULT("threat_result"),
        THREAT_ID("threatId"),
        THREAT_TYPE("threatType"),
        THREAT_INFO("threat_info"),
        THREAT_NAME("threat_name"),
        /**
         * THREAT_IDENTIFIER and IDENTIFIER both map to the column name identifier.
         */
        THREAT_IDENTIFIER("identifier"),
        TABLE_NAME("tablename"),
        VALUE_INT("intvalue"),
        VALUE_FLOAT("floatvalue"),
        VALUE_STRING("stringvalue"),
        VALUE_BOOLEAN("boolvalue"),
        ATTRIBUTE("attribute"),
        SCAN_TIMESTAMP("scan_timestamp"),
        SCAN_MALICIOUS_APPS_CNT("malicious_apps_found"),
        SCAN_SUSPICIOUS_APPS_CNT("suspicious_apps_found"),
        SCAN_PUA_APPS_CNT("pua_apps_found"),
        SCAN_END("scan_end"),
        COST_PERMISSION("cost_permission"),
        PRIVACY_PERMISSION("privacy_permission"),
        INTERNET_PERMISSION("internet_permission"),
        SCORE("score"),
        LOWER_BOUND("lower_bound"),
        UPPER_BOUND("upper_bound"),
        MESSAGE_ID("message_id"),
        PART_NUMBER("seq_nr"),
        INFECTED_ITEM("infected_item"),
        MALWARE_TYPE("malware_type"),
        URL("url"),
        RESULT_VECTOR("result_vector"),
        RESULT_SCORE("result_score"),
        IDENTIFIER("identifier"),
        PERMISSIONS_GRANTED("granted_permission"),
        PERMISSIONS_REQUESTED("requested_permission"),
        APP_INSTALLED("installed"),
        APP_NAME("app_name"),
        OLD_SDK_VERSION("oldVersion"),
        ALERT_INFO("alert_info"),
        ALERT_COUNT("alert_count"),
        ALERT_IGNORE("alert_ignore"),
        ALERT_ID("alert_id"),
        RISKLEVEL("risk"),
        CATEGORY("cat");

        private final String mName;

        TableColumn(String name) {
            mName = name;
        }

        /**
         * Returns -1 when the cursor has no column with this name, as Cursor.getColumnIndex does.
         */
        public int getColumnIndex(Cursor c) {
            return c.getColumnIndex(mName);
        }


        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * toString yields the SQL view name.
     */
    public enum View {
        SYSTEM_LOG("system_log"), QUARANTINE_LOG("quarantine_log"), QUARANTINE_VIEW("quarantine_view");

        private final String mName;

        View(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Who created an allow-list entry, stored as an integer from 0 to 3.
     */
    public enum AllowListEntryOriginator {

        USER(0),
        SMC_ADMIN(1),
        SMC_SYSTEM(2),
        SMC_INSTALLED(3);

        final int mValue;

        AllowListEntryOriginator(int value) {
            mValue = value;
        }

        /**
         * Maps a stored integer back to its constant; any value outside 0 to 3 yields null, so
         * callers must check.
         */
        public static AllowListEntryOriginator getOriginator(int originator) {
            switch (originator) {
                case 0:
                    return USER;
                case 1:
                    return SMC_ADMIN;
                case 2:
                    return SMC_SYSTEM;
                case 3:
                    return SMC_INSTALLED;
                default:
                    return null;
            }
        }

        /**
         * True for every originator other than USER, since USER has the lowest value, 0.
         */
        public boolean isServerDefined() {
            return mValue > USER.mValue;
        }
    }
}
