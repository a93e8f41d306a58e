package com.dalvavio.smsec.plugin.webfiltering.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.OnTopBrowserWatchdog;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterManager;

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
 * A browser coming to the front makes the accessibility service start the web-filtering service
 * through WebFilterServiceStarter; the service filters and shows its ongoing notification while
 * the browser is in front, and its watchdog removes it once the browser is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFilteringServiceTest {

    @Before
    public void setUp() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(WebFilterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OnTopBrowserWatchdog.class, "instance", null);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
        System.clearProperty("device.mode");
        WebFilterManager.getInstance(ApplicationProvider.getApplicationContext()).stopFiltering();
        ReflectionHelpers.setStaticField(WebFilterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OnTopBrowserWatchdog.class, "instance", null);
    }

    private static boolean notificationShown(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(12042022) != null;
    }

    private static void chromeToFront(WebAccessibilityService service) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.chrome");
        event.setClassName("org.chromium.chrome.browser.ChromeTabbedActivity");
        event.setEventTime(1000);
        shadowOf(event).setSourceNode(AccessibilityNodeInfo.obtain());
        service.onAccessibilityEvent(event);
    }

    @Test
    public void browserInFrontStartsTheServiceWhichFiltersWithItsNotificationUntilTheBrowserIsGone() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED, true);
        WebFilterHelper2.setCategoryMode(app, WebFilterCategories.GAMBLING, FilterMode.MAXIMAL);
        WebAccessibilityService accessibility = Robolectric.setupService(WebAccessibilityService.class);

        // outside the special device mode a background start is refused
        chromeToFront(accessibility);
        assertNull(shadowOf(app).getNextStartedService());

        System.setProperty("device.mode", "100");
        ReflectionHelpers.setField(accessibility, "lastSyncTime", 0L);
        chromeToFront(accessibility);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WebFilteringService.class.getName(), start.getComponent().getClassName());
        WebFilteringService service = Robolectric.buildService(WebFilteringService.class, start).create()
                .startCommand(0, 1).get();
        for (int i = 0; i < 100 && ReflectionHelpers.getField(service, "serviceReceiver") == null; i++) {
            Thread.sleep(30);
        }

        chromeToFront(accessibility);
        ShadowLooper.idleMainLooper();
        assertTrue(notificationShown(app));

        // usage stats show the launcher in front: the watchdog reports the browser closed
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.android.launcher3").setFirstTimeStamp(now - 5000)
                        .setLastTimeStamp(now).setLastTimeUsed(now).build());
        for (int i = 0; i < 100 && notificationShown(app); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(notificationShown(app));
    }
}
