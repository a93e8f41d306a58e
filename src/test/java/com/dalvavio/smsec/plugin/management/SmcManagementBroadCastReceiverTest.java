package com.dalvavio.smsec.plugin.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.communication.Response;
import com.dalvavio.smsec.communication.SmSecInterfaceWrapper;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The management app's calls (SmSecInterfaceWrapper) as SmcManagementBroadCastReceiver answers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmcManagementBroadCastReceiverTest {

    private final Application context = ApplicationProvider.getApplicationContext();
    private final Response[] answer = new Response[1];
    private final ComponentName admin = new ComponentName(context, "com.dalvavio.smsec.core.enabledeviceadmin.SmsecDeviceAdminReceiver");

    @Before
    public void setUp() {
        DataStore.getInstance(context);
    }

    @After
    public void tearDown() {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.MANAGEDMODE, false);
        SmSecPreferences.getInstance(context).putBoolean(Preferences.DECOMMISSION_RESTRICTED, false);
    }

    private Response answered() {
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void theManagementStatusIsSetAndReadAndAScanIsStartedOnRequest() throws Exception {
        SmSecInterfaceWrapper.setManagementStatus(context, true, r -> answer[0] = r);
        assertEquals(Boolean.TRUE, answered().getValue());
        assertTrue(ManagementPrefs.isManaged(context));

        SmSecInterfaceWrapper.getManagementStatus(context, r -> answer[0] = r);
        assertEquals(Boolean.TRUE, answered().getValue());

        SmSecInterfaceWrapper.triggerScanAction(context, null, r -> answer[0] = r);
        assertTrue(answered().isSuccess());
        Intent scan = shadowOf(context).getNextStartedService();
        assertEquals(ScannerService.class.getName(), scan.getComponent().getClassName());
        assertEquals("start_background_scan", scan.getAction());

        SmSecInterfaceWrapper.setManagementStatus(context, false, r -> answer[0] = r);
        answered();
        assertFalse(ManagementPrefs.isManaged(context));
    }

    @Test
    public void decommissionGivesUpTheDeviceAdminRightsUnlessRestricted() throws Exception {
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        SmSecPreferences.getInstance(context).putBoolean(Preferences.DECOMMISSION_RESTRICTED, true);
        SmSecInterfaceWrapper.triggerDecommissionAction(context, r -> answer[0] = r);
        answered();
        assertTrue(dpm.isAdminActive(admin));

        SmSecPreferences.getInstance(context).putBoolean(Preferences.DECOMMISSION_RESTRICTED, false);
        SmSecInterfaceWrapper.triggerDecommissionAction(context, r -> answer[0] = r);
        assertTrue(answered().isSuccess());
        assertFalse(dpm.isAdminActive(admin));
    }
}
