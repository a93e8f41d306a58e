package vdl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.updateengine.schedule.OnlineVDLUpdateMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The online update mode is kept, and the periodic update work follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineVdlUpdaterTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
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
}
