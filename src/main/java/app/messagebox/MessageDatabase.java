package app.messagebox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The messages the management server sent to the user (command ShowMsgBox), newest first.
 */
public class MessageDatabase extends SQLiteOpenHelper {

    private static final String DATABASE = "messages.db";
    private static final String TABLE = "messages";

    public MessageDatabase(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, "
                + "date INTEGER, read INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return the row id of the new message
     */
    public long insertMessage(String title, String body, long date, int read) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * @return all messages with the columns _id, title, body, date and read
     */
    public Cursor getMessages() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "date DESC");
    }

    /**
     * Drops all messages.
     */
    public void recreateTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public static int countAllMessages(Context context) {
        return count(context, null);
    }

    public static int countAllUnreadMessages(Context context) {
        return count(context, "read = 0");
    }

    private static int count(Context context, String selection) {
        MessageDatabase database = new MessageDatabase(context);
        try {
            return (int) DatabaseUtils.queryNumEntries(database.getReadableDatabase(), TABLE, selection);
        } finally {
            database.close();
        }
    }
}
