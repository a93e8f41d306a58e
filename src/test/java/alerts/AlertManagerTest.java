package alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.alerts.AlertEntry;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.StoreReset;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        StoreReset.open(context);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void openRequirementsAreListedAndIgnoringOneMovesItInTheSummary() {
        // the first call registers the alerts of the requirements that are not met
        assertFalse(AlertManager.getInstance().getAlerts(context).isEmpty());
        List<AlertEntry> alerts = AlertManager.getInstance().getAlerts(context);
        AlertEntry alert = alerts.get(0);
        assertTrue(alert.isActive());
        AlertManager.AlertSummary before = AlertManager.getInstance().getSummary(context);
        assertEquals(alerts.size(), before.getAlertCount() + before.getOtherCount());
        assertEquals(0, before.getIgnoredCount());

        assertTrue(DataStore.getInstance(context).setAlertIgnored(alert.getAlertItem().getAlertDbId(), true));

        AlertManager.AlertSummary after = AlertManager.getInstance().getSummary(context);
        assertEquals(1, after.getIgnoredCount());
        assertEquals(alerts.size() - 1, after.getAlertCount() + after.getOtherCount());
        assertEquals(alerts.size(), AlertManager.getInstance().getAlerts(context).size());
    }
}
