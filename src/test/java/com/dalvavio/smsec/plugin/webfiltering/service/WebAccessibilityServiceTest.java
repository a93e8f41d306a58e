package com.dalvavio.smsec.plugin.webfiltering.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterManager;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterManagerTest;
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


/**
 * The URL typed into the browser's address bar reaches the web filter: a gambling site, with that
 * category blocked, gets the block page; an allowed site passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAccessibilityServiceTest {

    private Sxl4LookupServer server;
    private Application app;
    private WebFilterManager manager;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = WebFilterManagerTest.startLookup(app, "http://casino.test/;16;1;", "http://news.test/;27;1;");
        WebFilterHelper2.setCategoryMode(app, WebFilterCategories.GAMBLING, FilterMode.MAXIMAL);
        manager = WebFilterManager.getInstance(app);
        manager.startFiltering(Looper.getMainLooper());
    }

    @After
    public void tearDown() {
        manager.stopFiltering();
        WebFilterManagerTest.stopLookup(server);
    }

    private Intent type(WebAccessibilityService service, String text) throws InterruptedException {
        return type(service, text, "com.android.chrome:id/url_bar");
    }

    private Intent type(WebAccessibilityService service, String text, String viewId) throws InterruptedException {
        AccessibilityNodeInfo urlBar = AccessibilityNodeInfo.obtain();
        urlBar.setClassName("android.widget.EditText");
        urlBar.setViewIdResourceName(viewId);
        urlBar.setText(text);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        event.setPackageName("com.android.chrome");
        event.setClassName("android.widget.EditText");
        shadowOf(event).setSourceNode(urlBar);
        service.onAccessibilityEvent(event);

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(30);
            }
        }
        return started;
    }

    @Test
    public void gamblingSiteInTheAddressBarGetsTheBlockPageAndANewsSitePasses() throws Exception {
        WebAccessibilityService service = Robolectric.setupService(WebAccessibilityService.class);

        Intent blocked = type(service, "casino.test");
        assertNotNull(blocked);
        assertEquals(BrowserWarningActivity.class.getName(), blocked.getComponent().getClassName());

        assertNull(type(service, "news.test"));
        assertEquals(2, server.getRequests().size());
    }

    @Test
    public void anAddressBarWithoutAViewIdIsCheckedByItsText() throws Exception {
        WebAccessibilityService service = Robolectric.setupService(WebAccessibilityService.class);

        Intent blocked = type(service, "casino.test", null);
        assertNotNull(blocked);
        assertEquals(BrowserWarningActivity.class.getName(), blocked.getComponent().getClassName());
    }
}
