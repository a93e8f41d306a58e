package com.dalvavio.smsec.plugin.jalberex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.AuthorizeActivity;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.AuthorizeActivityPattern;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.AuthorizeActivityTest;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.AuthorizePinDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import app.protect.AuthorizationCache;
import app.protection.AppPassword;
import app.protection.AuthorizeIntentFactory;
import app.protection.JalbeRexManager;
import app.protection.JalbeRexProvider;
import app.protection.ViewIds;
import me.zhanghai.android.patternlock.PatternView.Cell;
import zaldetra.ProtectionWatchdog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockedAppsListTest {

    private static final String MAIL = "com.example.mail";
    private static final String CHAT = "com.example.chat";
    private static final List<Cell> PATTERN = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1), Cell.of(2, 2));

    private final Application context = ApplicationProvider.getApplicationContext();
    private ActivityController<JalbeRexSettingsActivity> settings;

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
        tapAppRow(controller, label);
    }

    /** Waits for the app rows of the open settings, taps the row of the given app and leaves the settings. */
    private static void tapAppRow(ActivityController<JalbeRexSettingsActivity> controller, String label) throws InterruptedException {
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
        return openApp(packageName, waitMillis, AuthorizeActivity.class);
    }

    private Intent openApp(String packageName, long waitMillis, Class<?> lockScreen) throws InterruptedException {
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
                    && lockScreen.getName().equals(started.getComponent().getClassName())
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

    /**
     * On a fresh install with Mail and Chat, a new user opens the settings, switches protection on,
     * grants the device admin rights and picks the lock type; returns the screen started to set it.
     */
    private ShadowActivity.IntentForResult switchProtectionOn(int lockTypeRow) {
        installLauncherApp(MAIL, "Mail");
        installLauncherApp(CHAT, "Chat");
        settings = Robolectric.buildActivity(JalbeRexSettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((SwitchCompat) JalbeRexSettingsActivityTest.row(settings.get(), 1).findViewById(ViewIds.item_switch)).setChecked(true);
        Intent admin = shadowOf(settings.get()).getNextStartedActivity();
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        settings.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.getLatestDialog().findViewById(lockTypeRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings.get()).getNextStartedActivityForResult();
    }

    /** Hands the result of the setup screen back to the settings, chooses Mail there and brings Mail to the front; returns its lock screen. */
    private Intent chooseMailAndOpenIt(ShadowActivity.IntentForResult setup, Activity setupScreen, Class<?> lockScreen) throws InterruptedException {
        assertTrue(setupScreen.isFinishing());
        shadowOf(settings.get()).receiveResult(setup.intent, shadowOf(setupScreen).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JalbeRexManager.isActive());
        tapAppRow(settings, "Mail");
        return openApp(MAIL, 15000, lockScreen);
    }

    private static void enterTwice(AlertDialog dialog, String password, String confirmation) {
        ((EditText) dialog.findViewById(com.dalvavio.smsec.R.id.et_password)).setText(password);
        ((EditText) dialog.findViewById(com.dalvavio.smsec.R.id.et_password2)).setText(confirmation);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinSetInTheSettingsLocksTheChosenAppOnly() throws InterruptedException {
        ShadowActivity.IntentForResult setPin = switchProtectionOn(ViewIds.selectionTypeZero);
        assertEquals(PasswordEnterDialogActivity.class.getName(), setPin.intent.getComponent().getClassName());
        PasswordEnterDialogActivity pinScreen = Robolectric.buildActivity(PasswordEnterDialogActivity.class, setPin.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        enterTwice(dialog, "4711", "4712");
        assertFalse(pinScreen.isFinishing());
        assertFalse(AppPassword.hasPassword(context));
        enterTwice(dialog, "4711", "4711");

        ActivityController<AuthorizeActivity> lockScreen = Robolectric.buildActivity(AuthorizeActivity.class,
                chooseMailAndOpenIt(setPin, pinScreen, AuthorizeActivity.class));
        AuthorizePinDialog pinDialog = AuthorizeActivityTest.startLockScreen(lockScreen);
        AuthorizeActivityTest.enterPin(pinDialog, "1234");
        assertFalse(lockScreen.get().isFinishing());
        AuthorizeActivityTest.enterPin(pinDialog, "4711");
        assertTrue(lockScreen.get().isFinishing());
        assertTrue(AuthorizationCache.getInstance().isAuthorized(MAIL, 60000L));
        assertNull(openApp(CHAT, 3000));
    }

    @Test
    public void patternSetInTheSettingsLocksTheChosenAppOnly() throws InterruptedException {
        ShadowActivity.IntentForResult setPattern = switchProtectionOn(ViewIds.selectionTypeTwo);
        PatternSetActivity patternScreen = Robolectric.buildActivity(PatternSetActivity.class, setPattern.intent).setup().get();
        patternScreen.onPatternDetected(PATTERN);
        patternScreen.onPatternDetected(PATTERN.subList(0, 4));
        patternScreen.onPatternDetected(PATTERN);
        patternScreen.onPatternDetected(PATTERN);

        AuthorizeActivityPattern lockScreen = Robolectric.buildActivity(AuthorizeActivityPattern.class,
                chooseMailAndOpenIt(setPattern, patternScreen, AuthorizeActivityPattern.class)).setup().get();
        lockScreen.onPatternDetected(PATTERN.subList(0, 4));
        assertFalse(lockScreen.isFinishing());
        lockScreen.onPatternDetected(PATTERN);
        assertTrue(lockScreen.isFinishing());
        assertTrue(AuthorizationCache.getInstance().isAuthorized(MAIL, 60000L));
        assertNull(openApp(CHAT, 3000));
    }
}
