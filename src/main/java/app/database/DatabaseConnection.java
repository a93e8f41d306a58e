/*
 * Abstracts an SQLite database connection, covering transactions, compiled statements, cancellable
 * queries, write-ahead logging, size limits and schema version. It extends Closeable so callers
 * release it with close. Transactions follow a begin, setTransactionSuccessful, endTransaction
 * sequence checked by inTransaction.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface DatabaseConnection extends Closeable {
    boolean isDbLockedByCurrentThread();

    SqliteStatement compileStatement(String sql);

    /**
     * The default gives no separate deferred mode and just starts an ordinary transaction; an
     * implementation must override it to behave differently.
     */
    default void beginTransactionDeferred() {
        beginTransaction();
    }

    Cursor queryWithSignal(SqliteQuery query, CancellationSignal cancellationSignal);

    long getMaximumSize();

    boolean inTransaction();

    long getPageSize();

    int updateWithOnConflict(String table, int conflictAlgorithm, ContentValues values,
                             String whereClause, Object[] whereArgs);

    void endTransaction();

    void execSQL(String sql, Object[] bindArgs);

    boolean yieldIfContendedSafely();

    void setTransactionSuccessful();

    Cursor query(String query);

    boolean isWriteAheadLoggingEnabled();

    void disableWriteAheadLogging();

    Cursor query(SqliteQuery sqliteQuery);

    String getPath();

    int getVersion();

    boolean isOpen();

    boolean isReadOnly();

    boolean isDatabaseIntegrityOk();

    void beginTransaction();

    boolean isOpenOrClosing();

    void setMaximumSize(long numBytes);

    List<Pair<String, String>> getAttachedDbs();

    void beginTransactionNonExclusive();

    void execSQL(String sql);

    void setVersion(int version);
}
