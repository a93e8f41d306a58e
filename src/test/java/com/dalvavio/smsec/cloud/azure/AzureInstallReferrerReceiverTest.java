package com.dalvavio.smsec.cloud.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.cloud.ServicePump;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Play Store's install referrer of an Intune (MTD) enrolment opens the app in Intune activation mode. */
@RunWith(RobolectricTestRunner.class)
public class AzureInstallReferrerReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        StoreReset.reset();
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        StoreReset.reset();
        ServicePump.reset();
    }

    private Intent referred(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anIntuneReferrerOpensTheMainScreenInIntuneActivationMode() {
        Intent intent = referred("intune_activation=true&intune_returning_package=com.example.portal");

        assertEquals(DroidGuardMainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("intune_activation", false));
        assertEquals("com.example.portal", SmSecPreferences.getInstance(app)
                .getString(SmSecPreferences.Preferences.MICROSOFT_INTUNE_RETURNING_PACKAGE));
    }

    @Test
    public void otherReferrersAreIgnored() {
        assertNull(referred("utm_source=google&utm_medium=organic"));
        assertNull(referred("intune_activation=true&intune_returning_package="));
    }
}
