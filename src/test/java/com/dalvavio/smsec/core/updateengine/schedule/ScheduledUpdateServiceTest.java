package com.dalvavio.smsec.core.updateengine.schedule;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import periodicwork.PeriodicWorkStore;

/** A forced update through the update service reloads the virus data and records the update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledUpdateServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
        TaskPriorityThreadPoolExecutor.appContext = app;
        // the engine pool outlives the test's files folder: it copies its virus data anew
        ReflectionHelpers.setField(SavEnginePool.getInstance(), "initialized", false);
    }

    @Test
    public void forcedUpdateIsRecorded() throws Exception {
        Robolectric.buildService(ScheduledUpdateService.class,
                new Intent("com.dalvavio.smsec.plugin.updateengine.service.force")).create().startCommand(0, 1);

        // the update runs on the executor's threads
        for (int i = 0; i < 100 && PeriodicWorkStore.getLastUpdateTime(app) == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(PeriodicWorkStore.getLastUpdateTime(app) > 0);
    }
}
