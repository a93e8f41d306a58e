/*
 * Wraps the SQLite database that stores analysis results and the permission history, behind one
 * shared instance. Callers get the object from getInstance, and every public method goes through
 * openDatabase. openDatabase creates the NgDbHelper lazily on first use and then keeps one open
 * SQLiteDatabase handle, which is reused until closeDatabase or clearPermissionHistory closes it.
 * All instance methods are synchronized on the object, so calls from different threads run one at
 * a time on that shared handle.
 */
package com.dalvavio.nge.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalvavio.smsec.core.datastore.DataStore.TableColumn;

import logging.TraceLog;

import java.util.HashSet;
import java.util.Set;

public class NgDataBase {

	/**
	 * Holds the context given to the first getInstance call; NgDbHelper is built from it.
	 */
	private static Context appContext = null;

	/**
	 * Created only once; later getInstance calls return it and ignore the context they pass.
	 */
	private static NgDataBase instance = null;

	/**
	 * Static monitor guarding creation of the helper, separate from the instance monitor used by
	 * the synchronized methods.
	 */
	private static final Object lock = new Object();

	private static Boolean dbInitialized = false;

	/**
	 * Cached open handle; null or closed means the next openDatabase call reopens through the
	 * helper.
	 */
	private SQLiteDatabase database = null;

	//data base tables
	public enum Table {
        NGE_RESULTS("nge_results"),
        PERMISSION_HISTORY("pa_permission_history");

		private final String mName;

		Table(String name) {
			mName = name;
		}

		/**
		 * The names are collected in a HashSet, so the array holds both table names in no defined
		 * order.
		 */
		public static String[] getAllTables() {

			Set<String> names = new HashSet<String>();

			for (Table t : Table.values()) {
				names.add(t.toString());
			}

			return names.toArray(new String[names.size()]);
		}

		@Override
		public String toString() {
			return mName;
		}
	}

	private NgDbHelper dbHelper = null;

	protected NgDataBase(Context context) {
		setContext(context);
		prepare();
	}

	protected static Context getContext() {
		return appContext;
	}

	/**
	 * Synchronized on the class, so concurrent first calls create a single instance.
	 */
	public static synchronized NgDataBase getInstance(Context c) {

		if (instance == null) {
			instance = new NgDataBase(c);
		}

		return instance;
	}

	/**
	 * Builds the helper only; the database file is not opened or created until getWritableDatabase
	 * or getReadableDatabase runs in openDatabase.
	 */
	private void initDbHelper() {

		synchronized (lock) {

			this.dbHelper = new NgDbHelper(getContext());
			markInitialized();

		}

	}

	private static void prepare() {
	}

	private static void setContext(Context context) {
		NgDataBase.appContext = context;
	}

	public static void markInitialized() {
		dbInitialized = true;
	}

