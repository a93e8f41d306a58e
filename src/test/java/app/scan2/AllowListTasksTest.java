package app.scan2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SqliteDataStore;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllowListTasksTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** The data store singletons outlive a test in Robolectric's class loader. */
    @Before
    @After
    public void resetStore() {
        ReflectionHelpers.setStaticField(DataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(DataStore.class, "initDone", false);
        ReflectionHelpers.setStaticField(DataStore.class, "dbReady", false);
        ReflectionHelpers.setStaticField(SmSecPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(SMSecLog.class, "dataStore", null);
        TaskPriorityThreadPoolExecutor.appContext = context;
    }

    @Test
    public void removeEntriesThenResetByOriginatorThenResetAll() {
        SqliteDataStore store = DataStore.getInstance(context);
        store.addAllowListEntry("com.example.a", DataStore.AllowListEntryOriginator.USER);
        store.addAllowListEntry("com.example.b", DataStore.AllowListEntryOriginator.USER);
        store.addAllowListEntry("com.example.c", DataStore.AllowListEntryOriginator.SMC_ADMIN);

        new RemoveFromListTask(Collections.singletonList("com.example.a")).run();
        assertFalse(store.isInAllowList("com.example.a"));
        assertTrue(store.isInAllowList("com.example.b"));

        new AllowListResetTask(DataStore.AllowListEntryOriginator.USER).run();
        assertFalse(store.isInAllowList("com.example.b"));
        assertTrue(store.isInAllowList("com.example.c"));

        new AllowListResetTask().run();
        assertFalse(store.isInAllowList("com.example.c"));
    }
}
