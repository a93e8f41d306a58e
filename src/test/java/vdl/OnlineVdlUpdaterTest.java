package vdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.dalvavio.general.tools.InlineWorkManager;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.core.updateengine.schedule.OnlineVDLUpdateMode;
import com.dalvavio.smsec.core.updateengine.schedule.UpdateWorker;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import periodicwork.PeriodicWorkStore;

/** The online update mode is kept, and the periodic update work follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineVdlUpdaterTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        InlineWorkManager.start(app);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    private WorkInfo.State updateWork() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateEngine").get();
        return infos.get(infos.size() - 1).getState();
    }

    @Test
    public void modeIsKeptAndDisabledCancelsTheUpdateWork() throws Exception {
        OnlineVdlUpdater.setUpdateMode(app, OnlineVDLUpdateMode.WIFI_ONLY);
        assertEquals(OnlineVDLUpdateMode.WIFI_ONLY, OnlineVdlUpdater.getUpdateMode(app));
        assertEquals(WorkInfo.State.ENQUEUED, updateWork());

        OnlineVdlUpdater.setUpdateMode(app, OnlineVDLUpdateMode.DISABLED);
        assertEquals(OnlineVDLUpdateMode.DISABLED, OnlineVdlUpdater.getUpdateMode(app));
        assertEquals(WorkInfo.State.CANCELLED, updateWork());
    }

    @Test
    public void updateWorkUpdatesTheVirusData() throws Exception {
        TaskPriorityThreadPoolExecutor.appContext = app;
        // the engine pool outlives the test's files folder: it copies its virus data anew
        org.robolectric.util.ReflectionHelpers.setField(SavEnginePool.getInstance(), "initialized", false);

        // the periodic update work, as WorkManager runs it once the network allows: it hands the executor an update
        OnlineVdlUpdater.setUpdateMode(app, OnlineVDLUpdateMode.ALWAYS);
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new UpdateWorker(app, params).doWork());
        for (int i = 0; i < 100 && PeriodicWorkStore.getLastUpdateTime(app) == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(PeriodicWorkStore.getLastUpdateTime(app) > 0);
    }
}
