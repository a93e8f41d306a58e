/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper. onCreate runs the
 * bundled creation script and then hands off to onUpgrade from the database's current version, so
 * new and existing installs take the same upgrade path. onUpgrade runs one upgrade script per
 * version step through runUpdateScripts and runSqlScript. It then applies version-gated table
 * resets, data migrations and preference changes, and finally resets preferences if any crossed
 * step asked for it. A pending-update preference and the updateState field mark the work in
 * progress, and DataStoreUpdater.update runs after every onUpgrade call.
 */
package com.dalvavio.smsec.core.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.dalvavio.smsec.core.datastore.DataStore.Table;
import com.dalvavio.smsec.core.datastore.DataStore.TableColumn;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

import log.Logger;
import messaging.IntentSender;

public final class DbHelper extends SQLiteOpenHelper {

	/**
	 * Database file name handed to SQLiteOpenHelper.
	 */
	static final String DB_ID = "smsec";
	
    public enum UPDATE_STATE {
    	UPDATE_PENDIG,
    	UPDATE_DONE,
    	UPDATE_UNKNOWN,
	}

	private static final String LOGTAG = "SMSec: DataBaseInit"; 
	private static final String DB_DIR = "db" + File.separator ; 
	private static final String UPGRADE_DIR = DB_DIR + "upgrade"; 
	
	
	/**
	 * Target schema version, read from the same integer resource passed to the superclass;
	 * onCreate upgrades up to it.
	 */
	private final int version;
	private final Context context;
	/**
	 * Moves to UPDATE_PENDIG when onUpgrade starts work on a lower version, and to UPDATE_DONE at
	 * the end of every onUpgrade call.
	 */
	private UPDATE_STATE updateState = UPDATE_STATE.UPDATE_UNKNOWN;
	
	private Object reflectTarget = null;
	private Method startMethod = null;
	private Method clearMethod = null;
	private Method stopMethod = null;
	
	
    public DbHelper(Context context) {
            super(context, DB_ID, null, context.getResources().getInteger(IntegerResources.dbVersion));
            version = context.getResources().getInteger(IntegerResources.dbVersion);
            this.context = context;
    }

	/**
	 * Runs one bundled SQL script through SqlScripts.run. With no open transaction it opens its
	 * own and commits only when the script finishes without an IOException, so a failed script
	 * rolls back when the transaction ends. Inside a caller's transaction, as SQLiteOpenHelper
	 * provides for onCreate and onUpgrade, the commit is left to the caller.
	 */
	private void runSqlScript(SQLiteDatabase db, String script) {
	
		boolean isLocalTransaction = false;
		
		if(!db.inTransaction()) {
			db.beginTransaction();
			isLocalTransaction = true;
		}
		
		try {
			SqlScripts.run(context, script, db);
		
			if(isLocalTransaction) {
				db.setTransactionSuccessful();
			}
			
		} catch (IOException e) {
			Logger.error(LOGTAG, "Error during sql initialization", e);
			if(!isLocalTransaction) {
				// Let the caller's transaction roll back instead of recording a partial schema.
				throw new RuntimeException("Error during sql initialization", e);
			}
		}
		
		if(isLocalTransaction) {
			db.endTransaction();
		}
	}
	
