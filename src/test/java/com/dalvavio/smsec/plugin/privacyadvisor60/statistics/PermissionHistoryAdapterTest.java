package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.db.NgDataBase;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaViewIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionHistoryDbHelper;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionHistoryDbHelper.EInstallState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHistoryAdapterTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void emptyHistory() {
        DataStore.getInstance(context);
        // the database stays open across tests
        NgDataBase.getInstance(context).clearPermissionHistory();
    }

    private void record(String packageName, long daysAgo, EInstallState state) {
        PaAppItem app = PaAppItem.PaAppItemFactory.getInstance(context).createFromStoredData(packageName, packageName,
                "android.permission-group.CAMERA", "", 0);
        PermissionHistoryDbHelper.recordHistory(context, app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo), state);
    }

    /** Opens the history screen and returns its rows (date headers and app rows) once loaded. */
    private int rows() throws InterruptedException {
        PermissionHistoryActivity activity = Robolectric.buildActivity(PermissionHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(PaViewIds.recyclerView);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void anAppInstalledOnTwoDaysShowsBothInstalls() throws InterruptedException {
        record("com.example.aaa", 3, EInstallState.NEW_INSTALLED);
        record("com.example.aaa", 1, EInstallState.NEW_INSTALLED);

        // two days, each with its header and its row
        assertEquals(4, rows());
    }

    @Test
    public void aStateOlderThanTheRetentionIsNotShown() throws InterruptedException {
        record("com.example.old", 40, EInstallState.NEW_INSTALLED);
        record("com.example.new", 1, EInstallState.NEW_INSTALLED);

        // only the recent app, under its header
        assertEquals(2, rows());
    }
}
