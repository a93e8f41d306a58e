package app.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import encoding.HexEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPasswordTest {

    private Context context;
    private SmSecPreferences preferences;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        preferences = SmSecPreferences.getInstance(context);
    }

    @Test
    public void pinSetIsVerifiedAndOthersAreRejected() {
        assertFalse(AppPassword.hasPassword(context));
        AppPassword.setPassword(context, "1234");

        assertTrue(AppPassword.hasPassword(context));
        assertTrue(AppPassword.verifyPassword(context, "1234"));
        assertFalse(AppPassword.verifyPassword(context, "1235"));
        assertFalse(AppPassword.verifyPassword(context, ""));
    }

    @Test
    public void legacyHexHashIsAcceptedAndMigrated() {
        preferences.putString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD, HexEncoder.encode(context, "2468"));

        assertFalse(AppPassword.verifyPassword(context, "1111"));
        assertTrue(AppPassword.verifyPassword(context, "2468"));

        assertEquals("hasPassword", preferences.getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD));
        assertTrue(AppPassword.verifyPassword(context, "2468"));
        assertFalse(AppPassword.verifyPassword(context, "1111"));
    }
}
