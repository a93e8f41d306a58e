package com.dalvavio.smsec.ui;

import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Statistics: with no scans recorded and no scheduled scan, the screen reminds to scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        DataStore.getInstance(app);
        SmSecPreferences.getInstance(app);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void noScansAndNoScheduleShowTheScanReminders() {
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chart_recent_scans_scan_reminder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chart_recent_detections_scan_reminder).getVisibility());

        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE, true);
        activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.chart_recent_scans_scan_reminder).getVisibility());
    }
}
