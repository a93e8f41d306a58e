package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.PhoneNumbers;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MMSReceiverTest {

    private static final String BLOCKED = "+4930123456";

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, true);
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_BLOCK_NUMBERS_CALL, true);
        SpamCallLogStore.getInstance(context).clearAll();
        SpamCallLogStore.getInstance(context).removeNumberEntry(true, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        SpamCallLogStore.getInstance(context).addNumberEntry(false, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        FilterManager.getInstance(context).refresh();
    }

    @After
    public void tearDown() {
        SpamCallLogStore.getInstance(context).removeNumberEntry(false, new PhoneNumbers.Entry(BLOCKED, PhoneNumbers.Type.Number));
        SpamCallLogStore.getInstance(context).clearAll();
        FilterManager.getInstance(context).refresh();
    }

    private static void text(ByteArrayOutputStream out, String value) {
        out.writeBytes(value.getBytes(StandardCharsets.US_ASCII));
        out.write(0);
    }

    /** The WAP push of an MMS notification (m-notification-ind) from the sender. */
    private static Intent mmsPush(String sender) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x8C); pdu.write(0x82);                 // message type: m-notification-ind
        pdu.write(0x98); text(pdu, "T1");                 // transaction id
        pdu.write(0x8D); pdu.write(0x90);                 // MMS version 1.0
        pdu.write(0x89); pdu.write(sender.length() + 2);  // from: value length,
        pdu.write(0x80); text(pdu, sender);               //   address present, address
        pdu.write(0x8A); pdu.write(0x80);                 // message class: personal
        pdu.write(0x8E); pdu.write(0x01); pdu.write(0x10); // message size
        pdu.write(0x88); pdu.write(0x04); pdu.write(0x81); pdu.write(0x02); pdu.write(0x0E); pdu.write(0x10); // expiry: in 3600 s
        pdu.write(0x83); text(pdu, "http://mms.example/1"); // content location
        // addressed to the receiver: Robolectric matches no intent filter with a MIME type
        return new Intent(Telephony.Sms.Intents.WAP_PUSH_RECEIVED_ACTION)
                .setComponent(new ComponentName("com.dalvavio.smsec", MMSReceiver.class.getName()))
                .setType("application/vnd.wap.mms-message")
                .putExtra("data", pdu.toByteArray());
    }

    private int quarantinedMms(String sender) {
        context.sendOrderedBroadcast(mmsPush(sender), null);
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        try (Cursor c = SpamCallLogStore.getInstance(context).getBlockedMessages()) {
            while (c.moveToNext()) {
                count += c.getInt(c.getColumnIndexOrThrow(SpamCallLogStore.COLUMN_MMS));
            }
        }
        return count;
    }

    @Test
    public void anMmsFromABlockedNumberGoesToTheQuarantineOthersPass() {
        assertEquals(0, quarantinedMms("+4930999999"));
        assertEquals(1, quarantinedMms(BLOCKED));
    }
}