	/**
	 * Copies rows from the old scan_apk_ignore table into quarantine_allowlist, mapping fp_pkgname
	 * to packagename and fp_flags to originator. It then drops the old trigger and tables in a
	 * separate transaction. A row that fails to insert is logged and skipped, and a failed drop is
	 * logged and not rethrown.
	 */
	private void migrateAllowList(SQLiteDatabase db) {
		
		Cursor cursor = null;
		String[] table_fields = {"fp_pkgname", "fp_flags"};

		try {
			/*
			 * Read old table content.
			 */
			cursor = db.query("scan_apk_ignore", table_fields, null, null, null, null, null);
			db.beginTransaction();
			
			/*
			 * Write each entry to the new table.
			 */
			ContentValues values = new ContentValues();
			
			while(cursor.moveToNext()) {
				try {
					values.put("packagename",	cursor.getString(cursor.getColumnIndex("fp_pkgname"))); 
					values.put("originator",	cursor.getString(cursor.getColumnIndex("fp_flags")));

					// insert returns the new row id, or -1 on failure, so only positive results
					// are logged as moved.
					if (db.insert("quarantine_allowlist", null, values) > 0) {
						Logger.debugMessage("Transition for allowItem "  + values.get("packagename") + " successful.");
					}

				} catch (Exception e) {
					Logger.errorMessage("Transition for allowItem "  + values.get("packagename") + " failed.", e);
				} finally {
					// Cleared after each row so one row's values never carry into the next insert.
					values.clear();
				}
			}
			
			db.setTransactionSuccessful();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
			db.endTransaction();
		}
		
		try {
			db.beginTransaction();
			db.execSQL("DROP TRIGGER IF EXISTS scan_apk_ignore");
			db.execSQL("DROP TABLE IF EXISTS quarantine_allow_fingerprints");
			db.execSQL("DROP TABLE IF EXISTS scan_apk_ignore");
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.errorMessage("Droping table during AllowList transition failed", e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Runs the scripts in array order, each resolved under the upgrade directory; since DB_DIR
	 * already ends with a separator, "x.sql" becomes "db/upgrade/x.sql".
	 */
	private void runUpdateScripts(SQLiteDatabase db, String[] scripts) {

        for (String script : scripts) {
			Logger.debug(LOGTAG, "Execute update " + script);
			runSqlScript(db, UPGRADE_DIR + File.separator + script);
		}
	}

	/**
	 * Resets the five filter and permission core tables in a fixed order; onUpgrade calls it in
	 * the version 4 step.
	 */
	static void resetCoreTables(SQLiteDatabase db) {

		TableUtils.resetTable(DataStore.Table.FILTER_OPTIONS, true, db);

		TableUtils.resetTable(DataStore.Table.PERMISSIONS, true, db);

		TableUtils.resetTable(DataStore.Table.FILTER_PERMISSION, true, db);

		TableUtils.resetTable(DataStore.Table.PERMISSION_SCORE, true, db);

		TableUtils.resetTable(DataStore.Table.PERMISSION_THRESHOLD, true, db);

	}

	/**
	 * Marks the EULA as not accepted, then sends an openDashBoard intent whose extras carry the
	 * notification ticker, title and text plus the class name of the activity to open.
	 */
	private void notifyDashboardOpen() {
		// reset eula status
		SmSecPreferences.getInstance(context).setBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false);

		Intent smsecIntent = new Intent("com.dalvavio.smsec.msg.openDashBoard");
		smsecIntent.putExtra("tickerText", context.getString(StringResources.notificationTicker));
		smsecIntent.putExtra("contentTitle", context.getString(StringResources.notificationTitle));
		smsecIntent.putExtra("contentText", context.getString(StringResources.notificationText));
		smsecIntent.putExtra("actionIntent",
				"com.dalvavio.smsec.ui.DroidGuardMainActivity");

		IntentSender.send(context, smsecIntent);
	}

	/**
	 * Deletes every quarantine row in its own transaction; an SQLException is logged, and the
	 * delete is not committed.
	 */
	private void clearQuarantine(SQLiteDatabase db){
		try {
			db.beginTransaction();
			db.execSQL("delete from quarantine");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(LOGTAG, "delete all quarantine entries", e);
		} finally {
			db.endTransaction();
		}
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
    	Logger.info(LOGTAG, "Initialize Database");
		
    	runSqlScript(db, DB_DIR + "db_create.sql");
    	
		// db.getVersion() is still 0 here because SQLiteOpenHelper sets the version only after
		// onCreate returns. onUpgrade therefore treats this as a new install and runs every
		// upgrade script from 1 to version.
		onUpgrade(db, db.getVersion(), version);
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Logger.notice(LOGTAG, "Upgrade Database from " + oldVersion + " to " + newVersion);

		// Only existing databases older than 12 whose EULA is not yet accepted get the dashboard
		// notice; a new install (oldVersion 0) never does.
		if (oldVersion != 0 && oldVersion < 12 && !SmSecPreferences.getInstance(context).isEulaAccepted()) {
			notifyDashboardOpen();
		}


    	if(oldVersion < newVersion) {
    		List<String> updateScripts = new ArrayList<>();
    		boolean isNewInstall;
    		boolean resetPreferences = false;
    		
    		SmSecPreferences prefs = SmSecPreferences.getInstance(context);
			updateState = UPDATE_STATE.UPDATE_PENDIG;
    		isNewInstall = (oldVersion == 0);
    		// Removed only at the end of this block, so it stays true if an exception escapes any
    		// step below.
    		prefs.setBoolean(Preferences.DB_UPDATEPENDING_PREF, true);
			
    		prefs.remove(Preferences.PREF_SCANNER_SELFTEST);
    		prefs.remove(Preferences.PREF_SCANNER_INITIAL);
    		
    		// Collects one script per step after oldVersion; going from 20 to 23 adds the names
    		// for 21, 22 and 23, in that order.
    		for(int i = oldVersion + 1; i <= newVersion; ++i ) {
    			updateScripts.add(SqlScripts.getUpgradeScriptName(i));
    		}
    		
    		runUpdateScripts(db, updateScripts.toArray(new String[updateScripts.size()]));
			
    		// These steps run after all scripts, each gated on the version range crossed. At
    		// version 4, a database from version 2 or 3 keeps preference and log entries through
    		// preserveEntries before the reset. Version 1 skips that, and a new install only
    		// resets the log, APK_IGNORE and core tables.
    		if (oldVersion < 4 && newVersion >= 4) {
				if (oldVersion > 0){

					if (oldVersion > 1){
						TableUtils.preserveEntries(DataStore.Table.PREFERENCES, true, true, db);
					}

                    db.delete(DataStore.Table.PREFERENCES.toString(), "name=?",
                            new String[]{SmSecPreferences.Preferences.PREF_SCANNER_SELFTEST.getKey()});

					for (final Preferences p : Preferences.UNSECURED_PREFERENCES ) {
						db.delete(DataStore.Table.PREFERENCES.toString(), "name=?", new String[]{p.getKey()} );
					}
					
					TableUtils.resetTable(DataStore.Table.PREFERENCES, true, db);

					if (oldVersion > 1) {
						TableUtils.preserveEntries(DataStore.Table.LOG, true, true, db);
					}
				}

				/*
				 * delete log
				 */
				TableUtils.resetTable(DataStore.Table.LOG, true, db);

				TableUtils.resetTable(DataStore.Table.APK_IGNORE, true, db);
				
				resetCoreTables(db);
			}
			
    		// These steps test oldVersion <= N, so a database already at 5, 6, 7 or 9 still sets
    		// the preference reset; the table resets for 6 and 9 run only when oldVersion is below
    		// them.
    		if ( (oldVersion <= 5 && newVersion >= 5 ) ) {
    			resetPreferences = true;
    		}

    		if ( (oldVersion <= 6 && newVersion >= 6)) {
    			resetPreferences = true;

    			if (oldVersion < 6) {
					TableUtils.resetTable(DataStore.Table.APK_DELTA_FINGERPRINTS, true, db);
				
					TableUtils.resetTable(DataStore.Table.APK_IGNORE, true, db);
    			}
			}
			
    		if ( (oldVersion <= 7 && newVersion >= 7)) {
    			resetPreferences = true;
			}
			
    		if ( (oldVersion <= 9 && newVersion >= 9)) {
    			resetPreferences = true;

    			if (oldVersion < 9) {
					/*
					 * Recreate the tables.
					 */
					TableUtils.resetTable(DataStore.Table.URL_IGNORE, false, db);
					TableUtils.recreateUrlTables(db);

					TableUtils.resetTable(DataStore.Table.APK_IGNORE, true, db);
    			}
			}
    		
    		if (oldVersion < 11 && newVersion >= 11 ) {
    			resetPreferences = true;
    		}
			
			if (oldVersion < 13 && newVersion >= 13) {
				resetPreferences = true;
				TableUtils.resetTable(DataStore.Table.QUARANTINE, true, db);
			}
			
    		if (oldVersion < 14 && newVersion >= 14) {
				resetPreferences = true;
			}
    		
    		if (oldVersion < 15 && newVersion >= 15) {
    			resetPreferences = true;
    			
    			// Existing installs that lack this preference get false here. The version 23 step
    			// sets true only while it is still absent, so an upgrade from 14 to 23 keeps
    			// false.
    			if (!isNewInstall && !prefs.contains(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
		    		prefs.setBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED,false);
				}
			}
    		
    		if (oldVersion < 16 && newVersion >= 16 ) {
    			resetPreferences = true;
    		}
			
			if (oldVersion < 17 && newVersion >= 17) {
				// Resets every table with vertical hashes except the two APK fingerprint tables.
				for (Table table : Table.getAllTablesWithVerticalHashes()) {
					if (table != Table.APK_FINGERPRINTS && table != Table.APK_DELTA_FINGERPRINTS) {
						TableUtils.resetTable(table, false, db);
					}
				}
				resetPreferences = true;
			}

    		if (oldVersion < 18 && newVersion >= 18 ) {
    			resetPreferences = true;
    		}
			
    		if (oldVersion < 19 && newVersion >= 19) {
    			resetPreferences = true;
   			}
    		
    		if (oldVersion < 20 && newVersion >= 20) {
    			ContentValues values = new ContentValues();
    			// One-byte value written to the HASH column of each listed table's HASHES row,
    			// right after that table is reset.
    			values.put(TableColumn.HASH.toString(), new byte[]{0});
    			
				for(Table table : new Table[]{Table.APK_FINGERPRINTS, Table.APK_DELTA_FINGERPRINTS, Table.APK_IGNORE, Table.URL_IGNORE, Table.QUARANTINE}) {
					TableUtils.resetHashedTable(table, db);
					db.update(Table.HASHES.toString(), values, "tablename=?", new String[]{table.toString()});
				}

    			resetPreferences = true;
    		}
    		
    		if ( oldVersion < 21 && newVersion >= 21) {
    			resetPreferences = true;
    		}
    		
			// In order, this step creates the app_savi directory, moves the allow list to its new
			// table, empties the quarantine table and resets the log.
			if ( oldVersion < 22 && newVersion >= 22 ) {
				/*
				 * prepare savi directory
				 */
				new File(Environment.getDataDirectory().getAbsolutePath()  + File.separator + "data" + File.separator + "com.dalvavio.smsec" + File.separator + "app_savi").mkdir();
				
				/*
				 * migrate allow list
				 */
				migrateAllowList(db);
				
				/*
				 * clean quarantine table
				 */
				clearQuarantine(db);
				
				/*
				 * clean log table
				 */
				TableUtils.resetTable(DataStore.Table.LOG, true, db);

				resetPreferences = true;
			}

			if (oldVersion < 23 && newVersion >= 23) {
				
				if(!isNewInstall && !prefs.contains(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
					prefs.setBoolean(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED, true);
				}
				
				resetPreferences = true;
			}
    		
			if (oldVersion < 24 && newVersion >= 24) {
				resetPreferences = true;
			}
			
			if (oldVersion < 25 && newVersion >= 25) {
				resetPreferences = true;
			}
			
			if (oldVersion < 26 && newVersion >= 26) {
				resetPreferences = true;
			}
			
			if (oldVersion < 27 && newVersion >= 27) {
				prefs.setBoolean(Preferences.CLOUD_MESSAGE_ARRIVED, false);
				resetPreferences = true;
			}
			
			if (oldVersion < 28 && newVersion >= 28) {
				resetPreferences = true;
			}
			
			// Every step from 5 upward sets this flag. Crossing any of them clears the stored
			// preferences and resets the PREFERENCES table once, after all other steps.
			if (resetPreferences) {
				prefs.reset();

				TableUtils.resetTable(DataStore.Table.PREFERENCES, true, db);
			}

			prefs.remove(Preferences.DB_UPDATEPENDING_PREF);

    	}
		
		// Reached on every call, even when oldVersion is not below newVersion, and the
		// DataStoreUpdater pass follows each time.
		updateState = UPDATE_STATE.UPDATE_DONE;

		DataStoreUpdater.update(context);
		
		Logger.notice(LOGTAG, "Upgrade Database done.");
		
    }
}
