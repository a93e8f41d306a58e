package com.dalvavio.smsec.plugin.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.Response;
import com.dalvavio.smsec.communication.SetSettingsMessage2;
import com.dalvavio.smsec.communication.SettingsMessageType;
import com.dalvavio.smsec.communication.SmSecInterfaceWrapper;
import com.dalvavio.smsec.communication.exception.SmSecNotManagedException;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings set and read by the management app's calls (SmSecInterfaceWrapper).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsBroadCastReceiverTest {

    private final Application context = ApplicationProvider.getApplicationContext();
    private final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
    private final Response[] answer = new Response[1];

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, false);
    }

    @After
    public void tearDown() {
        prefs.putBoolean(Preferences.MANAGEDMODE, false);
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, false);
    }

    private Response answered() {
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /** The setting is stored by a worker thread after the answer: waits up to 5 s for it. */
    private boolean puaDetectionStored() throws InterruptedException {
        for (int i = 0; i < 100 && !prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA); i++) {
            Thread.sleep(50);
        }
        return prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA);
    }

    @Test
    public void aManagedDeviceTakesAndReportsTheSetting() throws Exception {
        ManagementPrefs.setManaged(context, true);
        SmSecInterfaceWrapper.setPuaDetection(context, true, r -> answer[0] = r);
        assertTrue(answered().isSuccess());
        assertTrue(puaDetectionStored());

        SmSecInterfaceWrapper.getPuaDetection(context, r -> answer[0] = r);
        assertEquals(Boolean.TRUE, answered().getValue());

        // the management app's second settings message goes to SettingsBroadCastReceiver2
        new Dispatcher(new SetSettingsMessage2(SettingsMessageType.PUA_DETECTION, false)).send(context, r -> answer[0] = r);
        assertTrue(answered().isSuccess());
        for (int i = 0; i < 100 && prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA); i++) {
            Thread.sleep(50);
        }
        assertFalse(prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA));
    }

    @Test
    public void anUnmanagedDeviceRefusesSettings() throws Exception {
        SmSecInterfaceWrapper.setPuaDetection(context, true, r -> answer[0] = r);
        Response refused = answered();
        assertFalse(refused.isSuccess());
        assertTrue(refused.getValue() instanceof SmSecNotManagedException);
        assertFalse(prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA));
    }
}
