package com.dalvavio.smsec.ui;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.StartApp;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The week's statistics: tapping them opens the full report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsDashboardFragmentTest {

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void theWeekOpensTheFullReport() {
        Application app = ApplicationProvider.getApplicationContext();
        StoreReset.reset();
        DataStore.getInstance(app);
        SmSecPreferences.getInstance(app);
        StartApp.FragmentHost host = Robolectric.buildActivity(StartApp.FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StatisticsDashboardFragment()).commitNow();

        host.findViewById(R.id.one_week_statistics_area).performClick();

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), opened.getComponent().getClassName());
    }
}
