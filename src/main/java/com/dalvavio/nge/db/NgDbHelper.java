/*
 * Creates and upgrades the "ngedb" SQLite schema by running bundled SQL script files, and is used
 * by NgDataBase to open that database. The target version is read from an integer resource. For a
 * new database, onCreate runs the create script and then onUpgrade from the stored version, which
 * is 0 during creation. Upgrading from 0 also copies the permission history out of DataStore into
 * this database. Each pending update script is run in order, and the static updateState field
 * records whether an upgrade is pending or finished.
 */
package com.dalvavio.nge.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.DataStore.TableColumn;
import com.dalvavio.smsec.core.datastore.SqlFileExecutor;

import logging.TraceLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.tracking.LayoutIds;

public final class NgDbHelper extends SQLiteOpenHelper {

	/**
	 * Script paths are relative names handed to SqlFileExecutor.executeSqlFile together with the
	 * context.
	 */
	private static final String dbDirectory = "db" + File.separator;
	private static final String upgradeDirectory = dbDirectory + "upgrade";

	public enum UPDATE_STATE {
		UPDATE_PENDIG, UPDATE_DONE, UPDATE_UNKNOWN
	}

	/**
	 * Shared by all helper instances; set to pending when an upgrade starts and to done when
	 * onUpgrade returns.
	 */
	private static UPDATE_STATE updateState = UPDATE_STATE.UPDATE_UNKNOWN;

	private final Context context;

	private final int schemaVersion;

	NgDbHelper(Context context) {
		super(context, "ngedb", null, context.getResources().getInteger(
				LayoutIds.layoutMainId));
		// Kept as a field because onCreate must pass the target version to onUpgrade itself.
		this.schemaVersion = context.getResources().getInteger(
				LayoutIds.layoutMainId);
		this.context = context;
	}

	/**
	 * Inside SQLiteOpenHelper's onCreate and onUpgrade a transaction is already open, so
	 * needsCommit is false. A read failure is then rethrown as SQLException to abort that outer
	 * transaction. Called outside a transaction, the script gets its own transaction, and an
	 * IOException leaves it unmarked, so endTransaction rolls back.
	 */
	private void runSqlScript(SQLiteDatabase db, String filename) {
		boolean needsCommit = !db.inTransaction();
		if (needsCommit) {
			db.beginTransaction();
		}

		try {
			SqlFileExecutor.executeSqlFile(context, filename, db);
			if (needsCommit) {
				db.setTransactionSuccessful();
			}
		} catch (IOException e) {
			TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBaseInit", "Error during sql initialization", e);
			if (!needsCommit) {
				throw new SQLException("Error during sql initialization", e);
			}
		}
		if (needsCommit) {
			db.endTransaction();
		}
	}

