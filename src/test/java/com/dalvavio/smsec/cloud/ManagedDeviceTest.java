package com.dalvavio.smsec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.cloud.fcm.SMSecFcmMessageListenerService;
import com.dalvavio.smsec.cloud.ui.ActivationActivity;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import com.dalvavio.smsec.cloud.ui.CloudSettingsFragment;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import app.cloud2.CloudSettings;
import app.cloud2.MgmtServerRule;
import app.shared.utils.ConnectivityState;
import app.startup.ViewIds;

/**
 * A device enrolled from the activation screen against the stand-in management server, and
 * server commands reaching it through a sync.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ManagedDeviceTest {

    @Rule
    public final MgmtServerRule server = new MgmtServerRule("user@localhost:ABCD1234", 5);

    private Application app;

    @Before
    public void setUp() {
        StoreReset.reset();
        ServicePump.reset();
        TestKeyStoreProvider.install();
        // the device allows the app to start its services from the background
        System.setProperty("device.mode", "100");
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the companion management app is not installed
        shadowOf(app).declareActionUnbindable("com.dalvavio.cloud.action.ACTIVATION");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ActivationActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // the device is online
        ConnectivityState.getInstance(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("device.mode");
        StoreReset.reset();
        ServicePump.reset();
    }

    /** Types code, e-mail and server into the activation form, presses Register, runs what it starts. */
    private List<Intent> enrolFromActivationScreen() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(activity, "showActivationFragment");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(ViewIds.edit_activation_code)).setText("ABCD1234");
        ((EditText) activity.findViewById(ViewIds.edit_email)).setText("user@localhost");
        ((EditText) activity.findViewById(ViewIds.edit_server)).setText("https://" + server.address());
        activity.findViewById(ViewIds.button_register).performClick();
        return ServicePump.run(app);
    }

    private static boolean started(List<Intent> intents, Class<?> service, String action) {
        for (Intent intent : intents) {
            if (intent.getComponent().getClassName().equals(service.getName()) && action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enrolsFromTheActivationScreenThenSyncs() throws Exception {
        List<Intent> started = enrolFromActivationScreen();

        CloudSettings settings = CloudSettings.getInstance(app);
        assertTrue(settings.isEnrollmentDone());
        assertEquals("https://" + server.host() + "/smsec", settings.getSyncUrl());
        assertTrue(started(started, ScannerService.class, "start_initial_scan"));
        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /smsec/status"));
    }

    @Test
    public void theManagedDeviceScreenShowsTheSupportContactAndSyncsWhenPulled() throws Exception {
        enrolFromActivationScreen();
        ActivityController<CloudSettingsActivity> controller = Robolectric.buildActivity(CloudSettingsActivity.class).setup();
        CloudSettingsActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.contactSection).getVisibility());
        assertEquals("Help", ((TextView) activity.findViewById(ViewIds.contactFirstName)).getText().toString());
        assertEquals("help@localhost", ((TextView) activity.findViewById(ViewIds.contactEmail)).getText().toString());

        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CloudSettingsFragment) {
                ((CloudSettingsFragment) fragment).onRefresh();
            }
        }
        ServicePump.run(app);
        String log = server.admin("GET", "/admin/log", null);
        assertEquals(2, log.split("POST /smsec/status", -1).length - 1);
        controller.pause().stop().destroy();
    }

    @Test
    public void aPushedSyncRunsTheQueuedScanAndReportsItsResult() throws Exception {
        enrolFromActivationScreen();
        String uuid = new JSONObject(server.admin("POST", "/admin/queue", "{\"command\": \"scanNow\"}"))
                .getString("command_uuid");

        // a data message as the messaging library hands it to the app's service
        Bundle data = new Bundle();
        data.putString("cmd", "sync");
        data.putString("ts", String.valueOf(System.currentTimeMillis()));
        Robolectric.buildService(SMSecFcmMessageListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        List<Intent> started = ServicePump.run(app);

        assertTrue(started(started, ScannerService.class, "start_background_scan"));
        JSONObject result = new JSONArray(server.admin("GET", "/admin/results", null))
                .getJSONObject(0).getJSONArray("results").getJSONObject(0);
        assertEquals("scanNow", result.getString("command"));
        assertEquals(uuid, result.getString("command_uuid"));
        assertEquals("succeeded", result.getString("status"));
    }
}
