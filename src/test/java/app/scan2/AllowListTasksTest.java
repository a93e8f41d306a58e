package app.scan2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.SqliteDataStore;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllowListTasksTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void resetStore() {
        StoreReset.reset();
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
