package com.dalvavio.smsec.plugin.jalberex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.protection.AppPassword;
import app.protection.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JalbeRexSettingsActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    /** The row at the position of the basic settings list, laid out. */
    static View row(JalbeRexSettingsActivity activity, int position) {
        RecyclerView list = activity.findViewById(ViewIds.settings_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    @Test
    public void chosenGracePeriodIsShownAndStored() {
        AppPassword.setPassword(context, "4711");
        ActivityController<JalbeRexSettingsActivity> controller = Robolectric.buildActivity(JalbeRexSettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        row(controller.get(), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 minutes", ((TextView) row(controller.get(), 2).findViewById(ViewIds.item_description)).getText().toString());

        controller.pause().stop().destroy();
        assertEquals(5, SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_GRACEPERIOD));
    }

    @Test
    public void settingsStayShownWhenTheScreenIsRecreated() {
        AppPassword.setPassword(context, "4711");
        ActivityController<JalbeRexSettingsActivity> controller = Robolectric.buildActivity(JalbeRexSettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        row(controller.get(), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The grace period dialog, which can't reach the recreated rows, is closed rather than
        // taking a pick that goes nowhere.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("GracePeriodChooser"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(row(controller.get(), 2).findViewById(ViewIds.item_description).isShown());
    }

    @Test
    public void switchingProtectionOnAsksForDeviceAdminRights() {
        JalbeRexSettingsActivity activity = Robolectric.buildActivity(JalbeRexSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((SwitchCompat) row(activity, 1).findViewById(ViewIds.item_switch)).setChecked(true);

        // usage access is granted under Robolectric, so the device admin rights come next
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, next.getAction());
    }

    @Test
    public void fingerprintSwitchedOnIsStoredForTheLockScreen() {
        AppPassword.setPassword(context, "4711");
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        JalbeRexSettingsActivity activity = Robolectric.buildActivity(JalbeRexSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((SwitchCompat) row(activity, 3).findViewById(ViewIds.item_switch)).setChecked(true);

        assertTrue(SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT));
    }
}
