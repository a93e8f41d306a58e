package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.enabledeviceadmin.SmsecDeviceAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The loss-and-theft SMS commands other than LOCK, and the battery-low alert, through the SMS
 * receiver and SmsHandlerService as the program joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsCommandsTest {

    private static final String TRUSTED = "+4915112345678";

    private final Application context = ApplicationProvider.getApplicationContext();
    private final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
    private final AudioManager audio = context.getSystemService(AudioManager.class);
    private final DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        prefs.putString(Preferences.PHONE_NUMBERS, TRUSTED);
        prefs.putString(Preferences.SMS_PIN, CommandValidator.hash(context, "1234"));
        for (Preferences p : new Preferences[]{Preferences.LT_ENABLE_ALARM, Preferences.LT_ENABLE_LOCATE,
                Preferences.LT_ENABLE_WIPE, Preferences.LT_ENABLE_UNPROTECT, Preferences.LT_ENABLE_BATTERY_LOW}) {
            prefs.putBoolean(p, true);
        }
        prefs.putBoolean(Preferences.LT_ENABLE_SDCARD_WIPE, true);
        prefs.putInt(Preferences.PREF_APP_PROTECT_MODE, 1);
        shadowOf(dpm).setActiveAdmin(new ComponentName(context, SmsecDeviceAdminReceiver.class));
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.520008);
        location.setLongitude(13.404954);
        location.setTime(System.currentTimeMillis());
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Runs an intent through SmsHandlerService and waits for its worker thread. */
    private void runService(Intent intent) throws InterruptedException {
        Robolectric.buildService(SmsHandlerService.class, intent).create().startCommand(0, 1);
        // the command thread names itself only once it runs: it is found by its class
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals(SmsHandlerService.class.getName() + "$CommandThread")) {
                thread.join(5000);
            }
        }
    }

    private void command(String text) throws InterruptedException {
        context.sendOrderedBroadcast(SmsPdu.smsReceived(TRUSTED, text), null);
        shadowOf(Looper.getMainLooper()).idle();
        runService(shadowOf(context).getNextStartedService());
    }

    private static File fileIn(String folder) throws IOException {
        final File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        final File file = new File(dir, "holiday.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void eachCommandDoesItsJob() throws Exception {
        command("ALARM 1234");
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));

        command("LOCATE 1234");
        final ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(TRUSTED, sent.getDestinationAddress());
        assertTrue(sent.getText(), sent.getText().contains("52.520008") && sent.getText().contains("13.404954"));

        command("UNPROTECT 1234");
        assertEquals(0, prefs.getInt(Preferences.PREF_APP_PROTECT_MODE));

        final File picture = fileIn(Environment.DIRECTORY_PICTURES);
        command("WIPE 1234");
        assertFalse(picture.exists());
        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());
    }

    @Test
    public void aDisabledCommandDoesNothing() throws Exception {
        prefs.putBoolean(Preferences.LT_ENABLE_ALARM, false);
        prefs.putBoolean(Preferences.LT_ENABLE_WIPE, false);
        final File picture = fileIn(Environment.DIRECTORY_PICTURES);
        command("ALARM 1234");
        command("WIPE 1234");
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(picture.exists());
        assertEquals(0, shadowOf(dpm).getWipeCalledTimes());
    }

    @Test
    public void lowBatterySendsTheLocationToTheTrustedNumber() throws Exception {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        runService(shadowOf(context).getNextStartedService());
        final ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(TRUSTED, sent.getDestinationAddress());
        assertTrue(sent.getText(), sent.getText().contains("52.520008"));
    }
}
