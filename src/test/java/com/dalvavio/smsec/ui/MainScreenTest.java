package com.dalvavio.smsec.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.RestrictionsManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.analytics.AnalyticsHub;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import com.dalvavio.smsec.communication.scan.ScanParams;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.resources.ui.WebHelpActivity;
import com.dalvavio.smsec.plugin.securityadvisor.SecurityAdvisorActivity;
import com.dalvavio.smsec.ui.about.WhatsNewDialogFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import alertmanager.AlertManager;
import app.cloud2.CloudSettings;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: the status card opens the alerts, each group row and each drawer item opens its screen; it takes an activation link, a managed configuration and lab-testing extras; the autostart card. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // the preferences and CloudSettings keep the context they were made with: a thread of an earlier test may have remade them
        ReflectionHelpers.setStaticField(SmSecPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(CloudSettings.class, "instance", null);
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(CloudSettings.class, "instance", null);
        AnalyticsHub.INSTANCE.stop();
        ReflectionHelpers.setStaticField(AnalyticsHub.class, "featureTrackers", null);
    }

    private DroidGuardMainActivity start() {
        DroidGuardMainActivity main = Robolectric.buildActivity(DroidGuardMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the requirement wizard, opened while permissions are missing
        }
        return main;
    }

    private static String opened(DroidGuardMainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void statusCardAndGroupRowsOpenTheirScreens() {
        AlertManager.incrementAlertItem(app, EAlertItemDb.PUA_FOUND);
        DroidGuardMainActivity main = start();

        TextSwitcher status = main.findViewById(R.id.db_security_status_text);
        assertEquals(app.getString(R.string.db_status_text_alert), ((TextView) status.getCurrentView()).getText().toString());
        assertEquals(AlertsActivity.class.getName(), opened(main, R.id.db_security_status_root));
        assertEquals(SecurityAdvisorActivity.class.getName(), opened(main, R.id.db_group_device_security));
        assertEquals(NetworkSecurityActivity.class.getName(), opened(main, R.id.db_group_network_security));
        assertEquals(AppSecurityActivity.class.getName(), opened(main, R.id.db_group_app_security));
        assertEquals(ActivationMethodsActivity.class.getName(), opened(main, R.id.db_mgmt));
    }

    @Test
    public void theToolbarsMenuHoldsHelpAloneWhichOpensTheHelpPage() {
        DroidGuardMainActivity main = start();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals(1, menu.size());
        assertEquals(app.getString(R.string.menu_help), menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(R.id.menu_webhelp, 0);
        assertEquals(WebHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDrawerItemOpensARegisteredScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // the QR scanner's permission check passes
        DroidGuardMainActivity main = start();
        DataStore.setDbReady(); // as SMSecApplication does once the database exists: targets that need it open
        NavigationView nav = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = (DrawerLayout) nav.getParent();
        Menu menu = nav.getMenu();
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
            if (menu.getItem(i).hasSubMenu()) {
                for (int j = 0; j < menu.getItem(i).getSubMenu().size(); j++) items.add(menu.getItem(i).getSubMenu().getItem(j));
            }
        }
        int targets = 0;
        List<String> unregistered = new ArrayList<>();
        for (MenuItem item : items) {
            if (item.getIntent() == null || !item.isVisible()) continue;
            drawer.openDrawer(Gravity.START, false);
            ShadowLooper.idleMainLooper();
            // as a tap on the item: the listener that the open drawer set on the navigation view
            NavigationView.OnNavigationItemSelectedListener listener = ReflectionHelpers.getField(nav, "listener");
            assertTrue(listener.onNavigationItemSelected(item));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(item.getTitle().toString(), started);
            if (app.getPackageManager().resolveActivity(started, 0) == null) {
                unregistered.add(started.getComponent().getClassName());
            } else {
                Class.forName(started.getComponent().getClassName()); // built, not only registered
            }
            targets++;
        }
        assertEquals(Collections.emptyList(), unregistered);
        assertTrue(targets > 5);
    }

    @Test
    public void theDrawersCreateShortcutPinsTheChosenTool() throws Exception {
        ActivityController<DroidGuardMainActivity> controller = Robolectric.buildActivity(DroidGuardMainActivity.class).setup();
        DroidGuardMainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the requirement wizard, opened while permissions are missing
        }
        NavigationView nav = main.findViewById(R.id.nav_view);
        MenuItem item = nav.getMenu().findItem(R.id.shortcut);
        assertEquals(app.getString(R.string.menu_create_launcher_shortcut), item.getTitle().toString());
        ((DrawerLayout) nav.getParent()).openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();
        NavigationView.OnNavigationItemSelectedListener listener = ReflectionHelpers.getField(nav, "listener");
        listener.onNavigationItemSelected(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // the main screen is single-top: the drawer's intent comes back to it as a new intent
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);
        controller.newIntent(started);
        ListView tools = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        tools.performItemClick(tools.getAdapter().getView(2, null, tools), 2, 2); // the QR code reader

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("START_QR_CODE_SCANNER", pinned.get(0).getIntent().getAction());
        assertEquals(DroidGuardMainActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void anActivationLinkStartsTheEnrolmentAndTheManagementRowThenOpensTheManagedDevice() {
        // the app's requirements are met, and it may start services from the background
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE); // the phone permission: a managed device needs it
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smc://activate/abc12345?email=alice%40example.com&url=https%3A%2F%2Fmgmt.example.com"));
        DroidGuardMainActivity main = Robolectric.buildActivity(DroidGuardMainActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();

        CloudSettings settings = CloudSettings.getInstance(app);
        assertEquals("alice@example.com", settings.getActivationEmail());
        assertEquals("https://mgmt.example.com", settings.getActivationServer());
        assertEquals("abc12345", settings.getActivationCode());
        assertTrue(SmSecPreferences.getInstance(app).isCloudManaged());
        Intent command = shadowOf(app).getNextStartedService();
        while (command != null && !command.hasExtra("command")) {
            command = shadowOf(app).getNextStartedService();
        }
        assertNotNull(command);
        assertEquals("restActivation", ((CommandRest) command.getSerializableExtra("command")).getType());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the screen opened on its own
        }
        assertEquals(CloudSettingsActivity.class.getName(), opened(main, R.id.db_mgmt));
    }

    @Test
    public void aManagedConfigurationWithTheEulaDisabledAcceptsIt() {
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false);
        Bundle restrictions = new Bundle();
        restrictions.putBoolean("eulaDisabled", true);
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(restrictions);

        start();
        assertTrue(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY));
        assertFalse(WhatsNewDialogFragment.checkAndMarkWhatsNew(app)); // nor is "What's new" shown
    }

    @Test
    public void aManagedConfigurationWithCutOffSmcDataOpensTheScreenWithoutEnrolling() {
        Bundle restrictions = new Bundle();
        // the base64 auto-configuration, its last characters lost when pasted into the EMM console
        restrictions.putString("smcData", "eyJ1cmwiOiAibWRtLmV4YW1wbGUuY29tIiwgImN1c3RvbWVyaWQiOiAiNDIiLCAidG9rZW4iOiAiQUJDRDEyMzQif");
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(restrictions);

        start();
        assertFalse(SmSecPreferences.getInstance(app).isCloudManaged());
    }

    @Test
    public void anActivationLinkWithAnUnescapedPercentOpensTheScreenWithoutEnrolling() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smc://activate/abc12345?email=alice%example.com&url=https%3A%2F%2Fmgmt.example.com"));
        Robolectric.buildActivity(DroidGuardMainActivity.class, link).setup();
        ShadowLooper.idleMainLooper();

        assertFalse(SmSecPreferences.getInstance(app).isCloudManaged());
    }

    @Test
    public void aManagedDevicesMessageCardOpensTheMessages() {
        SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        prefs.putBoolean(SmSecPreferences.Preferences.CLOUD_MANAGED, true);
        prefs.putBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED, true);
        DroidGuardMainActivity main = start();

        main.findViewById(R.id.db_mgmt_message).performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudSettingsActivity.class.getName(), messages.getComponent().getClassName());
        assertTrue(messages.getBooleanExtra("show_messages", false));
        assertFalse(prefs.getBoolean(SmSecPreferences.Preferences.CLOUD_MESSAGE_ARRIVED, false));
    }

    @Test
    public void labTestingExtrasStartASilentScanOnlyBeforeTheEulaIsAccepted() {
        Intent lab = new Intent(Intent.ACTION_MAIN).putExtra("labTesting", "scan").putExtra("labTesting_puas_enabled", true);
        Robolectric.buildActivity(DroidGuardMainActivity.class, new Intent(lab)).setup();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertFalse("start_silent_scan".equals(started.getAction()));
        }

        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false);
        Robolectric.buildActivity(DroidGuardMainActivity.class, new Intent(lab)).setup();
        Intent scan = shadowOf(app).getNextStartedService();
        while (scan != null && !"start_silent_scan".equals(scan.getAction())) {
            scan = shadowOf(app).getNextStartedService();
        }
        assertNotNull(scan);
        ScanParams params = (ScanParams) scan.getSerializableExtra("settings");
        assertTrue(params.getDetectPUAs());
        assertFalse(params.getScanSdCard());
    }

    @Test
    public void theAutostartCardOpensItsHelpAndDontAskAgainHidesIt() {
        ShadowBuild.setBrand(""); // one of the brands whose devices stop apps that do not start on their own
        ShadowBuild.setManufacturer("");
        DroidGuardMainActivity main = start();
        View card = main.findViewById(R.id.db_group_autostart);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        assertEquals(View.GONE, card.getVisibility());
        assertTrue(app.getSharedPreferences("IXMPrefereces", 0).getBoolean("autostart_permission-prompted", false));
    }
}
