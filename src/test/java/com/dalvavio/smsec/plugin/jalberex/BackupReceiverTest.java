package com.dalvavio.smsec.plugin.jalberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecBackupAgent;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.protection.AppPassword;
import app.protection.JalbeRexManager;
import zaldetra.ProtectionWatchdog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackupReceiverTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
    }

    /** The worker registers when it runs and clears a stop asked before that: wait for it, then stop and join it. */
    @After
    public void tearDown() throws InterruptedException {
        ProtectionWatchdog watchdog = ProtectionWatchdog.getInstance(context, ZaldeTraFactory.getInstance());
        for (int i = 0; i < 100 && (watchdog.getThread() == null || !watchdog.getThread().isAlive()); i++) {
            Thread.sleep(50);
        }
        JalbeRexManager.stop(context);
        if (watchdog.getThread() != null) {
            watchdog.getThread().join(10000);
        }
        ReflectionHelpers.setStaticField(ProtectionWatchdog.class, "instance", null);
        StoreReset.reset();
    }

    @Test
    public void restoredSettingsRestartTheProtection() {
        AppPassword.setPassword(context, "4711");
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, JalbeRexMode.ALWAYS.getInteger());
        // the service waits for the store to be ready
        StoreReset.open(context);
        assertTrue(DataStore.isInitComplete(context));

        // the backup service finishes a restore of the settings backup
        SmSecBackupAgent agent = new SmSecBackupAgent();
        ReflectionHelpers.callInstanceMethod(agent, "attach", ReflectionHelpers.ClassParameter.from(Context.class, context));
        agent.onRestoreFinished();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(BackupIntentService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildIntentService(BackupIntentService.class, service).create().get().onHandleIntent(service);
        assertTrue(JalbeRexManager.isActive());
    }
}
