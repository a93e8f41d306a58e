package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LtWarningActivityTest {

    private final Application context = ApplicationProvider.getApplicationContext();
    private final SmSecPreferences prefs = SmSecPreferences.getInstance(context);

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        prefs.putBoolean(Preferences.LT_ENABLE_UNLOCK, true);
        prefs.putBoolean(Preferences.LT_ENABLE_LOCK, true);
        prefs.putString(Preferences.PHONE_NUMBERS, "+4915112345678");
        prefs.putString(Preferences.SMS_PIN, "set");
    }

    @After
    public void tearDown() {
        prefs.putBoolean(Preferences.LT_ENABLE_UNLOCK, false);
        prefs.putBoolean(Preferences.LT_ENABLE_LOCK, false);
        prefs.putString(Preferences.PHONE_NUMBERS, "");
        prefs.putString(Preferences.SMS_PIN, "");
    }

    @Test
    public void theWarningShowsWhileLossAndTheftIsActiveAndClosesOnceAPasswordIsEntered() {
        LtWarningActivity.launchIfNeeded(context);
        Intent launched = shadowOf(context).getNextStartedActivity();
        assertEquals(LtWarningActivity.class.getName(), launched.getComponent().getClassName());

        LtWarningActivity activity = Robolectric.buildActivity(LtWarningActivity.class, launched).setup().get();
        assertTrue(prefs.getBoolean(Preferences.LT_PASSWORD_WARNING_DISPLAYED));
        context.sendBroadcast(new Intent("com.dalvavio.smsec.msg.lossAndTheftAction").putExtra("passwordentered", true),
                "com.dalvavio.smsec.PERMISSION");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        prefs.putString(Preferences.SMS_PIN, "");
        LtWarningActivity.launchIfNeeded(context);
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
