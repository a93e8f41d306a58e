package com.dalvavio.smsec.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.ui.widget.AlertItemRemoteViewsService;

import alertmanager.AlertManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The alerts screen (the main screen's status card): it opens with its status header and lists the alerts, as the widget does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertsActivityTest {

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    /** The store ready, with one counted malicious-app alert. */
    private static Application appWithAMaliciousAppAlert() {
        Application app = ApplicationProvider.getApplicationContext();
        StoreReset.reset();
        DataStore.getInstance(app);
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
        SMSecLog.init(app);
        DataStore.setDbReady();
        AlertManager.incrementAlertItem(app, EAlertItemDb.MALICIOUS_APP_FOUND);
        return app;
    }

    @Test
    public void aCountedAlertIsListedOnTheScreenAndTheWidget() {
        Application app = appWithAMaliciousAppAlert();

        AlertsActivity activity = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.db_alerts_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.db_alert_text)).getText().toString());
        }
        String alert = app.getResources().getQuantityString(R.plurals.alert_malicious_app_found, 1, 1);
        assertTrue(rows.toString(), rows.contains(alert));

        RemoteViewsService.RemoteViewsFactory widget = Robolectric.buildService(AlertItemRemoteViewsService.class)
                .create().get().onGetViewFactory(new Intent());
        widget.onDataSetChanged();
        List<String> widgetRows = new ArrayList<>();
        for (int i = 0; i < widget.getCount(); i++) {
            View row = widget.getViewAt(i).apply(app, new FrameLayout(app));
            widgetRows.add(((TextView) row.findViewById(R.id.db_alert_text)).getText().toString());
        }
        assertTrue(widgetRows.toString(), widgetRows.contains(alert));
    }

    @Test
    public void showIgnoredAlertsAgainListsAndCountsTheIgnoredAlert() {
        Application app = appWithAMaliciousAppAlert();
        DataStore.getInstance(app).setAlertIgnored(EAlertItemDb.MALICIOUS_APP_FOUND.getAlertIdDb(), true);

        alerts.AlertManager.AlertSummary before = alerts.AlertManager.getInstance().getSummary(app);
        AlertsActivity activity = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        String alert = app.getResources().getQuantityString(R.plurals.alert_malicious_app_found, 1, 1);
        assertFalse(rows(activity).contains(alert));
        View footer = activity.findViewById(R.id.db_alerts_reset_ignored);
        footer.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(rows(activity).toString(), rows(activity).contains(alert));
        // no screen lock on the test device: its advisor alert is listed by its title, no row is empty
        assertTrue(rows(activity).toString(), rows(activity).contains(app.getString(R.string.sa_screen_lock_unsecure_title)));
        assertFalse(rows(activity).toString(), rows(activity).contains(""));
        int count = before.getAlertCount() + before.getOtherCount() + 1;
        assertEquals(app.getResources().getQuantityString(R.plurals.db_status_subtitle_amount_issues_found, count, count),
                ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.subtitle)).getText().toString().endsWith(count == 1 ? " issue found" : " issues found"));
    }

    private static List<String> rows(AlertsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.db_alerts_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.db_alert_text);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void opensWithTheNoIssueStatus() {
        Application app = ApplicationProvider.getApplicationContext();
        StoreReset.reset();
        DataStore.getInstance(app);
        SmSecPreferences.getInstance(app);
        SMSecLog.init(app);

        AlertsActivity activity = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        assertEquals(app.getString(R.string.db_status_subtitle_no_issues_found),
                ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
    }
}
