package com.dalvavio.smsec.core.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Store of spam protection: the quarantine of blocked calls and messages, and the allow and block
 * lists of numbers, contacts and contact groups.
 */
public final class SpamCallLogStore extends SQLiteOpenHelper {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_MMS = "mms";

    private static final String TABLE_CALLS = "blocked_calls";
    private static final String TABLE_MESSAGES = "blocked_messages";
    private static final String TABLE_NUMBERS = "spam_numbers";

    private static SpamCallLogStore instance;

    private SpamCallLogStore(Context context) {
        super(context, "spamprotection.db", null, 1);
    }

    public static synchronized SpamCallLogStore getInstance(Context context) {
        if (instance == null) {
            instance = new SpamCallLogStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CALLS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, time INTEGER, reason INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, time INTEGER, reason INTEGER, body TEXT, mms INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_NUMBERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, allow INTEGER, type INTEGER, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 only
    }

    public synchronized long addBlockedCall(String number, long time, int reason) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_NUMBER, number);
        values.put(COLUMN_TIME, time);
        values.put(COLUMN_REASON, reason);
        return getWritableDatabase().insert(TABLE_CALLS, null, values);
    }

    public synchronized long addBlockedMessage(String number, long time, int reason, String body, boolean mms) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_NUMBER, number);
        values.put(COLUMN_TIME, time);
        values.put(COLUMN_REASON, reason);
        values.put(COLUMN_BODY, body);
        values.put(COLUMN_MMS, mms ? 1 : 0);
        return getWritableDatabase().insert(TABLE_MESSAGES, null, values);
    }

    /**
     * Blocked calls, newest first.
     */
    public synchronized Cursor getBlockedCalls() {
        return getReadableDatabase().query(TABLE_CALLS, null, null, null, null, null, COLUMN_TIME + " DESC");
    }

    /**
     * Blocked messages, newest first.
     */
    public synchronized Cursor getBlockedMessages() {
        return getReadableDatabase().query(TABLE_MESSAGES, null, null, null, null, null, COLUMN_TIME + " DESC");
    }

    public synchronized boolean deleteCall(long id) {
        return getWritableDatabase().delete(TABLE_CALLS, COLUMN_ID + "=?", new String[]{String.valueOf(id)}) > 0;
    }

    public synchronized boolean deleteMessage(long id) {
        return getWritableDatabase().delete(TABLE_MESSAGES, COLUMN_ID + "=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Number of blocked calls and messages.
     */
    public synchronized long getEntryCount() {
        final SQLiteDatabase db = getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_CALLS) + DatabaseUtils.queryNumEntries(db, TABLE_MESSAGES);
    }

    /**
     * Deletes every blocked call and message; the number lists stay.
     */
    public synchronized void clearAll() {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_CALLS, null, null);
        db.delete(TABLE_MESSAGES, null, null);
    }

    /**
     * The entries of the allow list (allow true) or of the block list.
     */
    public synchronized List<PhoneNumbers.Entry> getNumberEntries(boolean allow) {
        final List<PhoneNumbers.Entry> entries = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_NUMBERS, new String[]{"type", "value"}, "allow=?",
                new String[]{allow ? "1" : "0"}, null, null, COLUMN_ID)) {
            while (c.moveToNext()) {
                entries.add(new PhoneNumbers.Entry(c.getString(1), PhoneNumbers.Type.map(c.getInt(0))));
            }
        }
        return entries;
    }

    /**
     * Adds the entry to the list unless it is there already.
     */
    public synchronized boolean addNumberEntry(boolean allow, PhoneNumbers.Entry entry) {
        final String[] args = {allow ? "1" : "0", String.valueOf(entry.getType().id()), entry.getValue()};
        if (DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NUMBERS, "allow=? AND type=? AND value=?", args) > 0) {
            return false;
        }
        final ContentValues values = new ContentValues();
        values.put("allow", allow ? 1 : 0);
        values.put("type", entry.getType().id());
        values.put("value", entry.getValue());
        return getWritableDatabase().insert(TABLE_NUMBERS, null, values) >= 0;
    }

    public synchronized boolean removeNumberEntry(boolean allow, PhoneNumbers.Entry entry) {
        return getWritableDatabase().delete(TABLE_NUMBERS, "allow=? AND type=? AND value=?",
                new String[]{allow ? "1" : "0", String.valueOf(entry.getType().id()), entry.getValue()}) > 0;
    }
}
