package app.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import zaldetra.ProtectionWatchdog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JalbeRexManagerTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(JalbeRexManager.class, "active", false);
        ReflectionHelpers.setStaticField(ProtectionWatchdog.class, "instance", null);
        StoreReset.reset();
    }

    @Test
    public void protectionWithoutAPinIsSwitchedOffAndStoredSo() {
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE, JalbeRexMode.ALWAYS.getInteger());

        JalbeRexManager.start(context);

        assertFalse(JalbeRexManager.isActive());
        assertEquals(JalbeRexMode.NEVER.getInteger(), SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE));
    }
}
