package alertmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertWidgetRefreshTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        StoreReset.open(context);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    private List<Intent> widgetUpdates() {
        return shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void alertChangesRefreshOnlyPlacedWidgets() {
        AlertManager.incrementAlertItem(context, EAlertItemDb.PUA_FOUND);
        assertEquals(0, widgetUpdates().size());

        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, "com.dalvavio.smsec.ui.widget.WidgetProvider");
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(7, info);
        AlertManager.incrementAlertItem(context, EAlertItemDb.PUA_FOUND);

        List<Intent> updates = widgetUpdates();
        assertEquals(1, updates.size());
        assertEquals("com.dalvavio.smsec.ui.widget.WidgetProvider", updates.get(0).getComponent().getClassName());
        assertArrayEquals(new int[]{7}, updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
