package com.dalvavio.smsec.plugin.spamprotection.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.PhoneNumbers;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneCallBlockingTest {

    private static final String BLOCKED = "+4930123456";

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putBoolean(Preferences.PREF_CALL_FILTERING_SETTING, true);
        prefs.putBoolean(Preferences.PREF_BLOCK_NUMBERS_CALL, true);
        final SpamCallLogStore store = SpamCallLogStore.getInstance(context);
        store.clearAll();
        store.removeNumberEntry(true, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        store.addNumberEntry(false, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
    }

    @After
    public void tearDown() {
        SpamCallLogStore.getInstance(context).removeNumberEntry(false, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        SpamCallLogStore.getInstance(context).clearAll();
    }

    /** Rings with the number, runs the service the receiver starts (the call ends), returns the blocked calls. */
    private int blockedCalls(String number) {
        final TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        final Intent forwarded = shadowOf(context).getNextStartedService();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        if (forwarded != null) {
            Robolectric.buildService(PhoneCallIntentService.class, forwarded).create().get().processIntent(context, forwarded);
        }
        try (Cursor c = SpamCallLogStore.getInstance(context).getBlockedCalls()) {
            return c.getCount();
        }
    }

    @Test
    public void aCallFromABlockedNumberIsEndedAndRecordedOthersPass() {
        assertEquals(1, blockedCalls(BLOCKED));
        assertEquals(1, blockedCalls("+4930999999"));
    }

    @Test
    public void nothingIsForwardedWhileCallFilteringIsOff() {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_CALL_FILTERING_SETTING, false);
        assertEquals(0, blockedCalls(BLOCKED));
        assertNull(shadowOf(context).getNextStartedService());
    }
}
