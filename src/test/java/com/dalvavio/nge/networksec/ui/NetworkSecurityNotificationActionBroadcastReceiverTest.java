package com.dalvavio.nge.networksec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkSecurityNotificationActionBroadcastReceiverTest {

    @Test
    public void disconnectButtonOpensTheNetworkWithTheRemoveDialog() {
        Application app = ApplicationProvider.getApplicationContext();
        new NetworkSecurityNotificationActionBroadcastReceiver().onReceive(app,
                new Intent("notification_action_disconnect_wifi").putExtra("extra_bssid", "00:11:22:33:44:55"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkSecurityNetworkDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", started.getStringExtra("NETWORK_ITEM_BSSID"));
        assertTrue(started.getBooleanExtra("SHOULD_SHOW_REMOVE_NETWORK_DIALOG", false));
    }
}
