package com.dalvavio.nge.networksec.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkInformationManagerProviderTest {

    @Test
    public void startupGivesOneManagerThatReportsNoWifiWithoutAConnection() {
        Context context = ApplicationProvider.getApplicationContext();
        NetworkInformationManager manager = NetworkInformationManagerProvider.getNetworkInformationManager(context);
        assertTrue(manager instanceof NetworkInformationManagerImpl);
        assertSame(manager, NetworkInformationManagerProvider.getNetworkInformationManager(context));
        assertFalse(manager.isWifiConnected());
    }
}
