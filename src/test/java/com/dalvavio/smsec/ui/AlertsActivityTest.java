package com.dalvavio.smsec.ui;

import android.app.Application;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The alerts screen (the main screen's status card): it opens with its status header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertsActivityTest {

    @After
    public void tearDown() {
        StoreReset.reset();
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
