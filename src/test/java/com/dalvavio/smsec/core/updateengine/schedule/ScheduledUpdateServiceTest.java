package com.dalvavio.smsec.core.updateengine.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.core.sav.SavFolders;
import com.dalvavio.smsec.core.sav.SavThreatResult;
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

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A forced update through the update service loads the virus data that the update brought and records the update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledUpdateServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void restoreVirusData() throws Exception {
        // the engine pool outlives the test: it goes back to the virus data the app ships
        try (InputStream shipped = app.getAssets().open("sav/vdl.sig")) {
            Files.copy(shipped, new File(SavFolders.getActiveSavDir(app), "vdl.sig").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SavEnginePool.getInstance().reloadSavEngineData(app);
        reset();
    }

    @Before
    public void reset() {
        StoreReset.reset();
        TaskPriorityThreadPoolExecutor.appContext = app;
        // the engine pool outlives the test's files folder: it copies its virus data anew
        ReflectionHelpers.setField(SavEnginePool.getInstance(), "initialized", false);
    }

    @Test
    public void forcedUpdateLoadsTheNewVirusDataAndIsRecorded() throws Exception {
        // the virus data loaded as at the app's start (SavEngineReloadTask)
        SavEnginePool.getInstance().reloadSavEngineData(app);
        File sample = new File(app.getCacheDir(), "sample.bin");
        Files.write(sample.toPath(), "NEW-TEST-SIGNATURE".getBytes(StandardCharsets.US_ASCII));
        assertTrue(SavEnginePool.getInstance().scan(app, sample.getAbsolutePath()).getThreatType().isClean());

        // the update has put virus data with one more signature into the engine's data folder
        File data = new File(SavFolders.getActiveSavDir(app), "vdl.sig");
        String vdl = new String(Files.readAllBytes(data.toPath()), StandardCharsets.US_ASCII).replace("version 1.0.0", "version 1.0.1");
        Files.write(data.toPath(), (vdl + "New-Test;Virus;;4e45572d544553542d5349474e4154555245\n").getBytes(StandardCharsets.US_ASCII));
        Robolectric.buildService(ScheduledUpdateService.class,
                new Intent("com.dalvavio.smsec.plugin.updateengine.service.force")).create().startCommand(0, 1);

        // the update runs on the executor's threads
        for (int i = 0; i < 100 && PeriodicWorkStore.getLastUpdateTime(app) == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(PeriodicWorkStore.getLastUpdateTime(app) > 0);
        SavThreatResult found = SavEnginePool.getInstance().scan(app, sample.getAbsolutePath());
        assertEquals(SavThreatResult.ThreatType.THREAT, found.getThreatType());
        assertEquals("New-Test", found.getThreatName());
        assertEquals("3.97.0:1.0.1", SavEnginePool.getInstance().getEngineVersion());
    }
}
