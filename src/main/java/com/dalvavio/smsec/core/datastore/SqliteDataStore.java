/*
 * Stores and queries the app's security data in SQLite: log entries, quarantined threats, the
 * package allow list, the rescan list, ignored URLs and alert items. Database access goes through
 * getDatabase, which caches one SQLiteDatabase handle and reopens it when it is null, closed, or
 * read-only while a writable one is requested. Multi-step writes either pair beginTransaction with
 * endTransaction on that cached handle, or call the handle's own transaction methods directly.
 * Adding a log row first trims the log table and may record a note about the trim, all inside one
 * transaction. Allow-list changes then broadcast an update intent to the app's own package.
 */
package com.dalvavio.smsec.core.datastore;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import logging.TraceLog;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Most methods are synchronized on the instance, so they share one lock with getDatabase and with
 * the transaction helpers that use the cached handle.
 */
public class SqliteDataStore extends DataStore {

    // UTC format of the timestamp column
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // cached database instance, reused across calls
    private SQLiteDatabase cachedDatabase = null;

    static {

        // Timestamps are parsed as UTC. Without this, the device time zone would shift every value
        // returned by parseTimestamp.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    }

    protected SqliteDataStore( final Context ctx )
    {
        super( ctx );
    }

    /**
     * Returns the number of deleted rows, 0 when the table has 1000 rows or fewer, or -1 when a
     * query or delete throws; insertRow writes its trim note only for a positive result.
     */
    private long trimLog( final SQLiteDatabase database )
    {
        // when the log table holds more than 1000 rows, the oldest fifth of the system and quarantine log entries
        // is deleted, keeping the newest scan-done entry

        Cursor cursor = null;
        long lastRow = 0;
        long rowsDeleted = 0;

        long rowCount = -1;
        try {
            cursor = database.query(Table.LOG.toString(), new String[]{"count(*)"}, null, null, null, null, null);

            // An empty result counts as zero rows, so the trim step is skipped.
            rowCount = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
        catch( RuntimeException e )
        {
            return -1;
        }
        finally
        {
            if( null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Worked example: with 1200 log rows, of which 500 belong to system_log and 300 to
        // quarantine_log, the LIMIT values are 500/5 = 100 and 300/5 = 60, so up to 160 of the
        // oldest rows are deleted. Integer division means a view with fewer than 5 rows loses
        // nothing.
        if( rowCount > 1000 )
        {
            try {
                // look for the newest entry from the last transactions
                cursor = database.query(Table.LOG.toString(),new String[]{TableColumn.KEY.toString(),TableColumn.TIMESTAMP.toString()},
                                        TableColumn.TYPE + " = ?", new String[]{ String.valueOf(SMSecLog.LogType.LOGTYPE_SCAN_DONE.getId())},
                                                null,null, TableColumn.TIMESTAMP + " desc","1");
                // When no scan-done entry exists, lastRow is -1. The "key != -1" filter then
                // excludes no row, so every selected old row is deleted.
                lastRow = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(TableColumn.KEY.toString())) : -1;

                // Both deletes target the log table but pick their keys from the system_log and
                // quarantine_log selections, ordered by ascending timestamp. The two counts are
                // summed into a single result.
                rowsDeleted = (long) database.delete(Table.LOG.toString(), "key != " + lastRow +
                                              " AND key IN (SELECT key FROM system_log ORDER BY timestamp asc LIMIT (select COUNT(*) FROM system_log)/5)",new String[]{})
                            + database.delete(Table.LOG.toString(), "key != " + lastRow +
                                              " AND key IN (SELECT key FROM quarantine_log ORDER BY timestamp asc LIMIT (select COUNT(*) FROM quarantine_log)/5)",new String[]{});
            }
            catch( RuntimeException e ) { rowsDeleted = -1; }
            finally {
                if (!cursor.isClosed()) cursor.close();
            }
        }
        return rowsDeleted;
    }

    /**
     * Parses a UTC timestamp string of the log table into milliseconds.
     *
     * @param timeString timestamp in the format yyyy-MM-dd HH:mm:ss
     * @return the time in milliseconds, or 0 if the string is blank or cannot be parsed
     */
    public static long parseTimestamp( final String timeString )
    {
        // Starts at 0, so blank, unparsable or failing input all yield 0, matching the documented
        // return value. Example: "1970-01-01 00:00:01" parses to 1000 ms, because the format is
        // pinned to UTC.
        long millis = 0;
        try
        {
            if( StringUtils.isNotBlank( timeString ))
            {
                Date date = dateFormat.parse( timeString );
                if( null != date )
                    millis = date.getTime();
            }
        }
        catch( ParseException e ){
            TraceLog.logDebugWithTag("SMSec: DataBase", "Failed to parse timeString " + timeString );
        }
        catch( Exception e ) { TraceLog.reportException(e); }
        return millis;
    }

    /**
     * Turns a byte array into lowercase hex with two characters per byte, including leading zero
     * bytes.
     */
    static String toHex( byte[] bytes )
    {
        // The positive sign argument makes the bytes an unsigned magnitude. BigInteger.toString
        // drops leading zeros, so {0x00, 0x0f} first becomes "f".
        String hexString = new BigInteger( 1, bytes ).toString( 16 );
        // Pads the result back to the full width: for {0x00, 0x0f}, 4 - 1 = 3 zeros are prepended,
        // giving "000f". An empty array gives "0", because its length of 1 is not less than 0.
        if( hexString.length() < bytes.length * 2 )
        {
            StringBuilder sb = new StringBuilder();
            int len = bytes.length * 2 - hexString.length();
            for( int i = 0; i < len; i++ )
                sb.append( '0' );
            return sb.append( hexString ).toString();
        }
        return hexString;
    }


    /**
     * Ends only a transaction open on the cached handle. If the handle is null, closed or not in a
     * transaction, the call does nothing. Without isSuccess, SQLite rolls back the work done since
     * beginTransaction.
     */
    public synchronized void endTransaction( boolean isSuccess ) {

        if( null != cachedDatabase && cachedDatabase.isOpen() && cachedDatabase.inTransaction() ) {
            if( isSuccess )
                cachedDatabase.setTransactionSuccessful();
            try {
                cachedDatabase.endTransaction();
            }
            catch( SQLiteException e )
            {
                TraceLog.logErrorWithTagAndThrowable( "SMSec: DataBase", "failed to end transaction. ", e);
            }
        }
    }

    /**
     * Returns the count column of the first alert row with this id, or -1 when no row matches or
     * the query fails.
     */
    public synchronized int getAlertCount(int alertId) {
        int count = -1;

        SQLiteDatabase database = getDatabase(false);
        
        try {
            Cursor cursor = database.query(Table.ALERT_ITEMS.toString(), null, TableColumn.ALERT_ID + "=?", new String[] {String.valueOf(alertId)}, null, null, null, null);

            if( cursor.moveToFirst())
                count = cursor.getInt(TableColumn.ALERT_COUNT.getColumnIndex(cursor));

            cursor.close();
        } catch (SQLException ex) {
            TraceLog.logDebugWithTagAndThrowable("SMSec: DataBase", "Reading URL ignored table failed.", ex);
        }
        return count;
    }

    /**
     * The caller owns the returned cursor and must close it. Null means the query failed.
     */
    public synchronized Cursor getAlertItems() {

        SQLiteDatabase database = getDatabase(false);
        try
        {
            return database.query(Table.ALERT_ITEMS.toString(), null, null, null, null, null, null, null);
        }
        catch( SQLException ex )
        {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "lookup in DB table " + Table.ALERT_ITEMS + " failed.", ex );
            return null;
        }
    }

    /**
     * The caller must close the cursor. SQL errors are not caught here and reach the caller.
     */
    public synchronized Cursor getUrlIgnoreByUrl(String url) {

        SQLiteDatabase database = getDatabase(false);
        return database.query(Table.URL_IGNORE.toString(), null, TableColumn.URL + "=?", new String[] {url}, null, null, null);
    }

    /**
     * Queries allow_list_view through the writable handle. Any exception is swallowed and gives 0;
     * try-with-resources closes the cursor on both paths.
     */
    public synchronized int getAllowListCount() {

        int count = 0;

        try (Cursor cursor = getDatabase(true).rawQuery("select count() from allow_list_view", null)) {

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ignore) {
        }
        return count;
    }

    /**
     * The caller owns and closes the cursor. Exceptions are not caught.
     */
    public synchronized Cursor getAllowList() {

        SQLiteDatabase database = getDatabase(false);

        return database.rawQuery("select * from allow_list_view ", null);

    }

    /**
     * Unlike its neighbours this method is not synchronized, yet it still calls the synchronized
     * getDatabase. Null means the query failed.
     */
    public Cursor getUrlIgnoreList() {

        SQLiteDatabase database = getDatabase(false);
        try
        {
            return database.query(Table.URL_IGNORE.toString(), null, null, null, null, null, null, null);
        }
        catch( SQLException ex )
        {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "lookup in DB table " + Table.URL_IGNORE + " failed.", ex );
            return null;
        }
    }

    /**
     * get timestamp of the latest scan in database as millisecond unix timestamp
     *
     * @return the value of the latest scan timestamp in database in milliseconds or 0 if not available
     */
    public synchronized Long getLastScanTime() {

        // Stays 0 when no scan-done entry exists or its timestamp can't be parsed.
        long value = 0;

        SQLiteDatabase database = getDatabase(false);

        // Sorting by timestamp descending with limit "1" selects only the newest scan-done row.
        Cursor cursor = database.query(Table.LOG.toString(),new String[]{TableColumn.TIMESTAMP.toString()},
                TableColumn.TYPE + " = ?", new String[]{String.valueOf(SMSecLog.LogType.LOGTYPE_SCAN_DONE.getId())},
                null,null, TableColumn.TIMESTAMP + " desc","1");

        if( cursor.moveToFirst())
            value = SqliteDataStore.parseTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(TableColumn.TIMESTAMP.toString())));
        cursor.close();

