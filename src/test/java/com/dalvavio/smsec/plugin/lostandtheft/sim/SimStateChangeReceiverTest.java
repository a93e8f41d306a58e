package com.dalvavio.smsec.plugin.lostandtheft.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.SmsHandlerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimStateChangeReceiverTest {

    /** The SIM in the phone is a new one (…002, the baseline is …001) and SIM change alerts go to the given numbers. */
    private static SmSecPreferences newSimWithAlertsTo(String numbers) {
        final Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("262010000000002");
        final SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        prefs.putBoolean(Preferences.LT_DETECT_SIM_CHANGE, true);
        prefs.putString(Preferences.DB_SIM_SERIAL_PREF, "262010000000001");
        prefs.putString(Preferences.PHONE_NUMBERS, numbers);
        prefs.putString(Preferences.SMS_PIN, "set");
        return prefs;
    }

    @Test
    public void aNewSimNotifiesEachTrustedNumber() {
        final Application context = ApplicationProvider.getApplicationContext();
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        final SmSecPreferences prefs = newSimWithAlertsTo("+491701111111;+491702222222");
        // a new process: no SIM change handled yet (the flag outlives a test that handled one)
        ReflectionHelpers.setStaticField(SimStateChangeReceiver.class, "simChangeHandled", false);

        new SimStateChangeReceiver().onReceive(context,
                new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"));

        Intent first = shadowOf(context).getNextStartedService();
        Intent second = shadowOf(context).getNextStartedService();
        assertEquals("SMS_SIM_Change", first.getAction());
        assertEquals("+491701111111", first.getStringExtra("fromnumber"));
        assertEquals("+491702222222", second.getStringExtra("fromnumber"));
        assertEquals("262010000000002", prefs.getString(Preferences.DB_SIM_SERIAL_PREF, ""));

        Robolectric.buildService(SmsHandlerService.class, first).create().startCommand(0, 1);
        final ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+491701111111", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().startsWith("ALERT SIM CHANGED: ") && sms.getText().contains("262010000000002"));
    }

    @Test
    public void aNewSimStaysTheOneToReportWhileTheAlertCannotBeSent() {
        final Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        final SmSecPreferences prefs = newSimWithAlertsTo("+491701111111");
        ReflectionHelpers.setStaticField(SimStateChangeReceiver.class, "simChangeHandled", false);
        // as on Android 8 and later while the app is in the background
        final Context context = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        };

        new SimStateChangeReceiver().onReceive(context,
                new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"));

        assertEquals("262010000000001", prefs.getString(Preferences.DB_SIM_SERIAL_PREF, ""));
    }

    @Test
    public void aNewSimSeenWithoutTheSmsPermissionIsReportedOnceItIsGranted() {
        final Application context = ApplicationProvider.getApplicationContext();
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context).denyPermissions(Manifest.permission.READ_SMS);
        final SmSecPreferences prefs = newSimWithAlertsTo("+491701111111");
        ReflectionHelpers.setStaticField(SimStateChangeReceiver.class, "simChangeHandled", false);

        new SimStateChangeReceiver().onReceive(context,
                new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"));
        assertEquals("262010000000001", prefs.getString(Preferences.DB_SIM_SERIAL_PREF, ""));

        // the next start checks the SIM again, now with the permission
        shadowOf(context).grantPermissions(Manifest.permission.READ_SMS);
        ReflectionHelpers.setStaticField(SimStateChangeReceiver.class, "simChangeHandled", false);
        SimStateChangeReceiver.checkSimChange(context);
        assertEquals("+491701111111", shadowOf(context).getNextStartedService().getStringExtra("fromnumber"));
        assertEquals("262010000000002", prefs.getString(Preferences.DB_SIM_SERIAL_PREF, ""));
    }
}
