/*
 * Keeps a record of received manifest entries in the SDDS3_ENTRIES SQLite table and answers
 * version questions from it. openDatabase must run before any other method, because it is what
 * assigns the database field. saveManifestEntry pulls the timestamp and manifest MD5 out of the
 * entry's header and passes them, with the entry's other fields, to insertEntry. hasNewerVersion
 * reads back every stored version for a name through queryValues and compares each one with
 * isVersionAtLeast.
 */
package sdds3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EntryStore {

    private final Context context;
    protected SQLiteDatabase database;

    public EntryStore(Context context) {
        this.context = context;
    }

    public void close () {
        database.close ();
    }

    /**
     * Returns the queryParameter column of each row whose queryColumn equals matches, newest
     * first. Only matches is bound as an argument; both column names go into the SQL text as
     * given. Because timestamp is a TEXT column, the order comes from string comparison. When no
     * rows match, the result is an empty list; try-with-resources closes the cursor.
     */
    public List<String> queryValues (String queryParameter, String queryColumn, String matches) {
        List<String> result = new ArrayList<>();

        try (Cursor cursor = database.query("SDDS3_ENTRIES", new String[] {queryParameter},
                queryColumn + "=?", new String[] {matches}, null, null, "timestamp DESC")) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndexOrThrow(queryParameter)));
            }
        }

        return result;
    }

    public void insertEntry (String filename, String name, String sha, String version, String nonce, String md5, String timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("filename", filename);
        cv.put("name", name);
        cv.put("sha", sha);
        cv.put("version", version);
        cv.put("nonce", nonce);
        cv.put("md5", md5);
        cv.put("timestamp", timestamp);

        database.insert("SDDS3_ENTRIES", null, cv);
    }

    public void saveManifestEntry(ManifestEntry entry) {
        String header = entry.getHeader();

        // The timestamp runs from just after "timestamp=" to the next space, and the MD5 is
        // everything after "manifest_md5=" up to the end, so the MD5 must come last. For
        // "timestamp=42 manifest_md5=ab12" this gives timeStart 10, timeEnd 12, timestamp "42" and
        // md5 "ab12". If no space follows the timestamp, indexOf yields -1 and substring throws.
        int timeStart = header.indexOf("timestamp=") + "timestamp=".length();
        int timeEnd = header.indexOf(" ", timeStart);
        String timestamp = header.substring(timeStart, timeEnd);

        String md5 = header.substring(header.indexOf("manifest_md5=") + "manifest_md5=".length());

        insertEntry(entry.getFilename(), entry.getName(), entry.getSha(), entry.getVersion(), entry.getNonce(), md5, timestamp);
    }

    /**
     * Returns true when installed is equal to or newer than newVersion. Dot-separated parts are
     * compared left to right, numerically when both parse as ints and with String.compareTo
     * otherwise; the first difference decides. "1.10" against "1.9" gives true because 10 > 9.
     * "1.2a" against "1.2b" compares "2a" with "2b" as strings and gives false. "1.2" against
     * "1.2.1" is equal on the overlap, so the longer string wins and the result is false.
     */
    protected boolean isVersionAtLeast (String installed, String newVersion) {
        if (installed.equals (newVersion)) {
            return true;
        }

        // they may differ in length, we will just compare on the overlap

        String[] a = installed.split("\\.");
        String[] b = newVersion.split("\\.");

        int iterationCount = Math.min (a.length, b.length);
        for (int i = 0; i < iterationCount; ++i) {
            // parse as number, if possible -- else as string
            try {
                int compareA = Integer.parseInt (a[i]);
                int compareB = Integer.parseInt (b[i]);

                if (compareA < compareB) {
                    // definitely outdated
                    return false;
                }
                else if (compareA > compareB) {
                    // definitely newer
                    return true;
                }
            } catch (NumberFormatException ex) {
                int compare = a[i].compareTo (b[i]);

                if (compare < 0) {
                    // definitely outdated
                    return false;
                }
                else if (compare > 0) {
                    // definitely newer
                    return true;
                }
            }


            // no result for this iteration
        }

        // equal on the overlap: compare the overall string length
        return installed.length () >= newVersion.length ();
    }

    /**
     * True as soon as any stored version for the entry's name is at least the entry's version;
     * false when nothing is stored under that name.
     */
    public boolean hasNewerVersion (ManifestEntry entry) {
        for (String e : queryValues ("version", "name", entry.getName())) {
            if (isVersionAtLeast(e, entry.getVersion())) {
                return true;
            }
        }
        return false;
    }

    /**
     * SQLiteOpenHelper runs the helper's onCreate when the database file is new, so the table
     * exists once this returns.
     */
    public void openDatabase() {
        SddsDatabaseHelper helper = new SddsDatabaseHelper(context);
        this.database = helper.getWritableDatabase();
    }
}
