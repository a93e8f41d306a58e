package com.dalvavio.smsec.plugin.webfiltering.requirement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityManager;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.RequirementWizardActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

/**
 * Under a web policy the web filter settings ask for the accessibility service through the
 * requirements wizard until it is on; then filtering is switched on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFilterRequirementsTest {

    @Before
    public void setUp() {
        StoreReset.reset();
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    /** The user turns the app's accessibility service on: the system reads it from the manifest and its XML. */
    public static void turnOnAccessibilityService(Application app) {
        ResolveInfo resolved = app.getPackageManager().queryIntentServices(
                new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA).get(0);
        AccessibilityServiceInfo service = ReflectionHelpers.callConstructor(AccessibilityServiceInfo.class,
                ClassParameter.from(ResolveInfo.class, resolved), ClassParameter.from(Context.class, app));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(service));
    }

    @Test
    public void webPolicyAsksForTheAccessibilityServiceUntilItIsOn() {
        Application app = ApplicationProvider.getApplicationContext();
        SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        prefs.putBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT, true);

        Robolectric.buildActivity(WebfilterSettingsActivity.class).setup();
        assertEquals(RequirementWizardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(WebFilterRequirement.getInstance().isGranted(app));

        turnOnAccessibilityService(app);

        Robolectric.buildActivity(WebfilterSettingsActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(prefs.getBoolean(SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED));
        assertTrue(WebFilterRequirement.getInstance().isGranted(app));
    }
}
