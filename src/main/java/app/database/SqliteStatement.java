/*
 * Adds the ways to run a compiled statement with its bound arguments.
 */
package app.database;

public interface SqliteStatement extends SqliteProgram {
    int executeUpdateDelete();

    void execute();

    long executeInsert();
}
