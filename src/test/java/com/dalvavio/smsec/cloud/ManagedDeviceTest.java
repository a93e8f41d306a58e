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
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.cloud.fcm.SMSecFcmMessageListenerService;
import com.dalvavio.smsec.cloud.ui.ActivationActivity;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetwork;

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
        activity.findViewById(ViewIds.activate_button).performClick();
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
    public void aPushedSyncRunsTheQueuedScanAndReportsItsResult() throws Exception {
        enrolFromActivationScreen();
        String uuid = new JSONObject(server.admin("POST", "/admin/queue", "{\"command\": \"scanNow\"}"))
                .getString("command_uuid");

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(app, SMSecFcmMessageListenerService.class)
                .putExtra("cmd", "sync").putExtra("from", "fcm");
        Robolectric.buildService(SMSecFcmMessageListenerService.class, push).create().startCommand(0, 1);
        List<Intent> started = ServicePump.run(app);

        assertTrue(started(started, ScannerService.class, "start_background_scan"));
        JSONObject result = new JSONArray(server.admin("GET", "/admin/results", null))
                .getJSONObject(0).getJSONArray("results").getJSONObject(0);
        assertEquals("scanNow", result.getString("command"));
        assertEquals(uuid, result.getString("command_uuid"));
        assertEquals("succeeded", result.getString("status"));
    }
}
