package com.dalvavio.smsec.core.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.statistics.ScanStatistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import alertmanager.AlertManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataStoreTest {

    private Context context;
    private SqliteDataStore store;

    @Before
    public void setUp() {
        StoreReset.reset();
        context = ApplicationProvider.getApplicationContext();
        store = StoreReset.open(context);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void createsTheSchemaAndCompletesInit() {
        assertEquals(27, store.getDbVersion());
        assertTrue(DataStore.isInitComplete(context));
        assertFalse(SmSecPreferences.isDbUpdatePending(context));
        assertTrue(store.isRescanListEmpty());
        assertEquals(0, store.getAllowListCount());
    }

    @Test
    public void countsAlertsAndBroadcastsTheChange() {
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("alert.manager.state.changed"));

        assertFalse(AlertManager.isAlertRegistered(context, EAlertItemDb.PUA_FOUND));
        AlertManager.incrementAlertItem(context, EAlertItemDb.PUA_FOUND);
        AlertManager.incrementAlertItem(context, EAlertItemDb.PUA_FOUND);
        assertEquals(2, store.getAlertCount(EAlertItemDb.PUA_FOUND.getAlertIdDb()));
        assertTrue(AlertManager.refreshState(context));

        AlertManager.unregisterAlertItem(context, EAlertItemDb.PUA_FOUND);
        assertEquals(1, store.getAlertCount(EAlertItemDb.PUA_FOUND.getAlertIdDb()));
        AlertManager.setAlertCount(context, EAlertItemDb.PUA_FOUND, 0);
        assertFalse(AlertManager.isAlertRegistered(context, EAlertItemDb.PUA_FOUND));
        assertFalse(AlertManager.refreshState(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, received.size());
    }

    @Test
    public void ignoredAlertsAreResetTogether() {
        AlertManager.registerAlertItem(context, EAlertItemDb.MALICIOUS_APP_FOUND);
        assertTrue(store.setAlertIgnored(EAlertItemDb.MALICIOUS_APP_FOUND.getAlertIdDb(), true));
        assertTrue(store.resetAlertIgnored());
        try (Cursor cursor = store.getAlertItems()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(0, cursor.getInt(DataStore.TableColumn.ALERT_IGNORE.getColumnIndex(cursor)));
        }
    }

    @Test
    public void keepsQuarantineAllowListUrlsAndRescans() {
        long key = store.addQuarantineEntry("com.example.bad", "fp", "EICAR-AV-Test", 100);
        assertNotEquals(-1, key);
        try (Cursor cursor = store.getQuarantineList()) {
            assertTrue(cursor.moveToFirst());
            assertEquals("com.example.bad", cursor.getString(DataStore.TableColumn.THREAT_IDENTIFIER.getColumnIndex(cursor)));
            assertEquals((int) key, cursor.getInt(DataStore.TableColumn.ID.getColumnIndex(cursor)));
        }
        assertTrue(store.deleteQuarantineEntry((int) key));

        store.addAllowListEntry("com.example.app", DataStore.AllowListEntryOriginator.USER);
        store.addAllowListEntry("com.example.app", DataStore.AllowListEntryOriginator.USER);
        store.addAllowListEntry("com.example.other", DataStore.AllowListEntryOriginator.SMC_ADMIN);
        assertTrue(store.isInAllowList("com.example.app"));
        assertEquals(2, store.getAllowListCount());
        store.clearAllowListForOriginator(DataStore.AllowListEntryOriginator.SMC_ADMIN);
        assertFalse(store.isInAllowList("com.example.other"));

        assertTrue(store.addUrlIgnore("http://example.com", 3, 2));
        assertTrue(store.addUrlIgnore("http://example.com", 3, 2));
        assertEquals(1, store.getUrlIgnoreCount());
        store.deleteUrlIgnore("http://example.com");
        assertEquals(0, store.getUrlIgnoreCount());

        store.addRescanEntry("com.example.app");
        store.addRescanEntry("com.example.app");
        assertEquals(Arrays.asList("com.example.app"), store.getRescanList());
        store.removeRescanEntries(Arrays.asList("com.example.app"));
        assertTrue(store.isRescanListEmpty());
    }

    @Test
    public void logsEventsAndClearsOnlyTheSystemLog() {
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APPLICATION, "Scan finished");
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SCAN_DONE, "done");
        try (Cursor cursor = store.queryAll()) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Scan finished", cursor.getString(cursor.getColumnIndexOrThrow("description")));
        }
        assertTrue(store.getLastScanTime() > 0);
        assertTrue(store.clearLog());
        try (Cursor cursor = store.queryAll()) {
            assertEquals(0, cursor.getCount());
        }
        assertTrue(store.getLastScanTime() > 0);
    }

    @Test
    public void exportsTheLogAsText() throws Exception {
        assertEquals(null, com.dalvavio.smsec.core.datastore.log.LogExporter.exportLog(context));
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_BACKUP, "Settings exported");
        java.io.File file = com.dalvavio.smsec.core.datastore.log.LogExporter.exportLog(context);
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Backup; "));
        assertTrue(text, text.contains("; Settings exported"));
        // the export itself is logged for the next one
        try (Cursor cursor = store.queryAll()) {
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void cleanUpDeletesOnlyExpiredStatistics() {
        ReflectionHelpers.setStaticField(ScanStatistics.class, "instance", null);
        SQLiteDatabase db = ScanStatistics.getInstance().getDatabase(context);
        db.execSQL("INSERT INTO scanCounter (scanType, timestamp) VALUES (1, datetime('now', '-85 days'))");
        db.execSQL("INSERT INTO scanCounter (scanType, timestamp) VALUES (1, datetime('now', '-83 days'))");
        db.execSQL("INSERT INTO permissionHistory (timestamp) VALUES (datetime('now', '-22 days'))");
        db.execSQL("INSERT INTO permissionHistory (timestamp) VALUES (datetime('now', '-20 days'))");

        DataStoreUtils.cleanUp();

        assertEquals(1, DatabaseUtils.queryNumEntries(db, "scanCounter"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "permissionHistory"));
        ReflectionHelpers.setStaticField(ScanStatistics.class, "instance", null);
    }
}