	/**
	 * Scripts run in array order, so callers must pass them in ascending version order.
	 */
	private void runUpdates(SQLiteDatabase db, String updateFiles[]) {
		for (String updateFile : updateFiles) {
			TraceLog.logDebugWithTag("SMSec: NgDataBaseInit", "Execute update " + updateFile);
			runSqlScript(db, upgradeDirectory + File.separator + updateFile);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TraceLog.logErrorWithTag("SMSec: NgDataBaseInit", "Initialize Database");
		runSqlScript(db, dbDirectory + "ngdb_create.sql");
		// The version is still 0 here because SQLiteOpenHelper stores the new version only after
		// onCreate returns. This triggers the DataStore migration and every update script from 1
		// up to schemaVersion.
		onUpgrade(db, db.getVersion(), schemaVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TraceLog.logInfoWithTag("SMSec: NgDataBaseInit", "Upgrade Database from " + oldVersion + " to " + newVersion);
		// When the versions are equal or the stored one is newer, no scripts run and the state is
		// still set to done.
		if (oldVersion < newVersion) {
			List<String> updates = new ArrayList<String>();

			updateState = UPDATE_STATE.UPDATE_PENDIG;

			// On first creation move the permission history out of the DataStore
			if (oldVersion == 0) {

				Cursor historyCursor = null;

				try {
					historyCursor = DataStore.getInstance(context)
							.getPermissionHistory();

					if (historyCursor.moveToFirst()) {

						ContentValues values = new ContentValues();

						int idIndex = historyCursor.getColumnIndex(TableColumn.IDENTIFIER
								.toString());
						int nameIndex = historyCursor.getColumnIndex(TableColumn.APP_NAME
								.toString());
						int pGrantedIndex = historyCursor
								.getColumnIndex(TableColumn.PERMISSIONS_GRANTED
										.toString());
						int pRequestedIndex = historyCursor
								.getColumnIndex(TableColumn.PERMISSIONS_REQUESTED
										.toString());
						int iInstalledIndex = historyCursor
								.getColumnIndex(TableColumn.APP_INSTALLED
										.toString());
						int oldSdkVerIndex = historyCursor
								.getColumnIndex(TableColumn.OLD_SDK_VERSION
										.toString());

						int timeStampIndex = historyCursor
								.getColumnIndex(TableColumn.TIMESTAMP
										.toString());
						// After the loop this holds the row id of the last successful insert, or
						// -1 if the first insert failed.
						long lastRowId = -1;
						// the old table is only dropped when every entry was copied
						boolean movedAll = true;
						// A single failed insert stops the copy and leaves the DataStore rows in
						// place. Rows already copied stay in the new table, so a later retry of
						// this migration would copy them again.
						do {

							values.clear();

							values.put(TableColumn.IDENTIFIER.toString(),
									historyCursor.getString(idIndex));
							values.put(TableColumn.APP_NAME.toString(),
									historyCursor.getString(nameIndex));
							values.put(TableColumn.PERMISSIONS_GRANTED
									.toString(), historyCursor.getString(pGrantedIndex));
							values.put(TableColumn.PERMISSIONS_REQUESTED
									.toString(), historyCursor.getString(pRequestedIndex));
							values.put(TableColumn.APP_INSTALLED.toString(),
									historyCursor.getInt(iInstalledIndex));
							values.put(TableColumn.OLD_SDK_VERSION.toString(),
									historyCursor.getInt(oldSdkVerIndex));
							values.put(TableColumn.TIMESTAMP.toString(),
									historyCursor.getString(timeStampIndex));

							try {
								lastRowId = db.insert(
										NgDataBase.Table.PERMISSION_HISTORY
												.toString(), null, values);
								if (-1 == lastRowId) {

									TraceLog.logErrorWithTag("SMSec: NgDataBase", "inserting into DB table "
											+ NgDataBase.Table.PERMISSION_HISTORY.toString()
											+ " failed.");
									movedAll = false;
									break;

								}
							} catch (SQLException insertError) {
								TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "inserting into DB table "
										+ NgDataBase.Table.PERMISSION_HISTORY.toString()
										+ " failed.", insertError);
								movedAll = false;
								break;
							}
						} while (historyCursor.moveToNext());

						TraceLog.logInfoWithTag("SMSec: NgDataBase", "moved " + lastRowId
								+ " entries to new table.");

						if (movedAll) {
							DataStore.getInstance(context)
									.clearPermissionHistory();

							TraceLog.logInfoWithTag("SMSec: NgDataBase", "dropped table with "
									+ lastRowId + " entries.");
						}

					} else {

						DataStore.getInstance(context)
								.clearPermissionHistory();

						TraceLog.logInfoWithTag("SMSec: NgDataBase", "dropped empty table.");
					}
				} catch (SQLException e) {

					TraceLog.logErrorWithTagAndThrowable("SMSec: NgDataBase", "data base migration failed. ", e);

				} finally {

					if (historyCursor != null && !historyCursor.isClosed()) {
						historyCursor.close();
					}
				}
			}

			// Builds one file name per version after the old one. For example, upgrading from 2 to
			// 4 yields the update files for versions 3 and 4; a new database at version 3 yields
			// those for versions 1, 2 and 3.
			for (int i = oldVersion + 1; i <= newVersion; i++) {
				updates.add(SqlFileExecutor.formatVersionFileName(i,
						"ngdb_update_%VERSION%.sql"));
			}
			runUpdates(db, updates.toArray(new String[updates.size()]));
		}
		updateState = UPDATE_STATE.UPDATE_DONE;
		TraceLog.logInfoWithTag("SMSec: NgDataBaseInit", "Upgrade NgDatabase done.");
	}

}