	/**
	 * Returns true only when the row was stored. Both a -1 row id from insert and an SQLException
	 * give false.
	 */
	public synchronized boolean insertPermissionEntry(String identifier,
			String appName, String permissionsGranted,
			String permissionsRequested, long timestamp, int appInstalled,
			int isOldSdk) {

		boolean result = true;
		SQLiteDatabase db = openDatabase(true);
		ContentValues values = new ContentValues();

		values.clear();

		values.put(TableColumn.IDENTIFIER.toString(), identifier);
		values.put(TableColumn.APP_NAME.toString(), appName);
		values.put(TableColumn.PERMISSIONS_GRANTED.toString(),
				permissionsGranted);
		values.put(TableColumn.PERMISSIONS_REQUESTED.toString(),
				permissionsRequested);
		values.put(TableColumn.APP_INSTALLED.toString(), appInstalled);
		values.put(TableColumn.OLD_SDK_VERSION.toString(), isOldSdk);
		values.put(TableColumn.TIMESTAMP.toString(), timestamp);

		boolean inserted = false;

		try {
			if (-1 == db.insert(Table.PERMISSION_HISTORY.toString(), null,
					values)) {

				TraceLog.logErrorWithTag("SMSec: NgDataBase", "inserting into DB table "
						+ Table.PERMISSION_HISTORY.toString() + " failed.");
				result = false;

			}else{
				TraceLog.logDebugWithTag("SMSec: NgDataBase", "add entry in permission history table");
			}
			inserted = result;

		} catch (SQLException e) {
			TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "inserting into DB table "
					+ Table.PERMISSION_HISTORY.toString() + " failed.", e);
		}
		return inserted;
	}

	/**
	 * Insert the result of an analysis.
	 * 
	 * @param packageName
	 *            identifier of the threat
	 * @param resultVector
	 *            the result vector
	 * @param resultScore
	 *            the result score
	 * @return the row id of the new entry, or -1 on failure.
	 * 
	 */
	public synchronized long insertResult(String packageName, String resultVector, int resultScore) {

		// Unlike the other writes, the insert runs in an explicit transaction. It is committed by
		// endTransaction in the finally block only if setTransactionSuccessful was reached.
		SQLiteDatabase db = openDatabase(true);
		ContentValues values = new ContentValues();

		values.clear();

		values.put(TableColumn.THREAT_IDENTIFIER.toString(),
				packageName);

		values.put(TableColumn.RESULT_VECTOR.toString(),
				resultVector);
		values.put(TableColumn.RESULT_SCORE.toString(),
				resultScore);

		try {
			db.beginTransaction();
			long insert = db.insert(Table.NGE_RESULTS.toString(), null,
					values);

			db.setTransactionSuccessful();

			// Row id of the new row, or -1 if insert reported failure without throwing.
			return insert;
		} catch (Exception e) {
			return -1;
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Deletes every row in its own transaction and then closes the shared handle, so the next call
	 * on this object reopens the database.
	 */
	public synchronized void clearPermissionHistory() {

		SQLiteDatabase db = openDatabase(true);

		try {
			db.beginTransaction();
			db.execSQL("DELETE FROM " + Table.PERMISSION_HISTORY.toString());
			db.setTransactionSuccessful();

		} catch (SQLException e) {
			TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "reseting database failed.", e);
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Setting the field to null after close lets openDatabase open a new handle later.
	 */
	public synchronized void closeDatabase() {
		try {

			if (database != null && database.isOpen()) {
				database.close();
				database = null;
			}
		} catch (SQLException e) {
			TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "closing database failed.", e);
		}
	}

	/**
	 * Returns every permission history row ordered by identifier, or null if the query throws; the
	 * caller owns the cursor and must close it.
	 */
	public synchronized Cursor queryPermissionHistory() {

		SQLiteDatabase db = openDatabase(false);

		try {

			return db.query(Table.PERMISSION_HISTORY.toString(), null, null,
					null, null, null, TableColumn.IDENTIFIER.toString()
							+ " ASC", null);
		} catch (SQLException e) {
			TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "lookup in DB table "
					+ Table.PERMISSION_HISTORY.toString() + " failed.", e);
		}

		return null;
	}

	/**
	 * Rows for one identifier, newest timestamp first; the identifier is bound as a parameter, not
	 * concatenated into the SQL.
	 */
	public synchronized Cursor queryPermissionHistoryById(String identifier) {

		SQLiteDatabase db = openDatabase(false);
		try {
			return db.query(Table.PERMISSION_HISTORY.toString(), null,
					TableColumn.IDENTIFIER.toString() + "=?",
					new String[] { identifier }, null, null, "timestamp DESC",
					null);
		} catch (SQLException e) {
			TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "lookup in DB table "
					+ Table.PERMISSION_HISTORY.toString() + " failed.", e);
		}

		return null;
	}

	/**
	 * The flag only chooses between getWritableDatabase and getReadableDatabase when no handle is
	 * open. An already open handle is returned whatever the flag, so a write can reuse a handle
	 * first opened for reading.
	 */
	synchronized SQLiteDatabase openDatabase(boolean write_lock) {
		if (database != null && database.isOpen()) {
			return database;
		}

		if (this.dbHelper == null) {
			initDbHelper();
			TraceLog.logInfoWithTag("SMSec: NgDataBase", "After InitDB().");
		}

		if (write_lock) {
			database = dbHelper.getWritableDatabase();
		} else {
			database = dbHelper.getReadableDatabase();
		}
		return database;
	}

	/**
	 * Schema version as recorded in the database file, after any create and upgrade run by the
	 * helper on open.
	 */
	public synchronized int getVersion() {
		SQLiteDatabase db = openDatabase(false);
		return db.getVersion();
	}

	/**
	 * The condition is appended after WHERE and its ? placeholders are bound from params, e.g.
	 * "identifier=?" with {"app"}. A null condition returns all rows. The key column is aliased to
	 * _id for cursor consumers that require that column.
	 */
	public synchronized Cursor queryResults(String condition, String[] params) {

		SQLiteDatabase db = openDatabase(false);

		try {
			String where = "";
			if (null != condition) {
				where = " WHERE " + condition;
			}
			return db.rawQuery("SELECT key as _id, identifier, result_vector, result_score, timestamp from "
					+ Table.NGE_RESULTS.toString() + where, params);
		} catch (SQLException e) {
			TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "lookup in DB table "
					+ Table.NGE_RESULTS.toString() + " failed.", e);
		}

		return null;
	}

	/**
	 * Delete a result entry from the data base.
	 * 
	 * @param entryId
	 *            entry id of the result.
	 * @return true if entry was deleted False if not.
	 */
	public synchronized boolean deleteResult(int entryId) {

		SQLiteDatabase db;
		boolean result = true;
		int deleted;

		db = openDatabase(true);

		try {
			// Example: entryId 7 deletes rows whose key equals "7". If none match, deleted is 0
			// and the method returns false.
			deleted = db.delete(Table.NGE_RESULTS.toString(), "key=?",
					new String[] { String.valueOf(entryId) });

			// Marks success only when a caller already has a transaction open on this handle; the
			// delete itself opens none.
			if (db.inTransaction()) {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			return false;
		}
		if (deleted <= 0) {
			result = false;
		}

		return result;
	}

}
