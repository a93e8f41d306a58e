/*
 * Creates the one-table SQLite database in which EntryStore keeps manifest entries.
 */
package sdds3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SddsDatabaseHelper extends SQLiteOpenHelper {

    public SddsDatabaseHelper (Context context) {
        // Schema version 1: SQLiteOpenHelper calls onUpgrade only when the version given here is
        // higher than the one stored in the file.
        super (context, "SDDS3_DATABASE.sqlite", null, 1);
    }

    @Override
    public void onCreate (SQLiteDatabase db) {
        // The column names match the keys that insertEntry puts. Every column is NOT NULL, so a
        // row with a null value is rejected and SQLiteDatabase.insert returns -1 instead of adding
        // it.
        String creationSql = "create table SDDS3_ENTRIES(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "filename TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "sha TEXT NOT NULL, " +
                "version TEXT NOT NULL, " +
                "nonce TEXT NOT NULL, " +
                "md5 TEXT NOT NULL, " +
                "timestamp TEXT NOT NULL" +
                ");";

        db.execSQL (creationSql);
    }

    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing
    }
}
