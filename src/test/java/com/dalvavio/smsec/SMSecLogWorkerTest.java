package com.dalvavio.smsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;

import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import alertmanager.AlertManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SMSecLogWorkerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        StoreReset.open(context);
    }

    @After
    public void tearDown() {
        NotificationHelper.getNotifications().clear();
        StoreReset.reset();
    }

    @Test
    public void dailyWorkRemindsOfOpenAlertsAndThreats() throws InterruptedException {
        SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        AlertManager.registerAlertItem(context, EAlertItemDb.PUA_FOUND);
        prefs.putLong(Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION, 1L);

        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        ListenableWorker.Result result = new SMSecLogWorker(context, params).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        assertNotEquals(0L, prefs.getLong(Preferences.PREF_CONFIG_MISSING_REMINDER_LAST_NOTIFICATION));
        // the quarantine is empty: the threat reminder's clock is reset
        assertEquals(0L, prefs.getLong(Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
