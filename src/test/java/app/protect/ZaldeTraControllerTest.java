package app.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.jalberex.ZaldeTraFactory;
import com.dalvavio.smsec.plugin.jalberex.monitor.MonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.protection.AppPassword;
import app.protection.JalbeRexManager;
import app.protection.JalbeRexProvider;
import zaldetra.ProtectionWatchdog;

/** App lock switched on starts the protection engine's watchdog thread with its ongoing notification; switched off ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZaldeTraControllerTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    private Thread watchdogThread() {
        return ProtectionWatchdog.getInstance(context, ZaldeTraFactory.getInstance()).getThread();
    }

    /** Stops a watchdog left running through the program's own stop path, then drops the engine's singletons. */
    @Before
    @After
    public void stopWatchdog() throws InterruptedException {
        JalbeRexManager.stop(context);
        Thread worker = watchdogThread();
        if (worker != null) {
            worker.join(10000);
        }
        ReflectionHelpers.setStaticField(ProtectionWatchdog.class, "instance", null);
        ReflectionHelpers.setStaticField(JalbeRexProvider.class, "INSTANCE", null);
        StoreReset.reset();
    }

    @Test
    public void appLockOnRunsTheWatchdogWithItsNotificationAndOffEndsIt() throws InterruptedException {
        AppPassword.setPassword(context, "4711");
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, JalbeRexMode.ALWAYS.getInteger());

        JalbeRexManager.start(context);
        assertEquals(MonitorService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        Thread worker = null;
        for (int i = 0; i < 100 && worker == null; i++) {
            Thread.sleep(50);
            worker = watchdogThread();
        }
        assertNotNull(worker);
        assertTrue(worker.isAlive());
        Intent aliveQuery = new Intent("smsec_is_alive");
        for (int i = 0; i < 100 && !shadowOf(context).hasReceiverForIntent(aliveQuery); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(context).hasReceiverForIntent(aliveQuery));
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification ongoing = shadowOf(nm).getNotification(111);
        assertNotNull(ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // a second start reloads the running watchdog instead of starting another
        JalbeRexManager.start(context);
        assertSame(worker, watchdogThread());

        JalbeRexManager.stop(context);
        worker.join(10000);
        assertFalse(worker.isAlive());
        assertFalse(JalbeRexManager.isActive());
        // the ended passes leave no alive receiver registered
        assertFalse(shadowOf(context).hasReceiverForIntent(aliveQuery));
    }
}
