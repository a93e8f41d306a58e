package com.dalvavio.smsec.core.smsecresources.ui;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Swiping a notification away makes the app forget it; swiping a group summary forgets its group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationHelperTest {

    private static final String GROUP = "threats";

    static class Child extends DalvavioNotification {
        private final int id;

        Child(int id) {
            super("ticker", "title", "text");
            this.id = id;
        }

        @Override
        public int getNotificationId() {
            return id;
        }

        @Override
        public String getGroup() {
            return GROUP;
        }
    }

    static class Summary extends DalvavioGroupNotification {
        Summary() {
            super("ticker", "title", "text");
        }

        @Override
        public int getNotificationId() {
            return 100;
        }

        @Override
        public String getGroup() {
            return GROUP;
        }
    }

    private static void deleted(int id) {
        Application app = ApplicationProvider.getApplicationContext();
        new NotificationHelper().onReceive(app,
                new Intent("com.dalvavio.smsec.action.notification.deleted").putExtra("notification_deleted_id", id));
    }

    @Before
    @After
    public void clear() {
        NotificationHelper.getNotifications().clear();
    }

    @Test
    public void aDeletedNotificationIsForgotten() {
        NotificationHelper.getNotifications().put(1, new Child(1));
        NotificationHelper.getNotifications().put(2, new Child(2));
        deleted(1);
        assertNull(NotificationHelper.getNotification(1));
        assertEquals(2, NotificationHelper.getNotification(2).getNotificationId());
    }

    @Test
    public void aDeletedSummaryTakesItsGroupAlong() {
        NotificationHelper.getNotifications().put(1, new Child(1));
        NotificationHelper.getNotifications().put(2, new Child(2));
        NotificationHelper.getNotifications().put(100, new Summary());
        deleted(100);
        assertTrue(NotificationHelper.getNotifications().isEmpty());
    }
}
