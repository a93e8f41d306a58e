package com.dalvavio.smsec.ui.linkchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.sxl4.stub.Sxl4LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import linkchecker.LinkCheckerSettings;

/**
 * A VIEW intent for an http(s) link is scanned; a clean link opens in the chosen browser, a bad one
 * gets a warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkCheckerActivityTest {

    private Sxl4LookupServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new Sxl4LookupServer(Arrays.asList("http://malware.test/download;34;4;Mal/Phish-A"), 0);
        System.setProperty("sxl4.lookup.url", server.getUrl());
        app = ApplicationProvider.getApplicationContext();
        LinkCheckerSettings.setEnabled(app, true);
        LinkCheckerSettings.setDefaultBrowser(app, "com.android.chrome");
    }

    @After
    public void tearDown() {
        System.clearProperty("sxl4.lookup.url");
        server.close();
    }

    /** Runs the main looper until the scan has answered, at most five seconds. */
    private LinkCheckerActivity open(String link) throws InterruptedException {
        LinkCheckerActivity activity = Robolectric.buildActivity(LinkCheckerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing()
                && activity.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void cleanRedirectLinkIsUnwrappedScannedAndOpenedInTheChosenBrowser() throws Exception {
        LinkCheckerActivity activity = open("https://www.google.com/url?q=http://clean.test/page");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("http://clean.test/page"), opened.getData());
        assertEquals("com.android.chrome", opened.getPackage());
        assertTrue(activity.isFinishing());
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void maliciousLinkIsNotOpenedButWarnedAbout() throws Exception {
        LinkCheckerActivity activity = open("http://malware.test/download");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
