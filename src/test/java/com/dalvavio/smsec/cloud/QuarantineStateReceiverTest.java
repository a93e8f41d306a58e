package com.dalvavio.smsec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cloud2.CloudSettings;

/** Scanner and web filter events make a managed device report its state to the server. */
@RunWith(RobolectricTestRunner.class)
public class QuarantineStateReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        StoreReset.reset();
        ServicePump.reset();
        System.setProperty("device.mode", "100");
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        System.clearProperty("device.mode");
        StoreReset.reset();
        ServicePump.reset();
    }

    private Intent syncStartedBy(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aQuarantinedItemStartsADelayedSyncOfAManagedDevice() {
        CloudSettings.getInstance(app).setCloudManaged(true);

        Intent intent = syncStartedBy("com.dalvavio.smsec.action.SCANNER_QUARANTINE_ITEM_ADDED");

        CommandRest command = (CommandRest) intent.getSerializableExtra("command");
        assertEquals(SmcService.class.getName(), intent.getComponent().getClassName());
        assertEquals("SynchronizeRest", command.getType());
        assertEquals(60, command.getDelay());
        assertEquals(0, ((CommandRest) syncStartedBy("com.dalvavio.smsec.msg.manualScanFinished")
                .getSerializableExtra("command")).getDelay());
    }

    @Test
    public void anUnmanagedDeviceStartsNoSync() {
        assertNull(syncStartedBy("com.dalvavio.smsec.action.SCANNER_QUARANTINE_ITEM_ADDED"));
    }
}
