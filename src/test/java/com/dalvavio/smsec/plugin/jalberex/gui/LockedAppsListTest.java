package com.dalvavio.smsec.plugin.jalberex.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.AuthorizeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import app.protect.AuthorizationCache;
import app.protection.AppPassword;
import app.protection.AuthorizeIntentFactory;
import app.protection.JalbeRexManager;
import app.protection.JalbeRexProvider;
import app.protection.ViewIds;
import zaldetra.ProtectionWatchdog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockedAppsListTest {

    private static final String MAIL = "com.example.mail";

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws InterruptedException {
        StoreReset.reset();
        stopEngine();
    }

    @After
    public void tearDown() throws InterruptedException {
        stopEngine();
        ReflectionHelpers.setStaticField(JalbeRexManager.class, "active", false);
        AuthorizationCache.getInstance().clearAll();
        StoreReset.reset();
    }

    /** The engine's singletons hold the context of the test that started it; a lock screen left open pauses it. */
    private static void stopEngine() throws InterruptedException {
        AuthorizeActivity.setAuthorized(false);
        ProtectionWatchdog watchdog = ReflectionHelpers.getStaticField(ProtectionWatchdog.class, "instance");
        if (watchdog != null) {
            watchdog.stopWatchdog(true);
            if (watchdog.getThread() != null) {
                watchdog.getThread().join(20000);
            }
        }
        ReflectionHelpers.setStaticField(ProtectionWatchdog.class, "instance", null);
        ReflectionHelpers.setStaticField(JalbeRexProvider.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AuthorizeIntentFactory.class, "INSTANCE", null);
    }

    private void installLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MainActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /** Opens the settings, waits for the app rows and taps the row of the given app. */
    private void toggleAppInSettings(String label) throws InterruptedException {
        ActivityController<JalbeRexSettingsActivity> controller = Robolectric.buildActivity(JalbeRexSettingsActivity.class).setup();
        RecyclerView list = controller.get().findViewById(ViewIds.advancedContainer).findViewById(com.dalvavio.smsec.R.id.recycler_list);
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView appSwitch = list.getChildAt(c).findViewById(ViewIds.appSwitch);
                if (appSwitch != null && label.contentEquals(appSwitch.getText())) {
                    row = list.getChildAt(c);
                }
            }
        }
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /** Brings the app to the front, as the usage statistics report it, and returns the lock screen started for it. */
    private Intent openApp(String packageName, long waitMillis) throws InterruptedException {
        ShadowUsageStatsManager usageStats = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        usageStats.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setClass(packageName + ".MainActivity")
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(context).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(20);
            } else if (started.getComponent() != null
                    && AuthorizeActivity.class.getName().equals(started.getComponent().getClassName())
                    && packageName.equals(((ProtectedApp) started.getSerializableExtra("protectedapp")).getPackageName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void appChosenInTheSettingsAsksForThePinUntilItIsUnchosen() throws InterruptedException {
        AppPassword.setPassword(context, "4711");
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, JalbeRexMode.ALWAYS.getInteger());
        installLauncherApp(MAIL, "Mail");
        JalbeRexManager.start(context);

        toggleAppInSettings("Mail");
        assertNotNull(openApp(MAIL, 15000));

        toggleAppInSettings("Mail");
        // lock screens the engine started before it reloaded the settings do not count
        Thread.sleep(4000);
        shadowOf(context).clearNextStartedActivities();
        assertNull(openApp(MAIL, 3000));
    }
}
