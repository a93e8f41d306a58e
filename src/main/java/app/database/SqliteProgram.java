/*
 * Binds positional parameter values to a compiled SQL program, and clears them so it can be
 * reused.
 */
package app.database;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
    void bindString(int index, String value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);

    void clearBindings();
}
