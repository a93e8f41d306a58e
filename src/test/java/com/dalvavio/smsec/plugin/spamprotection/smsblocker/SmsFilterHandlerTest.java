package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.PhoneNumbers;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.SmsPdu;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterReason;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsFilterHandlerTest {

    private static final String BLOCKED = "+4930123456";

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, true);
        prefs.putBoolean(Preferences.PREF_BLOCK_NUMBERS_CALL, true);
        final SpamCallLogStore store = SpamCallLogStore.getInstance(context);
        store.clearAll();
        store.removeNumberEntry(true, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        store.addNumberEntry(false, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
    }

    private int quarantined() {
        context.sendOrderedBroadcast(SmsPdu.smsReceived(BLOCKED, "cheap pills"), null);
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = SpamCallLogStore.getInstance(context).getBlockedMessages()) {
            return c.getCount();
        }
    }

    @Test
    public void aMessageFromABlockedNumberGoesToTheQuarantineOthersPass() {
        context.sendOrderedBroadcast(SmsPdu.smsReceived("+4930999999", "hello"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, quarantined());
        try (Cursor c = SpamCallLogStore.getInstance(context).getBlockedMessages()) {
            c.moveToFirst();
            assertEquals("cheap pills", c.getString(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_BODY)));
            assertEquals(FilterReason.NUMBER_IN_BLOCKED_NUMBERS.getIntValue(), c.getInt(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_REASON)));
        }
    }

    /** Rules that look up the contacts run in SMSIntentService; the receiver hands the message on. */
    @Test
    public void numbersNotInTheContactsAndHiddenNumbersAreBlockedBySetting() {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putBoolean(Preferences.PREF_BLOCK_UNKNOWN_NUMBERS_CALL, true);
        context.sendOrderedBroadcast(SmsPdu.smsReceived("", "who am I"), null);
        shadowOf(Looper.getMainLooper()).idle();
        prefs.putBoolean(Preferences.PREF_BLOCK_NOT_IN_CONTACTS_CALL, true);
        context.sendOrderedBroadcast(SmsPdu.smsReceived("+4930999999", "hello"), null);
        shadowOf(Looper.getMainLooper()).idle();
        final Intent handedOn = shadowOf(context).getNextStartedService();
        assertEquals(SMSIntentService.class.getName(), handedOn.getComponent().getClassName());
        Robolectric.buildService(SMSIntentService.class, handedOn).create().get().onHandleIntent(handedOn);
        prefs.putBoolean(Preferences.PREF_BLOCK_UNKNOWN_NUMBERS_CALL, false);
        prefs.putBoolean(Preferences.PREF_BLOCK_NOT_IN_CONTACTS_CALL, false);
        final Set<Integer> reasons = new HashSet<>();
        try (Cursor c = SpamCallLogStore.getInstance(context).getBlockedMessages()) {
            while (c.moveToNext()) {
                reasons.add(c.getInt(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_REASON)));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(FilterReason.NOT_IN_CONTACTS.getIntValue(), FilterReason.UNKNOWN_NUMBER.getIntValue())), reasons);
    }

    @Test
    public void anAllowedNumberPassesEvenWhenBlocked() {
        SpamCallLogStore.getInstance(context).addNumberEntry(true, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        assertEquals(0, quarantined());
        SpamCallLogStore.getInstance(context).removeNumberEntry(true, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
    }

    @Test
    public void nothingIsFilteredWhileFilteringIsOff() {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, false);
        assertEquals(0, quarantined());
    }
}
