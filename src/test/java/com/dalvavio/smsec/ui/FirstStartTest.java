package com.dalvavio.smsec.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.analytics.AnalyticsHub;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirementFragment;
import com.dalvavio.smsec.core.resources.apprequirements.RequirementWizardActivity;
import com.dalvavio.smsec.core.resources.apprequirements.SettingRequirementFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import app.cloud2.CloudSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start through SMSecApplication: the main screen opens the welcome wizard; EULA, permission and settings pages lead back to it. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // the preferences (and CloudSettings, which makes them) keep the context they were made with: another test may have left them
        ReflectionHelpers.setStaticField(SmSecPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(CloudSettings.class, "instance", null);
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void tearDown() {
        StoreReset.reset();
        AnalyticsHub.INSTANCE.stop();
        ReflectionHelpers.setStaticField(AnalyticsHub.class, "featureTrackers", null);
    }

    private static Fragment page(SMSecWelcomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void acceptingTheEulaLeadsThroughTheRequirementsBackToTheMainScreen() {
        assertTrue(app instanceof SMSecApplication);
        DroidGuardMainActivity main = Robolectric.buildActivity(DroidGuardMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(SMSecWelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        ActivityController<SMSecWelcomeActivity> controller = Robolectric.buildActivity(SMSecWelcomeActivity.class, welcome).setup();
        SMSecWelcomeActivity wizard = controller.get();
        ShadowLooper.idleMainLooper();
        wizard.findViewById(R.id.check_box_eula_privacy).performClick();
        wizard.findViewById(R.id.btn_intro_next).performClick();
        ShadowLooper.idleMainLooper();
        SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        assertTrue(prefs.getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false));
        assertTrue(prefs.getBoolean(SmSecPreferences.Preferences.PREF_TRACKING_ENABLED, false));

        // the notification permission: asked for, granted
        assertTrue(page(wizard) instanceof PermissionRequirementFragment);
        wizard.findViewById(R.id.btn_intro_next).performClick();
        String[] asked = shadowOf(wizard).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[asked.length - 1]);
        shadowOf(app).grantPermissions(asked);
        wizard.onRequestPermissionsResult(34, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        // the settings pages: each opens its system setting; granted there, the wizard closes
        assertTrue(page(wizard) instanceof SettingRequirementFragment);
        wizard.findViewById(R.id.btn_intro_next).performClick();
        // the overlay setting, opened on this app's entry
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), shadowOf(wizard).getNextStartedActivity().getData());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        assertTrue(wizard.isFinishing());
        DroidGuardMainActivity again = Robolectric.buildActivity(DroidGuardMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNotEquals(SMSecWelcomeActivity.class.getName(), String.valueOf(started.getComponent()));
            assertNotEquals(RequirementWizardActivity.class.getName(), String.valueOf(started.getComponent()));
        }
    }
}