        return value;
    }

    /**
     * queries entries from the quarantine table and returns a cursor.
     *
     * @return a cursor to the query result, if any error occurred null is returned.
     */

    public synchronized Cursor getQuarantineList() {
        // A null orderBy leaves the row order to SQLite.
        return getQuarantineListOrderedBy( null );
    }

    public synchronized Cursor getQuarantineListOrderedBy( final String orderBy )
    {
        SQLiteDatabase database = getDatabase(false);
        
        // Both preferences are read on every call, so a changed setting affects the next query
        // without any cache to reset.
        boolean isScanForPUA = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA);
        boolean isAntiMalwareTrustedAppsEnabled = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED);

        // If PUA scanning is disabled, entries with threat type 112 are hidden;
        // if only-trusted protection is disabled, entries with threat type 109 are hidden.

        StringBuilder builder = new StringBuilder();

        builder.append( "threatType NOT in ( " );

        if( !isScanForPUA )
        {
            builder.append( "'112'," );
        }

        if(!isAntiMalwareTrustedAppsEnabled) {
            builder.append( "'109'," );
        }

        // Removes the last character: a trailing comma when a type was added, giving for example
        // "threatType NOT in ( '112','109')". When both settings are enabled, it removes the
        // space, leaving the empty list "threatType NOT in ()", so no row is excluded.
        builder.delete( builder.length() - 1, builder.length() );
        builder.append( ")" );

        try
        {
            return database.query(View.QUARANTINE_VIEW.toString(), null, builder.toString(), null, null, null, orderBy);
        }
        catch( SQLException ex )
        {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "lookup in DB table " + View.QUARANTINE_VIEW + " failed.", ex );
            return null;
        }
    }

    /**
     * queries entries from the quarantine view and returns a cursor.
     *
     * @param where the where statement for the query
     * @param args the arguments for the where statement
     * @return a cursor to the query result, if any error occurred null is returned.
     */
    public synchronized Cursor queryQuarantineWhere(final String where, final String[] args) {
        SQLiteDatabase database = getDatabase(false);
        
        try
        {
            return database.query(View.QUARANTINE_VIEW.toString(), null, where, args, null, null, null);
        }
        catch( SQLException ex )
        {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "lookup in DB table " + View.QUARANTINE_VIEW + " failed.", ex );
            return null;
        }
    }

    /**
     * The where text is inserted into the SQL verbatim, with values bound from args. A null where
     * reads the whole quarantine table. The key is aliased to _id, the column name Android cursor
     * adapters expect.
     */
    public synchronized Cursor rawQuarantineQuery( final String where, final String[] args )
    {
        SQLiteDatabase database = getDatabase(false);

        try
        {
            return database.rawQuery( "SELECT key as _id, identifier, fingerprint, threat_name, threatId, threatType, timestamp" +
                                    " from " + Table.QUARANTINE + ( where == null ? "" : " WHERE " + where ), args );
        }
        catch( SQLException ex )
        {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "lookup in DB table " + Table.QUARANTINE + " failed.", ex );
            return null;
        }
    }

    /**
     * Collects the first column of each rescan_list row. Any exception gives a new empty list
     * rather than null. Not synchronized, apart from the call to getDatabase.
     */
    public List<String> getRescanList() {

        SQLiteDatabase db = getDatabase(false);

        try (Cursor cursor = db.rawQuery("select * from rescan_list", null)) {

            List<String> rescanList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {

                rescanList.add(cursor.getString(0));
            }
            return rescanList;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the rescan list: it deletes every row, then adds each name through addRescanEntry,
     * which runs its own transaction per name. A name that breaks a table constraint is skipped
     * silently. The delete itself runs outside those transactions.
     */
    public synchronized void setCloudItems(List<String> packageNames) {
        getDatabase(true).delete("rescan_list", null, null);
        for (String packageName : packageNames) {
            addRescanEntry(packageName);
        }
    }

    public synchronized Cursor queryPackageNames() {
        return getDatabase(false).rawQuery("SELECT packagename FROM quarantine_allowlist", null);
    }

    /**
     * Returns true only when at least one alert row with this id was updated.
     */
    public synchronized boolean setAlertIgnored(int alertId, boolean ignored) {

        SQLiteDatabase database = getDatabase(true);

        ContentValues values = new ContentValues();
        values.put(TableColumn.ALERT_IGNORE.toString(), ignored);

        return database.update(Table.ALERT_ITEMS.toString(), values, TableColumn.ALERT_ID + "=?", new String[] {String.valueOf(alertId)}) > 0;
    }

    /**
     * Any query error is logged and reported as "not in the list".
     */
    public synchronized boolean isInAllowList(String packageName) {

        boolean found;
        String sql = "SELECT 1 FROM quarantine_allowlist WHERE packagename= ? LIMIT 1";

        try (Cursor cursor = getDatabase(false).rawQuery(sql, new String[]{packageName})) {
            found = cursor.moveToFirst();
        } catch (Exception ex) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "lookup in DB table quarantine_allowlist failed.", ex);
            found = false;
        }
        return found;
    }

    /**
     * SQLite's exists yields 1 or 0, so a 0 means empty. An exception is not caught and reaches
     * the caller. The initial true covers a result with no rows.
     */
    public boolean isRescanListEmpty() {

        boolean isEmpty;
        String sql = "select exists (select 1 from rescan_list)";

        try (Cursor cursor = getDatabase(false).rawQuery(sql, null)) {

            isEmpty = true;
            if (cursor.moveToFirst()) {

                isEmpty = cursor.getInt(0) == 0;
            }
        }

        return isEmpty;
    }

    /**
     * Despite the method name, this deletes the package from the quarantine_allowlist table,
     * removing every originator's row for it.
     */
    public synchronized void removeQuarantineEntry(String packageName) {

        SQLiteDatabase database = getDatabase(true);

        try {

            database.beginTransaction();
            database.delete("quarantine_allowlist", "packagename=?", new String[]{packageName});
            database.setTransactionSuccessful();

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "delete entry '" + packageName + "' from ignore list table failed.", e);
        } finally {

            // The finally block ends the transaction, rolling it back if setTransactionSuccessful
            // was not reached. It then broadcasts the update even when the delete failed.
            database.endTransaction();
            ReceiverUtils.sendBroadcastToOwnPackage(context, new Intent("com.dalvavio.smsec.action.SCANNER_QUARANTINE_UPDATED"));
        }
    }

    public synchronized void removeAllowListEntry(String packageName, AllowListEntryOriginator originator ) {

        SQLiteDatabase database = getDatabase(true);

        try {
            database.beginTransaction();
            // Removes only the row from this originator, so entries for the same package from
            // other originators stay.
            database.delete("quarantine_allowlist", "packagename=? and originator =?", new String[]{packageName, String.valueOf( originator.mValue ) } );
            database.setTransactionSuccessful();

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "delete entry '" + packageName + "' from ignore list table failed.", e);
        } finally {

            database.endTransaction();
            ReceiverUtils.sendBroadcastToOwnPackage(context, new Intent("com.dalvavio.smsec.action.SCANNER_QUARANTINE_UPDATED"));
        }
    }

    /**
     * Returns true when a row with this key was removed. On an exception it returns false, and the
     * finally block rolls the transaction back before the method exits.
     */
    public synchronized boolean deleteQuarantineEntry(int key) {

        int result;
        SQLiteDatabase database = getDatabase(true);
        try {
            database.beginTransaction();
            result = database.delete(Table.QUARANTINE.toString(), "key=?", new String[] {String.valueOf(key)});
            database.setTransactionSuccessful();

        } catch (Exception ex) {
            return false;
        } finally {
            database.endTransaction();
        }
        return result > 0;
    }

    /**
     * Deletes in batches of at most 200 bound variables, recursing on the remainder. Example: 450
     * names run as 200, then 200, then 50, at a recursion depth of three. An empty list returns
     * immediately, which also ends the recursion.
     */
    public synchronized void removeRescanEntries( List<String> packageNames ) {

        if (packageNames.isEmpty()) {
            return;
        }

        int maxVariablesPerSql = 200;

        SQLiteDatabase database = getDatabase(true);

        List<String> placeholder = new ArrayList<>();
        for (int i = 0; i < packageNames.size() && i < maxVariablesPerSql; i++) {
            placeholder.add("?");
        }

        // The batch is as long as the placeholder list, so the number of "?" marks matches the
        // bound arguments.
        List<String> processedPackageNames = packageNames.subList(0, Math.min(packageNames.size(), placeholder.size()));

        int deletedRowCount = database.delete("rescan_list", "packagename IN (" + TextUtils.join(",", placeholder) + ")", processedPackageNames.toArray(new String[]{}));
        Log.d("SMSEC_VIRUS_RESCAN","Removed # from VirusRescanTable: "+deletedRowCount + ": "+processedPackageNames);

        if (packageNames.size() > placeholder.size()) {

            removeRescanEntries(packageNames.subList(placeholder.size(), packageNames.size()));
        }
    }

    /**
     * Clears the ignored flag on all alert rows. Returns false when the table is empty.
     */
    public synchronized boolean resetAlertIgnored() {
        SQLiteDatabase database = getDatabase(true);

        ContentValues values = new ContentValues();
        values.put(TableColumn.ALERT_IGNORE.toString(), false);

        return database.update(Table.ALERT_ITEMS.toString(), values, null, null) > 0;
    }

    /**
     * Deletes all ignored entries
     *
     */
    public synchronized void clearAllowList() {

        // Runs inside its own transaction, and the broadcast in finally fires whether or not the
        // delete succeeded.
        SQLiteDatabase database = getDatabase(true);
        try {

            database.beginTransaction();
            database.execSQL("delete from quarantine_allowlist");
            database.setTransactionSuccessful();

        } catch (SQLException ex) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "delete all rows in ignore list table failed", ex);
        } finally {

            database.endTransaction();
            ReceiverUtils.sendBroadcastToOwnPackage(context, new Intent( "com.dalvavio.smsec.action.SCANNER_QUARANTINE_UPDATED" ) );
        }
    }

    /**
     * Deletes all the entries in the allow_list table that belong to a given originator.
     *
     * @param originator AllowListEntryOriginator
     */
    public synchronized void clearAllowListForOriginator( final AllowListEntryOriginator originator ) {

        SQLiteDatabase database = getDatabase(true);
        // The originator's value is bound as a string, so the delete matches by the text form of
        // mValue.
        String[] whereArgs = {String.valueOf( originator.mValue ) };
        try
        {
            database.beginTransaction();
            database.delete( "quarantine_allowlist", "originator =? ", whereArgs );
            database.setTransactionSuccessful();
        }
        catch( SQLException | IllegalStateException ex )
        {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "delete all rows in ignore list table for origin: "+originator.mValue+" failed", ex );
        }
        finally
        {
            database.endTransaction();
            ReceiverUtils.sendBroadcastToOwnPackage(context, new Intent( "com.dalvavio.smsec.action.SCANNER_QUARANTINE_UPDATED" ) );
        }
    }

    /**
     * Updates only the count column; the info argument is not written. Not synchronized apart from
     * getDatabase. Returns true when at least one row matched the id.
     */
    public boolean updateAlertCount(int alertId, int count, String info) {
        SQLiteDatabase database = getDatabase(true);

        ContentValues values = new ContentValues();
        values.put(TableColumn.ALERT_COUNT.toString(), count);
        
        return database.update(Table.ALERT_ITEMS.toString(), values, TableColumn.ALERT_ID + "=?", new String[] {String.valueOf(alertId)}) > 0;
    }

    @Override
    public synchronized boolean addUrlIgnore( String url, int category, int riskLevel )
    {
        // Works as an upsert: it first tries to update the row matching url, category and risk
        // level, and inserts a new row only when no row was updated.
        SQLiteDatabase database = getDatabase(true);
        long id = -1;
        ContentValues values = new ContentValues();
        String where = TableColumn.URL + " =? and " + TableColumn.CATEGORY + " =? and " + TableColumn.RISKLEVEL + " =?";

        values.clear();
        values.put( TableColumn.URL.toString(), url );
        values.put( TableColumn.CATEGORY.toString(), category );
        values.put( TableColumn.RISKLEVEL.toString(), riskLevel );
        // The hash column receives a single zero byte.
        values.put( TableColumn.HASH.toString(), new byte[]{ 0 } );

        boolean ret = false;
        // The transaction opens on the cached handle, while writes go through database. Both are
        // the same object only because getDatabase(true) has just filled the cache.
        beginTransaction();
        try {
            Cursor cursor;
            if (database.update(Table.URL_IGNORE.toString(), values, where, new String[] {url, Integer.toString(category), Integer.toString(riskLevel)}) == 0) {
                id = database.insert(Table.URL_IGNORE.toString(), null, values);
            } else {
                // After an update the key is looked up by URL alone, so with several rows for one
                // URL the first row returned supplies the id.
                cursor = database.query(Table.URL_IGNORE.toString(), new String [] {"key"},TableColumn.URL + " = ?", new String[] {url}, null, null, null);
                id = cursor.moveToFirst() ? cursor.getInt(TableColumn.KEY.getColumnIndex(cursor)) : -1;
                cursor.close();
            }

            if (-1 == id) {
                TraceLog.logErrorWithTag("SMSec: DataBase", "inserting into DB table " + Table.URL_IGNORE + " failed.");
            } else ret = true;
        } catch( SQLException | IllegalStateException e) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "inserting into DB table " + Table.URL_IGNORE + " failed.", e);
        }

        // Commits only when a row id was found. Otherwise the update or insert is rolled back. An
        // exception outside the two caught types skips this call and leaves the transaction open.
        endTransaction(ret);

        return ret;
    }

    @Override
    synchronized SQLiteDatabase getDatabase( final boolean writable )
    {
        // Since && binds tighter than ||, the handle is replaced when it is null, when it is
        // closed, or when it is read-only and a writable one is requested. A cached writable
        // handle is also returned for read-only requests.
        if( null == cachedDatabase || !cachedDatabase.isOpen() || cachedDatabase.isReadOnly() && writable )
        {
            cachedDatabase = super.getDatabase( writable );
        }
        return cachedDatabase;
    }

    @Override
    public synchronized Cursor queryAll()
    {
        SQLiteDatabase database = getDatabase(false);
        // strftime('%s') gives seconds since the epoch, and multiplying by 1000 yields
        // milliseconds like parseTimestamp does. The raw string is also returned as "time". Rows come
        // newest key first.
        return database.query(View.SYSTEM_LOG.toString(),
                new String[]{
                        "key",
                        "(strftime('%s', timestamp) * 1000) as " + TableColumn.TIMESTAMP,
                        TableColumn.TYPE.toString(),
                        TableColumn.DESCRIPTION.toString(),
                        TableColumn.TIMESTAMP + " as time",
                        "hash"
                        },
                null,
                null,
                null,
                null,
                "key DESC");
    }

    /**
     * Only the body is locked on this instance, so trimming, the optional note and the new row all
     * sit in one transaction. A failure rolls back all three, including the trim.
     */
    @Override
    public boolean insertRow( ContentValues contentValues )
    {
        boolean isInsertion = false;

        synchronized (this) {

            SQLiteDatabase database = getDatabase(true);

            beginTransaction();

            // Trimming runs before the insert, so the new row can't be among the oldest rows
            // deleted.
            long deletedRows = trimLog(database);

            if (deletedRows > 0) {
                // Information about the impact of trim process for log table
                ContentValues ttLogLine = new ContentValues();
                ttLogLine.put("type", 1);
                // The note's text comes from a format string resource filled with the deleted row
                // count.
                ttLogLine.put("description", String.format(context.getString(R.string.log_entries_deleted), deletedRows));

                ttLogLine.put(TableColumn.HASH.toString(), (byte) 0);

                try {
                    Table toTable = Table.LOG;
                    long id = database.insert(toTable.toString(), null, ttLogLine);
                    if (-1 == id) {
                        TraceLog.logErrorWithTag("SMSec: DataBase", "inserting into DB table " + toTable + " failed.");
                    } else {
                        TraceLog.logDebugWithTag("SMSec: DataBase", "new entry to table " + toTable + " added. ID=" + id);
                    }
                } catch (SQLException | IllegalStateException ex) {
                    TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "inserting into DB table " + Table.LOG + " failed.", ex);
                }
            }

            // The caller's ContentValues is modified: any hash value it held is replaced by a zero
            // byte.
            contentValues.put(TableColumn.HASH.toString(), (byte) 0);

            Cursor cursor = null;
            try {
                Table toTable = Table.LOG;
                long id = database.insert(toTable.toString(), null, contentValues);
                if (-1 == id) {
                    TraceLog.logErrorWithTag("SMSec: DataBase", "inserting into DB table " + toTable + " failed.");
                } else {
                    TraceLog.logDebugWithTag("SMSec: DataBase", "new entry to table " + toTable + " added. ID=" + id);
                }

                // Reading the row back by its new id confirms the insert. When insert returned -1,
                // no row has key -1, so isInsertion stays false and the whole transaction rolls
                // back.
                cursor = database.query(toTable.toString(), null, "key=?", new String[]{String.valueOf(id)}, null, null, null, null);

                isInsertion = cursor.moveToFirst() && cursor.getColumnCount() > 0;

            } catch (SQLException | IllegalStateException ex) {
                TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "inserting into DB table " + Table.LOG + " failed.", ex);
            }

            if (null != cursor && !cursor.isClosed()) cursor.close();

            // Commits only when the row was read back. That outcome is also the method's return
            // value.
            endTransaction(isInsertion);
        }

        return isInsertion;
    }

    /**
     * A single insert without a transaction. Failures are only logged, and the caller gets no
     * result.
     */
    public synchronized void addAlert(int alertId, int count, String info)
    {
        SQLiteDatabase database = getDatabase(true);
        ContentValues values = new ContentValues();
        values.clear();
        values.put( TableColumn.ALERT_ID.toString(), alertId );
        values.put( TableColumn.ALERT_COUNT.toString(), count);
        if( info != null ) 
            values.put(TableColumn.ALERT_INFO.toString(), info);
        // New alerts start out not ignored.
        values.put( TableColumn.ALERT_IGNORE.toString(), false);

        try
        {
            Table toTable = Table.ALERT_ITEMS;
            long id = database.insert(toTable.toString(), null, values);
            if (-1 == id)
                TraceLog.logErrorWithTag("SMSec: DataBase", "inserting into DB table " + toTable + " failed.");
            else
                TraceLog.logDebugWithTag("SMSec: DataBase", "add entry in alert items table.");
        }
        catch( SQLException | IllegalStateException ex)
        {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "inserting into DB table " + Table.ALERT_ITEMS + " failed.", ex );
        }
    }

    public synchronized void addAllowListEntry( String packageName, final AllowListEntryOriginator origin )
    {
        SQLiteDatabase database = getDatabase(true);

        ContentValues values = new ContentValues();

        values.put("packagename", packageName);
        values.put("originator", origin.mValue );

        try {
            beginTransaction();
            // insertOrThrow throws on constraint errors instead of returning -1. Those go to the
            // catch block, where the transaction is rolled back.
            if (-1 == database.insertOrThrow("quarantine_allowlist", null, values)) {
                TraceLog.logErrorWithTag("SMSec: DataBase", "inserting into DB table quarantine_allowlist failed.");
            }
            endTransaction(true);

        } catch (Exception ex) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "inserting into DB table quarantine_allowlist failed.", ex);
            endTransaction(false);
        }
    }

    /**
     * Returns the new row id, or -1 if the insert failed or threw. Uses the handle's own
     * transaction methods, not beginTransaction.
     */
    public synchronized long addQuarantineEntry( final String threat_identifier, final String fingerprint, final String threatName, final int threatType )
    {
        SQLiteDatabase database = getDatabase(true);
        long id = -1;
        ContentValues values = new ContentValues();
        values.clear();
        values.put( TableColumn.THREAT_IDENTIFIER.toString(), threat_identifier);
        values.put( TableColumn.FINGERPRINT.toString(), fingerprint);
        values.put( TableColumn.THREAT_NAME.toString(), threatName );
        values.put( TableColumn.THREAT_TYPE.toString(), threatType );
        values.put( TableColumn.HASH.toString(), new byte[]{ 0 } );

        try
        {
            database.beginTransaction();
            id = database.insert(Table.QUARANTINE.toString(), null, values);

            database.setTransactionSuccessful();
        }
        catch( RuntimeException exception )
        {
            id = -1;
        }
        finally
        {
            database.endTransaction();
        }

        return id;
    }

    public synchronized void addRescanEntry( String packageName )
    {
        SQLiteDatabase database = getDatabase(true);

        ContentValues values = new ContentValues();

        values.put("packagename", packageName);

        try {
            beginTransaction();
            if (-1 == database.insertOrThrow("rescan_list", null, values)) {
                TraceLog.logErrorWithTag("SMSec: DataBase", "inserting into DB table rescan_list failed.");
            }
            Log.d("SMSEC_VIRUS_RESCAN","Added to VirusRescanTable: " + packageName);
            endTransaction( true );

        } catch ( SQLiteConstraintException ex ) { // entry already present, not logged
            endTransaction(false);

        } catch (Exception ex) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "inserting into DB table rescan_list failed.", ex);
            endTransaction( false );
        }
    }

    /**
     * Counts distinct URLs. One URL stored under several category and risk level combinations
     * counts once.
     */
    public synchronized int getUrlIgnoreCount()
    {
        int count = 0;
        SQLiteDatabase database = getDatabase(false);
        try
        {
            Cursor cursor = database.query(Table.URL_IGNORE.toString(), new String[]{"count ( distinct " + TableColumn.URL + " )" }, null, null, null, null, null);

            if( cursor.moveToFirst())
            {
                count = (int)cursor.getLong(0);
            }
            cursor.close();

        } catch (SQLException ex) {

            TraceLog.logDebugWithTagAndThrowable("SMSec: DataBase", "Reading URL ignored table failed.", ex);
        }
        return count;
    }

    /**
     * If the handle has never been opened, getDatabase(true) runs first. When the handle is
     * already open, this call may still swap a read-only cached handle for a writable one before
     * the transaction begins.
     */
    public synchronized void beginTransaction()
    {
        // Transactions always run on cachedDatabase. Callers that then write through a local
        // database variable rely on getDatabase having returned that same instance.
        if( null == cachedDatabase || cachedDatabase.isOpen() )
            getDatabase(true); // recreate database instance

        cachedDatabase.beginTransaction();
    }

    /**
     * Deletes all system log entries from the log table.
     *
     * @return {@code true} on success {@code false} on error
     * <br>NOTE! Returns true even if no rows were deleted
     */
    public synchronized boolean clearLog() {

        boolean result = false;
        int num;
        SQLiteDatabase database = getDatabase(true);
        try {

            beginTransaction();
            // Deletes only the log rows whose keys appear in system_log. Other log rows, such as
            // those from the quarantine log, are kept.
            num = database.delete(Table.LOG.toString(), "key IN (SELECT key FROM system_log)", new String[]{});
            result = true;

            TraceLog.logDebugWithTag( "SMSec: DataBase", "deleted " + num + " rows in log table." );

        } catch (SQLException | IllegalStateException ex) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "delete all rows in log table failed", ex);
            result = false;
        }  finally {
            // Runs on both paths, committing on success and rolling back after a caught exception.
            endTransaction(result);
        }
        return result;
    }

    /**
     * delete single alert entry from alert items table
     *
     * @param key
     * @return true if successful otherwise false
     */
    public synchronized boolean deleteAlert(int key)
    {
        boolean result = false;

        SQLiteDatabase database = getDatabase(true);

        int ret = 0;
        try
        {
            // The key parameter is matched against the alert-id column. Errors are logged, and
            // then reported as false because ret stays 0.
            ret = database.delete(Table.ALERT_ITEMS.toString(), TableColumn.ALERT_ID + "=?", new String[]{String.valueOf(key)});

        } catch (SQLException | IllegalStateException e) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "delete entry '" + key + "' from alert items table failed.", e);
        }
        if (ret > 0) result = true;
        return result;
    }

    public synchronized void deleteUrlIgnore(String url) {

        boolean result = false;

        SQLiteDatabase database = getDatabase(true);

        // The transaction commits only when at least one row was deleted. Otherwise
        // endTransaction(false) rolls it back.
        beginTransaction();

        try {
            result = database.delete(Table.URL_IGNORE.toString(), TableColumn.URL + "=?", new String[]{url}) > 0;
        } catch (SQLException | IllegalStateException ex) {
            TraceLog.logErrorWithTagAndThrowable("SMSec: DataBase", "delete ignored URL table failed", ex);
            result = false;
        } finally {
            endTransaction(result);
        }

    }

}
