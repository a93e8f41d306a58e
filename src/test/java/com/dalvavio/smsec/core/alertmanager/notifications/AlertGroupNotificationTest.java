package com.dalvavio.smsec.core.alertmanager.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import management.Sync24HoursRequirement;
import updates.VdlDataOutdatedRequirement;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertGroupNotificationTest {

    @Test
    public void thePostedSummaryShowsThreeAlertLinesAndCountsTheRest() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        List<DalvavioNotification> alerts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            alerts.add(new AlertNotification(context, new Sync24HoursRequirement()));
        }
        alerts.add(new AlertNotification(context, new VdlDataOutdatedRequirement()));

        NotificationHelper.postNotificationAsync(context, new AlertGroupNotification(context, alerts));
        Notification notification = null;
        for (int i = 0; i < 200 && notification == null; i++) {
            Thread.sleep(50);
            notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(-111326105);
        }
        NotificationHelper.getNotifications().clear();

        assertTrue((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0);

        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(4, lines.length);
        assertEquals("The device has not synchronized with the management server for more than 24 hours.", lines[0].toString());
        assertEquals("and 2 more alerts", lines[3].toString());
        assertEquals(AlertNotification.ALERT_NOTIFICATION_GROUP, new AlertGroupNotification(context, alerts).getGroup());
    }
}
