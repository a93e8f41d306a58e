package com.dalvavio.smsec.plugin.jalberex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.os.PowerManager;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.jalberex.StartMonitorActivity;
import com.dalvavio.smsec.plugin.lostandtheft.sim.SimStateChangeReceiver;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.SmsHandlerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BootReceiverTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void bootStartsTheMonitorThroughTheTrampolineOnceBatteryUseIsUnrestricted() {
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent trampoline = shadowOf(context).getNextStartedActivity();
        assertEquals(StartMonitorActivity.class.getName(), trampoline.getComponent().getClassName());

        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        StartMonitorActivity activity = Robolectric.buildActivity(StartMonitorActivity.class, trampoline).create().get();
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(MonitorService.class.getName(), service.getComponent().getClassName());
        assertEquals("Start_MonitorService", service.getAction());
    }

    @Test
    public void bootGoesOnWithAPendingWipeAndReportsASimChangedWhileOff() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("262010000000002");
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putString(Preferences.LT_SECURE_WIPE_STARTED_FROM, "+491701111111");
        prefs.putBoolean(Preferences.LT_DETECT_SIM_CHANGE, true);
        prefs.putString(Preferences.DB_SIM_SERIAL_PREF, "262010000000001");
        prefs.putString(Preferences.PHONE_NUMBERS, "+491702222222");
        prefs.putString(Preferences.SMS_PIN, "set");
        // a new process: no SIM change handled yet
        ReflectionHelpers.setStaticField(SimStateChangeReceiver.class, "simChangeHandled", false);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent wipe = shadowOf(context).getNextStartedService();
        assertEquals(SmsHandlerService.class.getName(), wipe.getComponent().getClassName());
        assertEquals("WIPE_CMD", String.valueOf(wipe.getSerializableExtra("smscommand")));
        assertEquals("+491701111111", wipe.getStringExtra("fromnumber"));
        Intent sim = shadowOf(context).getNextStartedService();
        assertEquals("SMS_SIM_Change", sim.getAction());
        assertEquals("+491702222222", sim.getStringExtra("fromnumber"));
    }
}
