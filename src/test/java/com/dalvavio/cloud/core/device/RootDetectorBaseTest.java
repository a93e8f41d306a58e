package com.dalvavio.cloud.core.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The root status sent with each sync: a failed device attestation stored on the device marks it rooted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RootDetectorBaseTest {

    @Test
    public void storedFailedAttestationReportsRooted() {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences("attestation_prefs", Context.MODE_PRIVATE).edit().putInt("attestation_prefs", 1).commit();

        assertEquals(RootDetectorBase.RootStatus.rooted, RootDetectorBase.detectRootStatus(context));
        assertEquals("rooted", RootDetectorBase.getRootStatusText(context));
    }

    @After
    public void tearDown() {
        RootDetectorBase.onAttestationStateChanged();
    }

    @Test
    public void theManagementPluginsAttestationStateIsStoredAndReplacesTheCachedStatus() {
        Context context = ApplicationProvider.getApplicationContext();
        RootDetectorBase.getRootStatus(context);

        context.sendBroadcast(new Intent("com.dalvavio.mobilecontrol.client.android.action.ATTESTATION_STATE")
                .putExtra("ATTESTATION_STATE", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, context.getSharedPreferences("attestation_prefs", Context.MODE_PRIVATE).getInt("attestation_prefs", -1));
        assertEquals(RootDetectorBase.RootStatus.rooted, RootDetectorBase.getRootStatus(context));
    }
}
