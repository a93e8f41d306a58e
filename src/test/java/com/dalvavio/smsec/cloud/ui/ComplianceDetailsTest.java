package com.dalvavio.smsec.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.startup.ViewIds;

/**
 * Each kind of compliance violation the server reports: its fix button on the details screen opens
 * the screen that mends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceDetailsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    /** The screen the fix opens: its class, or its action and data. */
    private String fix(String type, String info) {
        Intent details = new Intent(app, ComplianceDetails.class)
                .putExtra("complEntry", new ComplianceViolation(type, info, "1700000000000"));
        ComplianceDetails screen = Robolectric.buildActivity(ComplianceDetails.class, details).setup().get();
        screen.findViewById(ViewIds.fixButton).performClick();
        Intent fix = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (fix.getComponent() != null) {
            return fix.getComponent().getClassName();
        }
        return fix.getAction() + (fix.getData() == null ? "" : " " + fix.getData());
    }

    @Test
    public void eachViolationsFixOpensTheScreenThatMendsIt() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        String client = "android.intent.action.VIEW market://details?id=com.dalvavio.mobilecontrol.client.android";

        assertEquals("android.settings.DATA_ROAMING_SETTINGS", fix("general_data_roaming_enabled", ""));
        assertEquals("android.app.action.SET_NEW_PASSWORD", fix("general_passcode_present", ""));
        assertEquals(CloudSettingsActivity.class.getName(), fix("android_root_allowed", ""));
        assertEquals(client, fix("general_max_client_sync_gap", ""));
        assertEquals(client, fix("general_min_clientversion", ""));
        assertEquals(client, fix("ios_app_locate_active", ""));
        assertEquals("android.intent.action.VIEW market://details?id=com.example.mail",
                fix("general_mandatory_apps", "Mail (com.example.mail)"));
        assertEquals("android.intent.action.UNINSTALL_PACKAGE package:com.example.game",
                fix("general_blacklisted_apps", "Game (com.example.game)"));
        assertEquals("android.settings.SETTINGS", fix("android_nonmarket_allowed", ""));
        assertEquals("android.app.action.START_ENCRYPTION", fix("android_encryption_active", ""));
        assertEquals(ScanActivity.class.getName(), fix("general_security_status", ""));
    }
}
