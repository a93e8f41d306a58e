package com.dalvavio.smsec;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The foreground service that the main screen starts: a sticky notification that opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMSecForegroundServiceTest {

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void startShowsTheNotificationThatOpensTheMainScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        SMSecForegroundService.start(app);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SMSecForegroundService.class.getName(), intent.getComponent().getClassName());

        SMSecForegroundService service = Robolectric.buildService(SMSecForegroundService.class, intent).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.smsec_foreground_service_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DroidGuardMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("STARTED_FROM_NOTIFICATION_EXTRA", false));
    }
}
