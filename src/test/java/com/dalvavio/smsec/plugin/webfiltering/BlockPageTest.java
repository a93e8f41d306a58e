package com.dalvavio.smsec.plugin.webfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirementsTest;
import com.dalvavio.smsec.plugin.webfiltering.ui.BrowserWarningActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.UnavailableWarningActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivityTest;
import com.dalvavio.sxl4.stub.Sxl4LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;

/**
 * The block page's buttons: Continue lets the page through for now and reopens it, OK (back)
 * returns the browser to the last clean page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockPageTest {

    private Sxl4LookupServer server;
    private Application app;
    private WebFilterManager manager;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = WebFilterManagerTest.startLookup(app, "http://phish.test/;34;4;Mal/Phish-A", "http://news.test/;27;1;");
        SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        // a cloud policy asks for the site log; enrolment made its folder
        prefs.putString(SmSecPreferences.Preferences.PREF_WEBFILTERING_EVENT_REPORTING, "blockAndWarn");
        new File(app.getFilesDir(), "temp").mkdirs();
        WebFilterHelper2.setFilterMode(app, FilterMode.MINIMAL);
        manager = WebFilterManager.getInstance(app);
        manager.startFiltering(Looper.getMainLooper());
        assertNull(check("http://news.test/"));
    }

    @After
    public void tearDown() {
        manager.stopFiltering();
        WebFilterManagerTest.stopLookup(server);
    }

    private Intent check(String url) {
        manager.checkSingleItem(new WebFilterScanItem(SupportedBrowser.CHROME_BROWSER, url, System.currentTimeMillis(), false));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Shows the page the filter started and presses one of its buttons. */
    private Activity press(Class<? extends Activity> page, Intent started, int button) {
        assertEquals(page.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, started).setup().get();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        return activity;
    }

    @Test
    public void continueLogsTheVisitLetsThePageThroughAndReopensIt() throws Exception {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.android.chrome").setFirstTimeStamp(now - 5000)
                        .setLastTimeStamp(now).setLastTimeUsed(now).build());
        Activity page = press(BrowserWarningActivity.class, check("http://phish.test/"), AlertDialog.BUTTON_POSITIVE);
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("http://phish.test/"), reopened.getData());
        assertEquals("com.android.chrome", reopened.getPackage());
        assertTrue(page.isFinishing());
        assertTrue(MaliciousSiteLog.getInstance().readLog(app).toString().contains("proceeded"));
        // let through while the browser stays in front: no second warning
        assertNull(check("http://phish.test/"));
    }

    @Test
    public void okOnTheUnavailableWarningReturnsToTheLastCleanPage() {
        // with web filtering on, the user turns "warn when unavailable" on; filtering starts again with it
        WebFilterRequirementsTest.turnOnAccessibilityService(app);
        WebfilterSettingsActivity settings = Robolectric.buildActivity(WebfilterSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) settings.getSupportFragmentManager().getFragments().get(0).getView();
        View row = WebfilterSettingsActivityTest.rowTitled(list, app.getString(R.string.wf_action_on_unavailable_text));
        WebfilterSettingsActivityTest.tap(list, row.findViewById(WebFilterIds.toggle));
        manager.stopFiltering();
        manager.startFiltering(Looper.getMainLooper());

        server.close();
        Activity page = press(UnavailableWarningActivity.class, check("http://down.test/"), AlertDialog.BUTTON_NEGATIVE);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("http://news.test/"), back.getData());
        assertTrue(page.isFinishing());
    }
}
