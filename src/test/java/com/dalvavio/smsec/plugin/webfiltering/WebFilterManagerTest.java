package com.dalvavio.smsec.plugin.webfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.ui.BrowserWarningActivity;
import com.dalvavio.sxl4.stub.Sxl4LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The allow/block decision per URL: the allow and block lists decide before any lookup (the
 * category lookup is in WebAccessibilityServiceTest, an unreachable lookup in BlockPageTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFilterManagerTest {

    private Sxl4LookupServer server;
    private Application app;

    /**
     * Empties the stores and the filter's singletons (they outlive a test in Robolectric's class loader,
     * bound to the former application), starts the lookup stand-in with these entries, points the app
     * at it and accepts the EULA.
     */
    public static Sxl4LookupServer startLookup(Application app, String... entries) throws IOException {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(WebFilterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UrlResultCache.class, "instance", null);
        Sxl4LookupServer server = new Sxl4LookupServer(Arrays.asList(entries), 0);
        System.setProperty("sxl4.lookup.url", server.getUrl());
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
        return server;
    }

    public static void stopLookup(Sxl4LookupServer server) {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(WebFilterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UrlResultCache.class, "instance", null);
        System.clearProperty("sxl4.lookup.url");
        server.close();
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = startLookup(app, "http://casino.test/;16;1;", "http://news.test/;27;1;");
        SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        prefs.putString(SmSecPreferences.Preferences.PREF_WEBFILTERING_WHITELIST, "*.allowed.test");
        prefs.putString(SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST, "blocked.test");
        WebFilterHelper2.setCategoryMode(app, WebFilterCategories.GAMBLING, FilterMode.MAXIMAL);
    }

    @After
    public void tearDown() {
        stopLookup(server);
    }

    private Intent check(WebFilterManager manager, String url) {
        manager.checkSingleItem(new WebFilterScanItem(SupportedBrowser.CHROME_BROWSER, url, System.currentTimeMillis(), false));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void allowAndBlockListsDecideWithoutALookup() {
        WebFilterManager manager = WebFilterManager.getInstance(app);
        manager.startFiltering(Looper.getMainLooper());

        assertNull(check(manager, "http://www.allowed.test/page"));
        Intent blocked = check(manager, "http://blocked.test/");
        assertEquals(BrowserWarningActivity.class.getName(), blocked.getComponent().getClassName());
        assertTrue(((WebFilterScanItem) blocked.getSerializableExtra("webscanresult")).isBlackListed());
        assertEquals(0, server.getRequests().size());
        manager.stopFiltering();
    }

    @Test
    public void aWildcardBlockListEntryBlocksEveryHostNotAllowed() {
        SmSecPreferences.getInstance(app).putString(SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST, "*");
        WebFilterManager manager = WebFilterManager.getInstance(app);
        manager.startFiltering(Looper.getMainLooper());

        assertNull(check(manager, "http://www.allowed.test/page"));
        Intent blocked = check(manager, "http://news.test/");
        assertEquals(BrowserWarningActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(0, server.getRequests().size());
        manager.stopFiltering();
    }

    @Test
    public void urlScanTaskReportsListAndEngineResults() throws Exception {
        AtomicReference<UrlScanResult> found = new AtomicReference<>();
        WebFilterCallback callback = new WebFilterCallback() {
            @Override
            public void onScanFinished(UrlScanResult result) {
                found.set(result);
            }

            @Override
            public void onScanFailed(String url) {
            }
        };
        new UrlScanTask("http://blocked.test/", callback, app).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UrlScanResult.ResultSource.BLACKLIST, found.get().getResultSource());
        assertFalse(found.get().isClean());

        new UrlScanTask("http://casino.test/", callback, app).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UrlScanResult.ResultSource.ENGINE, found.get().getResultSource());
        assertTrue(found.get().isClean());
        assertEquals(WebFilterCategories.GAMBLING, found.get().getCategory());
    }
}
