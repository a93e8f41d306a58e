package com.dalvavio.smsec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;

import com.dalvavio.general.tools.InlineWorkManager;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScanTriggerWorker;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardMountObserver;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The settings screen: PUA detection, storage watch, scan schedule, the virus data update, and sending the logs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsFragmentTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        reset();
        TaskPriorityThreadPoolExecutor.appContext = app;
        // the engine pool outlives the test's files folder: it copies its virus data anew
        ReflectionHelpers.setField(SavEnginePool.getInstance(), "initialized", false);
        InlineWorkManager.start(app);
    }

    @After
    public void reset() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(ScanTriggerWorker.class, "workManager", null);
        ReflectionHelpers.setStaticField(SdCardMountObserver.class, "enabled", false);
        ReflectionHelpers.setStaticField(SdCardMountObserver.class, "receiver", null);
        // the shared logs' file provider keeps the folders of the test that first used it
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private SettingsFragment open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void scannerSwitchesStartScanWatchAndSchedule() throws Exception {
        SettingsFragment settings = open();

        // PUA detection back on asks the scanner for a background scan
        Preference pua = settings.findPreference("mwPuaDetection");
        pua.performClick();
        pua.performClick();
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals("start_background_scan", scan.getAction());

        settings.findPreference("storage_observer").performClick();
        assertTrue((Boolean) ReflectionHelpers.getStaticField(SdCardMountObserver.class, "enabled"));

        // the schedule is switched on once its dialog is confirmed
        settings.findPreference("mwScheduledScanEnable").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE));
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("IXM_SCANNER_WORKER_TAG").get().size());

        // "Every week" (as the list's dialog sets it): the work then repeats weekly
        ListPreference interval = settings.findPreference("mwScheduledScanSetting");
        if (interval.callChangeListener("604800000")) interval.setValue("604800000");
        assertEquals(604800000L, WorkManager.getInstance(app).getWorkInfosByTag("IXM_SCANNER_WORKER_TAG").get().get(0)
                .getPeriodicityInfo().getRepeatIntervalMillis());
    }

    @Test
    public void closedSettingsKeepNoFinishReceiver() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        BroadcastReceiver finishReceiver = ReflectionHelpers.getField(controller.get(), "statusReceiver");
        controller.pause().stop().destroy();
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers");
        assertFalse(receivers.containsKey(finishReceiver));
    }

    @Test
    public void updateNowReloadsTheVirusDataAndShowsIt() throws Exception {
        SettingsFragment settings = open();
        Preference update = settings.findPreference("sav_engine_update");
        assertEquals("-", update.getSummary().toString());

        update.performClick();
        // the update runs on the executor's threads, then the screen hears of it
        for (int i = 0; i < 100 && "-".equals(update.getSummary().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals("-", update.getSummary().toString());
        assertEquals(SavEnginePool.getInstance().getEngineVersion(), settings.findPreference("sav_engine_version").getSummary());
    }

    @Test
    public void sendLogsSharesTheCollectedLogs() throws Exception {
        SettingsFragment settings = open();
        settings.findPreference("send_traces").performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); i++) {
            Thread.sleep(50); // the logs are collected and zipped on a background thread
            chooser = shadowOf(settings.getActivity()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri zip = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(zip.getPath().endsWith("dalvavio_logs.zip"));
    }
}
