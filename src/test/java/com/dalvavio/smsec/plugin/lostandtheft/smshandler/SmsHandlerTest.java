package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.enabledeviceadmin.SmsecDeviceAdminReceiver;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.ui.LockScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsHandlerTest {

    private static final String TRUSTED = "+4915112345678";

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putString(Preferences.PHONE_NUMBERS, TRUSTED);
        prefs.putString(Preferences.SMS_PIN, CommandValidator.hash(context, "1234"));
        prefs.putBoolean(Preferences.LT_ENABLE_LOCK, true);
        shadowOf(context.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(context, SmsecDeviceAdminReceiver.class));
    }

    private Intent receive(String sender, String text) {
        context.sendOrderedBroadcast(SmsPdu.smsReceived(sender, text), null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedService();
    }

    @Test
    public void lockWithTheRightPasswordFromATrustedNumberLocksAndShowsTheLockScreen() throws InterruptedException {
        final Intent command = receive(TRUSTED, "LOCK 1234 call me");
        assertEquals("SMS_Handled", command.getAction());

        Robolectric.buildService(SmsHandlerService.class, command).create().startCommand(0, 1);
        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shown = shadowOf(context).getNextStartedActivity();
        }
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("call me", shown.getStringExtra("infomessage"));
        assertTrue(context.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void aWrongPasswordAnUnknownSenderOrAnUnknownCommandDoesNothing() {
        assertNull(receive(TRUSTED, "LOCK 9999 call me"));
        assertNull(receive(TRUSTED, "LOCKED 1234 call me"));
        assertNull(receive("+4917600000000", "LOCK 1234 call me"));
        assertFalse(context.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void commandsAreIgnoredWhileNoPasswordIsSet() {
        SmSecPreferences.getInstance(context).putString(Preferences.SMS_PIN, "");
        assertNull(receive(TRUSTED, "LOCK 1234"));
    }
}
