package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SqliteDataStore;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.scanner.ScanViewIds;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The allow list screen: remove a selected entry, then reset the user's entries from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllowListActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        StoreReset.reset();
        TaskPriorityThreadPoolExecutor.appContext = app;
    }

    private void confirm(AllowListActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // the store is changed on the executor's threads
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void removeSelectedEntryThenResetUserEntries() throws Exception {
        SqliteDataStore store = DataStore.getInstance(app);
        store.addAllowListEntry("com.example.a", DataStore.AllowListEntryOriginator.USER);
        store.addAllowListEntry("com.example.b", DataStore.AllowListEntryOriginator.USER);
        store.addAllowListEntry("com.example.c", DataStore.AllowListEntryOriginator.SMC_ADMIN);
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_IGNORING_APPS_ALLOWED_PREF, true);

        AllowListActivity activity = Robolectric.buildActivity(AllowListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(android.R.id.list);
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof AllowListAppItem && "com.example.a".equals(((AllowListAppItem) item).getPackageId())) {
                position = i;
            }
        }

        // a long press selects the entry and starts the action mode with its remove action
        list.setItemChecked(position, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(ScanViewIds.menuRemove, 0);
        confirm(activity);
        waitUntil(() -> !store.isInAllowList("com.example.a"));
        assertFalse(store.isInAllowList("com.example.a"));
        assertTrue(store.isInAllowList("com.example.b"));

        shadowOf(activity).clickMenuItem(ScanViewIds.menuRemoveAll);
        confirm(activity);
        waitUntil(() -> !store.isInAllowList("com.example.b"));
        assertFalse(store.isInAllowList("com.example.b"));
        // the administrator's entry stays
        assertTrue(store.isInAllowList("com.example.c"));
    }
}
