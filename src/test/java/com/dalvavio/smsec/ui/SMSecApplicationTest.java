package com.dalvavio.smsec.ui;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.analytics.AnalyticsHub;
import com.dalvavio.smsec.SmSecSystemBroadcastReceiver;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMSecApplication's start-up: the app hears of installed apps and has its notification channels. */
@RunWith(RobolectricTestRunner.class)
public class SMSecApplicationTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        StoreReset.reset();
        AnalyticsHub.INSTANCE.stop();
        ReflectionHelpers.setStaticField(AnalyticsHub.class, "featureTrackers", null);
    }

    @Test
    public void startRegistersThePackageReceiverAndTheNotificationChannels() {
        assertTrue(app instanceof SMSecApplication);
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        assertTrue(receivers.stream().anyMatch(r -> r instanceof SmSecSystemBroadcastReceiver));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("ixm_general_notification_channel"));
        assertNotNull(notifications.getNotificationChannel("ixm_threat_notification_channel"));
    }
}
