package com.dalvavio.cloud.core.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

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
}
