package com.dalvavio.smsec.plugin.scanner.scheduled;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.preference.ListPreference;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.InlineWorkManager;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.smsec.ui.SettingsActivity;
import com.dalvavio.smsec.ui.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The scan schedule as the settings screen changes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledScanManagerTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        reset();
        TaskPriorityThreadPoolExecutor.appContext = app;
        InlineWorkManager.start(app);
    }

    @After
    public void reset() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(ScanTriggerWorker.class, "workManager", null);
    }

    @Test
    public void theOneTimeScanStartsOneDayAhead() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE, true);

        // "Once" is stored as the negative of one day
        ListPreference interval = settings.findPreference("mwScheduledScanSetting");
        if (interval.callChangeListener("-86400000")) interval.setValue("-86400000");

        long start = SmSecPreferences.getInstance(app).getLong(SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME, 0L);
        assertTrue(start > System.currentTimeMillis() + 86_400_000L - 60_000L);
    }
}
