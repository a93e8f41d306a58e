package com.dalvavio.smsec.navigation.launcher;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.ui.SMSecWelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shortcuts: they open their screen once the app's requirements are met, else the welcome that asks for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherTrampolinActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    private static String opened(Class<? extends LauncherTrampolinActivity> shortcut) {
        LauncherTrampolinActivity activity = Robolectric.buildActivity(shortcut).setup().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void theAuthenticatorShortcutOpensTheAuthenticatorOnceTheRequirementsAreMet() {
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
        assertEquals(SMSecWelcomeActivity.class.getName(), opened(OTPShortcutTrampolinActivity.class));

        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals("com.dalvavio.otp.ui.OtpMainActivity", opened(OTPShortcutTrampolinActivity.class));
    }
}
