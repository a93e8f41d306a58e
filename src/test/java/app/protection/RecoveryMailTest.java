package app.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import encoding.HexEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecoveryMailTest {

    @Test
    public void recoveryMailCarriesTheCodeWhoseHashIsStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(RecoveryMail.hasRecoveryPassword(activity));

        RecoveryMail.sendRecoveryMail(activity);

        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        assertEquals(7701, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());

        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, attachments.size());
        assertEquals("com.dalvavio.smsec.app_recovery.provider", attachments.get(0).getAuthority());
        assertTrue(new File(activity.getFilesDir(), "app_recovery").list().length == 2);

        // the code in the mail text, in blocks of four, is the one whose hash the unlock screen compares
        Matcher blocks = Pattern.compile("(\\S{4}) (\\S{4}) (\\S{4}) (\\S{4}) (\\S{4})").matcher(mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(blocks.find());
        String code = blocks.group(1) + blocks.group(2) + blocks.group(3) + blocks.group(4) + blocks.group(5);
        assertTrue(RecoveryMail.hasRecoveryPassword(activity));
        assertEquals(HexEncoder.encode(activity, code), SmSecPreferences.getInstance(activity)
                .getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_RECOVERY_PASSWORD));
    }
}
