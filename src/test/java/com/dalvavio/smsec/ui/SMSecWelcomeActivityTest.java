package com.dalvavio.smsec.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.EulaPageFragment;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirementFragment;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.ui.apprequirments.PhonePermissionRequirement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start: the welcome wizard shows the EULA, accepting it stores it and leads to the permission page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMSecWelcomeActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    private Intent welcomeIntent() {
        AppRequirementWizard wizard = new AppRequirementWizard("Security", R.drawable.app_logo,
                "com.dalvavio.smsec.ui.DroidGuardMainActivity", "https://www.vendor.example/privacy");
        wizard.addRequirement(new SMSecEulaRequirement());
        wizard.addRequirement(new PhonePermissionRequirement());
        wizard.showWelcome(app, SMSecWelcomeActivity.class.getName());
        return shadowOf(app).getNextStartedActivity();
    }

    private static Fragment page(SMSecWelcomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void acceptingTheEulaStoresItAndShowsThePermissionPage() {
        Intent intent = welcomeIntent();
        assertNotNull("the wizard opens the welcome screen on a first start", intent);

        SMSecWelcomeActivity activity = Robolectric.buildActivity(SMSecWelcomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof EulaPageFragment);
        assertFalse(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false));

        // the app's own notice that the EULA is not accepted leaves the page as it is
        app.sendBroadcast(new Intent(SMSecEulaRequirement.ACTION_EULA_ACCEPTED).putExtra(SMSecEulaRequirement.ACTION_EULA_ACCEPTED, false));
        ShadowLooper.idleMainLooper();
        assertFalse(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false));
        assertTrue(page(activity) instanceof EulaPageFragment);

        activity.findViewById(R.id.btn_intro_next).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false));
        assertTrue(page(activity) instanceof PermissionRequirementFragment);
    }

    @Test
    public void grantedPermissionAndAcceptedEulaLeadToTheMainScreen() {
        Intent intent = welcomeIntent();
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        SMSecWelcomeActivity activity = Robolectric.buildActivity(SMSecWelcomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvavio.smsec.ui.DroidGuardMainActivity", next.getComponent().getClassName());
    }

    @Test
    public void nothingToDoOpensNoWelcome() {
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(welcomeIntent());
    }
}
