package com.dalvavio.smsec.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts through SMSecApplication: welcome/EULA on a first run, the dashboard once it is accepted. */
@RunWith(RobolectricTestRunner.class)
public class SMSecStartTest {

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    @Test
    public void firstRunShowsTheWelcomeAndAnAcceptedEulaTheDashboard() {
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof SMSecApplication);

        DroidGuardMainActivity main = Robolectric.buildActivity(DroidGuardMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(SMSecWelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        SMSecWelcomeActivity activity = Robolectric.buildActivity(SMSecWelcomeActivity.class, welcome).setup().get();
        activity.findViewById(R.id.btn_intro_next).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DroidGuardMainActivity dashboard = Robolectric.buildActivity(DroidGuardMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(dashboard.findViewById(R.id.db_security_status_root));
    }
}
