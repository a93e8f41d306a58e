package app.scan2;

import static org.junit.Assert.assertFalse;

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
    public void resetWithoutOriginatorDropsTheAdministratorsEntriesToo() {
        // the user's remove and reset run from the allow-list screen (AllowListActivityTest); managed mode and
        // the cloud policy reset the whole list
        SqliteDataStore store = DataStore.getInstance(context);
        store.addAllowListEntry("com.example.b", DataStore.AllowListEntryOriginator.USER);
        store.addAllowListEntry("com.example.c", DataStore.AllowListEntryOriginator.SMC_ADMIN);

        new AllowListResetTask().run();
        assertFalse(store.isInAllowList("com.example.b"));
        assertFalse(store.isInAllowList("com.example.c"));
    }
}
