package com.dalvavio.smsec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.client.android.CaptureActivity;
import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.activation.ActivationDataSyncService;
import com.dalvavio.smsec.cloud.azure.AzureAuthenticationHelper;
import com.dalvavio.smsec.cloud.fcm.SMSecFcmMessageListenerService;
import com.dalvavio.smsec.cloud.ui.ActivationActivity;
import com.dalvavio.smsec.cloud.ui.AppRequirementsActivity;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import com.dalvavio.smsec.cloud.ui.CloudSettingsFragment;
import com.dalvavio.smsec.cloud.ui.ComplianceDetails;
import com.dalvavio.smsec.cloud.ui.UserAttestationActivity;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;
import com.dalvavio.smsec.ui.ActivationMethodsActivity;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import app.activation.AutoConfigHandler;
import app.cloud2.CloudSettings;
import app.cloud2.MgmtServerRule;
import app.shared.utils.ConnectivityState;
import app.resources.IdRes;
import app.startup.ResourceIds;
import app.startup.ViewIds;
import command.CommandStarter;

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

    private String queue(String command) throws Exception {
        return new JSONObject(server.admin("POST", "/admin/queue", command)).getString("command_uuid");
    }

    /** A sync as the app starts it, with all that it starts. */
    private List<Intent> sync() {
        CommandStarter.startSynchronize(app);
        return ServicePump.run(app);
    }

    /** The last result the server received for a command type, whichever post carried it. */
    private JSONObject resultOf(String command) throws Exception {
        JSONObject found = null;
        JSONArray posts = new JSONArray(server.admin("GET", "/admin/results", null));
        for (int i = 0; i < posts.length(); i++) {
            JSONArray results = posts.getJSONObject(i).getJSONArray("results");
            for (int j = 0; j < results.length(); j++) {
                if (command.equals(results.getJSONObject(j).getString("command"))) {
                    found = results.getJSONObject(j);
                }
            }
        }
        assertTrue("no result for " + command, found != null);
        return found;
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
        // the next sync waits a day for its job
        boolean next = false;
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            next |= job.getService().getClassName().equals(SmsecJobService.class.getName())
                    && job.getMinLatencyMillis() == 24 * 60 * 60 * 1000L;
        }
        assertTrue(next);
    }

    @Test
    public void enrolmentWhileTheAppHasNoTaskOfItsOwnStartsTheInitialScanAndSyncs() throws Exception {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        List<Intent> started = enrolFromActivationScreen();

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
        JSONObject result = resultOf("scanNow");
        assertEquals(uuid, result.getString("command_uuid"));
        assertEquals("succeeded", result.getString("status"));
    }

    @Test
    public void aPushHoldingOnlyTheSyncCommandStartsASync() throws Exception {
        enrolFromActivationScreen();
        queue("{\"command\": \"scanNow\"}");

        Bundle data = new Bundle();
        data.putString("cmd", "sync");
        Robolectric.buildService(SMSecFcmMessageListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        ServicePump.run(app);

        assertEquals("succeeded", resultOf("scanNow").getString("status"));
    }

    @Test
    public void aQueuedAppConfigIsAppliedAndASettingUpdateAppliesItAgain() throws Exception {
        enrolFromActivationScreen();
        String profile = "{\"configuration\":{\"smsec\":{\"webfiltering\":{\"blackList\":[{\"url\":\"bad.example\"}]}}}}";
        queue("{\"command\": \"applyAppConfig\", \"payload\": \""
                + Base64.getEncoder().encodeToString(profile.getBytes(StandardCharsets.UTF_8)) + "\"}");
        sync();

        SmSecPreferences preferences = SmSecPreferences.getInstance(app);
        assertEquals("bad.example", preferences.getString(Preferences.PREF_WEBFILTERING_BLACKLIST));
        assertEquals("succeeded", resultOf("applyAppConfig").getString("status"));

        preferences.putString(Preferences.PREF_WEBFILTERING_BLACKLIST, "");
        queue("{\"command\": \"updateSmsecSetting\"}");
        sync();
        assertEquals("bad.example", preferences.getString(Preferences.PREF_WEBFILTERING_BLACKLIST));
        assertEquals("succeeded", resultOf("updateSmsecSetting").getString("status"));
    }

    @Test
    public void aQueuedAppConfigAppliesTheCompanyNetworksOfItsNetworkSection() throws Exception {
        enrolFromActivationScreen();
        String profile = "{\"configuration\":{\"smsec\":{\"network\":{\"manInTheMiddleProtection\":true,\"Company_networks\":\"corp net\"}}}}";
        queue("{\"command\": \"applyAppConfig\", \"payload\": \""
                + Base64.getEncoder().encodeToString(profile.getBytes(StandardCharsets.UTF_8)) + "\"}");
        sync();

        assertEquals("corpnet", SmSecPreferences.getInstance(app).getString(Preferences.PREF_NETWORK_SECURITY_COMPANY_SSIDS));
    }

    @Test
    public void collectedLogsAreUploadedSignedToTheAddressTheServerNames() throws Exception {
        enrolFromActivationScreen();
        queue("{\"command\": \"collectLogFiles\", \"params\": {\"url\": \"https://" + server.host() + "/smsec/logfiles\"}}");
        sync();

        JSONArray uploads = new JSONArray(server.admin("GET", "/admin/uploads", null));
        assertEquals(1, uploads.length());
        // the archive holds the collected logs; a successful upload is the command's answer
        assertTrue(uploads.getJSONArray(0).toString().contains(".log"));
    }

    @Test
    public void changeMobileServerMovesTheDeviceOnceTheNewAddressSyncs() throws Exception {
        enrolFromActivationScreen();
        queue("{\"command\": \"changeMobileServer\", \"params\": {\"url\": \"https://" + server.host()
                + "/client-api\", \"deviceId\": \"moved-1\"}}");
        queue("{\"command\": \"scanNow\"}");
        sync();

        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /client-api/smsec/status"));
        assertEquals("https://" + server.host() + "/client-api/smsec", CloudSettings.getInstance(app).getSyncUrl());
        assertEquals("succeeded", resultOf("changeMobileServer").getString("status"));
        // a command handed out in the same reply runs too: the move leaves the queue alone
        assertEquals("succeeded", resultOf("scanNow").getString("status"));
    }

    @Test
    public void changeMobileServerToAnAddressWithoutTheClientApiPathMovesTheDevice() throws Exception {
        enrolFromActivationScreen();
        queue("{\"command\": \"changeMobileServer\", \"params\": {\"url\": \"https://" + server.host()
                + "\", \"deviceId\": \"moved-1\"}}");
        sync();

        assertEquals("moved-1", CloudSettings.getInstance(app).getServerDeviceId());
        assertEquals(server.host(), CloudSettings.getInstance(app).getActivationServer());
    }

    @Test
    public void aReportedViolationIsListedAndItsFixOpensTheScanner() throws Exception {
        server.admin("POST", "/admin/violations", "[{\"type\": \"general_smsec_malware_allowed\", "
                + "\"info\": \"EICAR (/sdcard/Download/eicar.apk)\", \"detected\": \"1700000000000\"}]");
        enrolFromActivationScreen();
        CloudSettingsActivity activity = Robolectric.buildActivity(CloudSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(ViewIds.violationsList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View item = list.getChildAt(0);
        assertEquals("eicar.apk", ((TextView) item.findViewById(ViewIds.violationName)).getText().toString());
        item.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        ComplianceDetails screen = Robolectric.buildActivity(ComplianceDetails.class, details).setup().get();
        screen.findViewById(ViewIds.fixButton).performClick();
        Intent fix = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), fix.getComponent().getClassName());
    }

    @Test
    public void unenrollingFromTheScreenDecommissionsTheDevice() throws Exception {
        enrolFromActivationScreen();
        CloudSettings settings = CloudSettings.getInstance(app);
        File keyStore = new File(settings.getKeyStorePath());
        assertTrue(keyStore.exists());
        ActivityController<CloudSettingsActivity> controller = Robolectric.buildActivity(CloudSettingsActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(ViewIds.menuUnenroll);
        shadowOf(Looper.getMainLooper()).idle();

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ServicePump.run(app);

        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /smsec/unenroll"));
        assertFalse(settings.isEnrollmentDone());
        assertFalse(SmSecPreferences.getInstance(app).isCloudManaged());
        assertFalse(keyStore.exists());
    }

    @Test
    public void lockLocateAndSetPasswordAreRefusedWithoutDeviceAdmin() throws Exception {
        enrolFromActivationScreen();
        queue("{\"command\": \"LockDevice\"}");
        queue("{\"command\": \"Locate\"}");
        queue("{\"command\": \"androidSetPassword\"}");
        sync();

        for (String command : new String[]{"LockDevice", "Locate", "androidSetPassword"}) {
            JSONObject result = resultOf(command);
            assertEquals(-46, result.getInt("result"));
            assertEquals("failed", result.getString("status"));
        }
        // the password command leaves it to the user, on the system's screen
        boolean asked = false;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            asked |= DevicePolicyManager.ACTION_SET_NEW_PASSWORD.equals(started.getAction());
        }
        assertTrue(asked);
    }

    @Test
    public void anAutoConfiguredDeviceAnswersTheServersAttestationQuestion() throws Exception {
        // the managed configuration an EMM hands the app: check-in address and code, e-mail, its device id
        String smcData = "{\"checkinUri\": \"https://" + server.address() + "/client-api/enroll/auto-configured/42/checkin\", "
                + "\"token\": \"ABCD1234\"}";
        Bundle configuration = new Bundle();
        configuration.putString("smcData", Base64.getEncoder().encodeToString(smcData.getBytes(StandardCharsets.UTF_8)));
        configuration.putString("email", "user@localhost");
        configuration.putString("deviceId", "emm-7");
        assertTrue(AutoConfigHandler.activateFromBundle(configuration, app));
        CommandStarter.startCommand(app, new CommandRest("restActivationAutoConfig"));
        ServicePump.run(app);
        assertTrue(CloudSettings.getInstance(app).isEnrollmentDone());

        server.admin("POST", "/admin/attestations", "{\"attestationId\": \"a-1\", \"caption\": \"Sign-in\", "
                + "\"question\": \"Did you sign in just now?\", \"expiresAt\": \"2099-01-01T00:00:00.000Z\"}");
        sync();
        UserAttestationActivity activity = Robolectric.buildActivity(UserAttestationActivity.class).setup().get();
        Button yes = null;
        for (long end = System.currentTimeMillis() + 10000; yes == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(IdRes.attestation_list);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            for (int i = 0; i < list.getChildCount(); i++) {
                for (View view : list.getChildAt(i).getTouchables()) {
                    if (view instanceof Button && ((Button) view).getText().toString().equals(app.getString(ResourceIds.answer_yes))) {
                        yes = (Button) view;
                    }
                }
            }
        }
        assertEquals("Did you sign in just now?", ((TextView) activity.findViewById(ViewIds.question_text)).getText().toString());
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String answers = "{}";
        for (long end = System.currentTimeMillis() + 10000; answers.equals("{}") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            answers = server.admin("GET", "/admin/attestations", null);
        }
        assertEquals("yes", new JSONObject(answers).getString("a-1"));
    }

    @Test
    public void anAzureSignInEnrolsTheDeviceInMtdMode() throws Exception {
        // Intune's Company Portal is installed and device admin; the work account is on the device
        PackageInfo portal = new PackageInfo();
        portal.packageName = AzureAuthenticationHelper.MICROSOFT_COMPANY_PORTAL_PKG;
        shadowOf(app.getPackageManager()).installPackage(portal);
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(AzureAuthenticationHelper.MICROSOFT_COMPANY_PORTAL_PKG, "Admin"));
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@localhost", "com.microsoft.workaccount"));
        System.setProperty("azure.locations.url", "https://" + server.host() + "/api/azure-svc-locator/v1/locations");
        try {
            ActivationMethodsActivity activity = Robolectric.buildActivity(ActivationMethodsActivity.class).setup().get();
            activity.findViewById(R.id.b_connect_azure).performClick();
            // the locations call runs on a background thread and answers on the main thread
            for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            ServicePump.run(app);
        } finally {
            System.clearProperty("azure.locations.url");
        }

        CloudSettings settings = CloudSettings.getInstance(app);
        assertTrue(settings.isEnrollmentDone());
        assertEquals("MTD", settings.getEnrollmentType());
        assertEquals("https://" + server.host() + "/smsec", settings.getSyncUrl());
        String log = server.admin("GET", "/admin/log", null);
        assertTrue(log.contains("POST /client-api/enroll/mtd/checkin"));
        assertTrue(log.contains("POST /smsec/status"));
    }

    @Test
    public void activateDalvavioAppHandsTheActivationDataToTheAppOnceItIsInstalled() throws Exception {
        enrolFromActivationScreen();
        String companion = "com.dalvavio.companion";
        String url = "https://play.google.com/store/apps/details?id=" + companion;
        // a store app opens the link; the installed app takes the activation data in its service
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), store);
        List<Message> received = new ArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), message -> received.add(Message.obtain(message))));
        shadowOf(InstrumentationRegistry.getInstrumentation()).getUnbindableActions().clear();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.dalvavio.cloud.action.ACTIVATION")
                .setPackage(companion), new ComponentName(companion, "ActivationService"), service.getBinder());

        queue("{\"command\": \"activateDalvavioApp\", \"params\": {\"title\": \"Companion\", \"type\": \"app\", "
                + "\"url\": \"" + url + "\"}}");
        sync();
        assertTrue(received.isEmpty());

        PackageInfo installed = new PackageInfo();
        installed.packageName = companion;
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + companion)));
        // the result goes out on a thread of its own
        for (long end = System.currentTimeMillis() + 10000; !server.admin("GET", "/admin/results", null)
                .contains("activateDalvavioApp") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("succeeded", resultOf("activateDalvavioApp").getString("status"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(received.get(0).getData().getString("ActivationData").contains("user@localhost"));
    }

    @Test
    public void checkAppRequirementsNotifiesAMissingPermissionWhileTheAppIsInTheBackground() throws Exception {
        enrolFromActivationScreen();
        // Wi-Fi checks in the background need the background location, which is not granted
        SmSecPreferences preferences = SmSecPreferences.getInstance(app);
        preferences.putBoolean(Preferences.PREF_NETWORK_SECURITY_ENABLED, true);
        preferences.putBoolean(Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED, true);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));

        queue("{\"command\": \"checkAppRequirements\"}");
        sync();

        assertEquals("succeeded", resultOf("checkAppRequirements").getString("status"));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(22);
        assertEquals(app.getString(ResourceIds.requirement_missing_notification), shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppRequirementsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requestCertHashPostsTheCertificateHash() throws Exception {
        enrolFromActivationScreen();
        queue("{\"command\": \"requestCertHash\"}");
        sync();

        // the server checks the post's signature against the device certificate
        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /smsec/certificatehash"));
        assertEquals("succeeded", resultOf("requestCertHash").getString("status"));
    }

    /** The welcome pages are done: EULA accepted, what the app needs granted. */
    private void welcomePagesDone() {
        SmSecPreferences.getInstance(app).putBoolean(Preferences.DB_EULA_KEY, true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void anActivationLinkOpensTheAppAndEnrolsTheDevice() throws Exception {
        welcomePagesDone();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smc://enroll/ABCD1234?email=user%40localhost&url="
                + server.address()));
        Robolectric.buildActivity(DroidGuardMainActivity.class, link).setup();
        ServicePump.run(app);

        assertTrue(CloudSettings.getInstance(app).isEnrollmentDone());
        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /smsec/status"));
    }

    /** Presses Scan on the activation screen; the capture screen answers the code's text. */
    private void scanActivationCode(String text) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        activity.findViewById(ViewIds.scan_button).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        ServicePump.run(app);
    }

    @Test
    public void aScannedActivationCodeEnrolsTheDevice() throws Exception {
        // the code's text is an activation link
        scanActivationCode("https://" + server.address() + "/activate/ABCD1234?email=user%40localhost&url=" + server.address());

        assertTrue(CloudSettings.getInstance(app).isEnrollmentDone());
        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /smsec/status"));
    }

    @Test
    public void aScannedAutoConfigurationCodeEnrolsTheDevice() throws Exception {
        // the code's text is the base64 auto-configuration: server, customer and token, no e-mail
        String code = "{\"url\": \"" + server.address() + "\", \"customerid\": \"42\", \"token\": \"ABCD1234\"}";
        scanActivationCode(Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.UTF_8)));

        assertTrue(CloudSettings.getInstance(app).isEnrollmentDone());
        String log = server.admin("GET", "/admin/log", null);
        assertTrue(log.contains("POST /client-api/enroll/auto-configured/42/checkin"));
        assertTrue(log.contains("POST /smsec/status"));
    }

    @Test
    public void theCompanionAppsHandOverWithoutACertificateEnrolsThroughScep() throws Exception {
        welcomePagesDone();
        // the companion app binds the activation service and hands over its data, with no certificate
        Bundle data = new Bundle();
        data.putString("ActivationData", "{\"activation\":{\"email\":\"user@localhost\",\"token\":\"ABCD1234\","
                + "\"url\":\"" + server.address() + "\",\"organization\":\"Org\",\"subject\":\"dev-1\",\"deviceId\":\"dev-1\"}}");
        Message message = Message.obtain(null, 3);
        message.setData(data);
        new Messenger(Robolectric.buildService(ActivationDataSyncService.class).create().get().onBind(
                new Intent("com.dalvavio.cloud.action.ACTIVATION"))).send(message);
        shadowOf(Looper.getMainLooper()).idle();
        // the main screen it opens continues the activation
        Robolectric.buildActivity(DroidGuardMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ServicePump.run(app);

        assertTrue(CloudSettings.getInstance(app).isEnrollmentDone());
        assertTrue(server.admin("GET", "/admin/log", null).contains("POST /scep"));
        // the syncs are signed with the key enrolled, so the server hands out its command
        queue("{\"command\": \"scanNow\"}");
        sync();
        assertEquals("succeeded", resultOf("scanNow").getString("status"));
    }

    @Test
    public void aDelayedSyncWaitsForItsScheduledJob() throws Exception {
        enrolFromActivationScreen();
        queue("{\"command\": \"scanNow\"}");
        CommandStarter.startSynchronizeWithDelay(app, 1);
        ServicePump.run(app);

        boolean scheduled = false;
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            scheduled |= job.getService().getClassName().equals(SmsecJobService.class.getName());
        }
        assertTrue(scheduled);
        assertEquals("[]", server.admin("GET", "/admin/results", null));

        Thread.sleep(1100);
        Robolectric.buildService(SmsecJobService.class).create().get().onStartJob(null);
        ServicePump.run(app);
        assertEquals("succeeded", resultOf("scanNow").getString("status"));
    }
}
