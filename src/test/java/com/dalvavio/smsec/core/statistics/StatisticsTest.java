package com.dalvavio.smsec.core.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** The statistics singleton keeps its database open beyond a test (a web filter test's rows, say). */
    @Before
    @After
    public void resetStatistics() {
        ReflectionHelpers.setStaticField(ScanStatistics.class, "instance", null);
    }

    private static int count(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void recordsScansResultsAndWebFilterEvents() {
        ScanStatistics stats = ScanStatistics.getInstance();
        stats.writeScanCount(context, ScanStatistics.ScanType.ON_INSTALL);
        stats.writeScanCount(context, ScanStatistics.ScanType.FULL_DEVICE);
        stats.writeScanResult(context, 5, 0, 1, 2);
        WebFilteringStats.recordBlacklisted(context);
        WebFilteringStats.recordWebType(context, -1, false);

        SQLiteDatabase db = stats.getDatabase(context);
        assertEquals(1, count(db, "SELECT count(*) FROM scanCounter WHERE scanType = 2 AND timestamp > datetime('now', '-1 minutes')"));
        assertEquals(8, count(db, "SELECT clean + lowRep + pua + malicious FROM scanResult"));
        assertEquals(1, count(db, "SELECT count(*) FROM webfiltering WHERE blacklisted = 1 AND alert = 1"));
        assertEquals(1, count(db, "SELECT count(*) FROM webfiltering WHERE type IS NULL AND alert = 0"));
    }

    @Test
    public void dropsEntriesOlderThan84Days() {
        ScanStatistics stats = ScanStatistics.getInstance();
        SQLiteDatabase db = stats.getDatabase(context);
        db.execSQL("INSERT INTO scanCounter (scanType, timestamp) VALUES (1, datetime('now', '-85 days'))");
        db.execSQL("INSERT INTO scanCounter (scanType, timestamp) VALUES (1, datetime('now', '-83 days'))");
        stats.writeScanCount(context, ScanStatistics.ScanType.FULL_DEVICE);
        assertEquals(0, count(db, "SELECT count(*) FROM scanCounter WHERE timestamp < datetime('now', '-84 days')"));
        assertEquals(1, count(db, "SELECT count(*) FROM scanCounter WHERE timestamp < datetime('now', '-80 days')"));
    }
}
