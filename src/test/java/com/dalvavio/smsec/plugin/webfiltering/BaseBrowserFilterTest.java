package com.dalvavio.smsec.plugin.webfiltering;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.QueryOnlyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The browser history that the per-browser filters read: each visited page is handed on once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBrowserFilterTest {

    /** A browser's history table, queried as the browser's provider would. */
    public static class History extends QueryOnlyProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE bookmarks (url TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("bookmarks", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("bookmarks", null, values);
            return uri;
        }
    }

    private static void visit(History history, String url, long date) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("date", date);
        history.insert(null, values);
    }

    @Test
    public void eachVisitedPageIsHandedOnOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        History history = Robolectric.setupContentProvider(History.class, "browser");
        BaseBrowserFilter filter = new BaseBrowserFilter();
        long now = System.currentTimeMillis();

        visit(history, "http://first.test/", now - 500);
        visit(history, "http://second.test/", now - 400);
        assertEquals(2, filter.queryNewPages(app).size());

        // the history changes again without a new visit
        assertEquals(0, filter.queryNewPages(app).size());
    }
}
