package com.dalvavio.smsec.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;

import alertmanager.AlertManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app security and network security hubs (main screen rows): status header, their alerts and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityHubsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        DataStore.getInstance(app);
        SmSecPreferences.getInstance(app);
        SMSecLog.init(app);
        DataStore.getInstance(app).getDbVersion(); // opens (creates) the database here, not on a screen's background thread
        DataStore.setDbReady();
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void appSecurityShowsItsThreatsAndOpensTheScanner() {
        AlertManager.incrementAlertItem(app, EAlertItemDb.MALICIOUS_APP_FOUND);

        AppSecurityActivity activity = Robolectric.buildActivity(AppSecurityActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_security_red), text(activity.findViewById(R.id.subtitle)));
        RecyclerView list = activity.findViewById(R.id.db_alerts_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getChildCount());
        assertEquals(app.getResources().getQuantityString(R.plurals.alert_malicious_app_found, 1, 1),
                text(list.getChildAt(0).findViewById(R.id.db_alert_text)));

        activity.findViewById(R.id.app_sec_show_scanner).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void networkSecurityShowsItsTilesAndOpensWebFiltering() {
        NetworkSecurityActivity activity = Robolectric.buildActivity(NetworkSecurityActivity.class).setup().get();
        assertEquals(app.getString(R.string.network_security_group), text(activity.findViewById(R.id.title)));
        assertEquals(app.getString(R.string.tile_feature_disabled),
                text(activity.findViewById(R.id.network_security_web_filtering).findViewById(R.id.netsec_group_subtitle)));

        activity.findViewById(R.id.network_security_web_filtering).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebfilterSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
