package com.dalvavio.smsec.plugin.webfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.QueryOnlyProvider;
import com.dalvavio.smsec.plugin.webfiltering.ui.BrowserWarningActivity;
import com.dalvavio.sxl4.stub.Sxl4LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * With Samsung's Secure Browser installed, registering its filter starts its watchdog, which reads
 * the browser's history while the browser is in front and hands new pages to the filter.
 * WebFilterManager.startFiltering registers the per-browser filters only below Android 6
 * (WebFilterHelper2.usesGenericFilter), and Robolectric here runs Android 15, so the test makes
 * that registration itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureBrowserWatchdogTest {

    /** The browser's history: one page, visited just before the first query. */
    public static class History extends QueryOnlyProvider {
        private long visited;

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (visited == 0) {
                visited = System.currentTimeMillis() - 100;
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"url", "date"});
            cursor.addRow(new Object[] {"http://casino.test/", visited});
            return cursor;
        }
    }

    private Sxl4LookupServer server;
    private Application app;
    private WebFilterManager manager;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = WebFilterManagerTest.startLookup(app, "http://casino.test/;16;1;");
        ReflectionHelpers.setStaticField(SecureBrowserWatchdog.class, "instance", null);
        WebFilterHelper2.setCategoryMode(app, WebFilterCategories.GAMBLING, FilterMode.MAXIMAL);
    }

    @After
    public void tearDown() throws Exception {
        manager.stopFiltering();
        SecureBrowserFilter.getInstance().unregisterObserver(app);
        SecureBrowserWatchdog watchdog = SecureBrowserWatchdog.getInstance(app);
        for (int i = 0; i < 100 && (Boolean) ReflectionHelpers.getField(watchdog, "started"); i++) {
            Thread.sleep(30);
        }
        ReflectionHelpers.setStaticField(SecureBrowserWatchdog.class, "instance", null);
        WebFilterManagerTest.stopLookup(server);
    }

    @Test
    public void pageInTheSecureBrowsersHistoryGetsTheBlockPageWhileTheBrowserIsInFront() throws Exception {
        String browser = SupportedBrowser.SECURE_BROWSER.getPackageName();
        PackageInfo installed = new PackageInfo();
        installed.packageName = browser;
        shadowOf(app.getPackageManager()).installPackage(installed);
        Robolectric.setupContentProvider(History.class, "com.sec.android.app.sbrowser.browser");
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(browser).setFirstTimeStamp(now - 5000)
                        .setLastTimeStamp(now).setLastTimeUsed(now).build());

        manager = WebFilterManager.getInstance(app);
        manager.startFiltering(Looper.getMainLooper());
        SecureBrowserFilter.getInstance().registerObserver(app, manager, Looper.getMainLooper());

        // the watchdog starts 5 s after the filter
        Intent blocked = null;
        for (int i = 0; i < 400 && blocked == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            blocked = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(blocked);
        assertEquals(BrowserWarningActivity.class.getName(), blocked.getComponent().getClassName());
    }
}
