package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission;
import com.dalvavio.smsec.AppRequirementManager;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.ui.apprequirments.PhonePermissionRequirement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The requirement wizard asks for each missing permission and closes once all are granted; an optional one can be skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequirementWizardActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    private AppRequirementWizard wizard() {
        AppRequirementWizard wizard = new AppRequirementWizard("Security", R.drawable.app_logo,
                "", "https://www.vendor.example/privacy");
        // as AppRequirementManager builds it
        wizard.setBackwardCompat(R.string.wizard_list_view_header_summary, R.string.wizard_list_view_header_permission);
        wizard.addRequirement(new PhonePermissionRequirement());
        return wizard;
    }

    @Test
    public void grantAsksForTheMissingPermissionAndTheWizardClosesOnceGranted() {
        Intent intent = wizard().getIntent(app);
        ActivityController<RequirementWizardActivity> controller =
                Robolectric.buildActivity(RequirementWizardActivity.class, intent).setup();
        RequirementWizardActivity activity = controller.get();

        Button grant = activity.findViewById(R.id.action_button);
        assertEquals(app.getString(R.string.grant_button), grant.getText().toString());
        assertEquals(app.getString(R.string.runtime_phone_permission_description),
                ((TextView) activity.findViewById(R.id.description)).getText().toString());
        grant.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertFalse(activity.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noWizardWhenEverythingIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(wizard().getIntent(app));
    }

    @Test
    public void backSkipsAnOptionalPermissionForGood() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppRequirementWizard wizard = wizard();
        wizard.addOptionalRequirement(new NetworkSecLocationOptionalPermission());
        Intent intent = wizard.getIntent(app);
        assertNotNull(intent);
        RequirementWizardActivity activity = Robolectric.buildActivity(RequirementWizardActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.ns_network_sec_location_permission),
                ((TextView) activity.findViewById(R.id.description)).getText().toString());

        activity.onBackPressed();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50); // the skip is stored on a background thread, then the wizard closes on the UI thread
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertTrue(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_LOCATION_SKIPPED));
        assertNull(wizard.getIntent(app));
    }

    @Test
    public void backBeforeTheEulaIsAcceptedLeavesTheWizard() throws Exception {
        AppRequirementWizard wizard = wizard();
        wizard.addRequirement(new SMSecEulaRequirement());
        RequirementWizardActivity activity = Robolectric.buildActivity(RequirementWizardActivity.class,
                wizard.getIntent(app)).setup().get();

        activity.onBackPressed();
        View loading = activity.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50); // the denials are handled on a background thread, then the wizard leaves on the UI thread
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void theAppsWizardAsksForTheCallLogOnlyWhileCallFilteringIsOn() {
        ShadowEnvironment.addExternalDir("sdcard");
        SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        prefs.putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(new AppRequirementManager(app, false).requirementsMet(app));

        prefs.putBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING, true);
        assertFalse(new AppRequirementManager(app, false).requirementsMet(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        assertTrue(new AppRequirementManager(app, false).requirementsMet(app));
    }
}
