package com.dalvavio.smsec.ui.androidUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.remoteconfig.RemoteConfigKey;
import com.dalvavio.smsec.plugin.securityadvisor.SecurityAdvisorActivity;
import com.dalvavio.smsec.plugin.securityadvisor.SecurityAdvisorActivityTest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The update screen asks the update check stand-in (stubs/androidupdate) and reports what it
 * answers: an update when many devices of the model run a newer build, an unsure line when few do;
 * the service's START action runs the same check.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidUpdateActivityTest {

    private static final String NEWER = "robolectric/robolectric/robolectric:16/BP2A.250605.031/13578652:user/release-keys";

    private Process server;
    private File builds;

    @Before
    public void setUp() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        builds = File.createTempFile("builds", ".txt");
        builds.deleteOnExit();
        reports(60, 40);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/androidupdate/AndroidUpdateServer.java", String.valueOf(port),
                builds.getPath()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        assertTrue("update check server did not start: " + line, line != null && line.contains("/check"));
        System.setProperty("android.update.url", "http://127.0.0.1:" + port + "/check");
    }

    @After
    public void tearDown() {
        System.clearProperty("android.update.url");
        server.destroy();
    }

    /** The model's devices on the current build and on the newer one. */
    private void reports(int current, int newer) throws Exception {
        Files.write(builds.toPath(), ("robolectric;robolectric/robolectric/robolectric:15/ALR1.240830.041/14663667:user/release-keys;1;" + current
                + "\nrobolectric;" + NEWER + ";1749081600000;" + newer + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the result line reads something, at most five seconds. */
    private TextView result(ActivityController<AndroidUpdateActivity> controller, String previous) throws InterruptedException {
        TextView result = controller.get().findViewById(R.id.update_advisor_check_result);
        for (int i = 0; i < 100 && (result.getVisibility() != View.VISIBLE || result.getText().toString().equals(previous)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = controller.get().findViewById(R.id.update_advisor_check_result);
        }
        return result;
    }

    @Test
    public void checkReportsTheNewerBuildManyDevicesRunThenTheButtonOpensTheSystemUpdate() throws Exception {
        ActivityController<AndroidUpdateActivity> controller = Robolectric.buildActivity(AndroidUpdateActivity.class).setup();
        String shown = result(controller, "").getText().toString();
        assertTrue(shown, shown.startsWith("Android 16 (build BP2A.250605.031)") && shown.contains("40% of the devices"));
        assertEquals("An Android update is available",
                ((TextView) controller.get().findViewById(R.id.update_advisor_check_subtitle)).getText().toString());
        assertTrue(((TextView) controller.get().findViewById(R.id.update_advisor_check_date)).getText().toString().startsWith("Last checked: "));

        // no update screen resolves here, so the button falls back to the settings
        controller.get().findViewById(R.id.btnCheckUpdate).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf((Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity().getAction());

        // few devices on the newer build: recreating the screen checks again and is unsure
        reports(180, 20);
        controller.recreate();
        shown = result(controller, shown).getText().toString();
        assertTrue(shown, shown.startsWith("A newer Android version may be available"));
        assertEquals(View.GONE, controller.get().findViewById(R.id.update_advisor_check_subtitle).getVisibility());
    }

    @Test
    public void theAdvisorsRowNamedByTheCheckOpensThisScreen() throws Exception {
        String key = RemoteConfigKey.UPDATE_ADVISOR_ENABLED.getKey();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(key, "true"));
        try {
            ActivityController<SecurityAdvisorActivity> advisor = Robolectric.buildActivity(SecurityAdvisorActivity.class).setup();
            SecurityAdvisorActivityTest.row(advisor.get(), R.id.title, "Android update").performClick();
            Intent detail = shadowOf(advisor.get()).getNextStartedActivity();
            assertEquals(AndroidUpdateActivity.class.getName(), detail.getComponent().getClassName());
            ActivityController<AndroidUpdateActivity> update = Robolectric.buildActivity(AndroidUpdateActivity.class, detail).setup();
            // the screen's check reports before this test's server stops, so it leaves no answer in flight
            String shown = result(update, "").getText().toString();
            assertTrue(shown, shown.startsWith("Android 16 (build BP2A.250605.031)"));
            AndroidUpdateActivity screen = update.get();
            // its action bar names it and shows up, which goes back to the advisor
            assertEquals("Android update", screen.getSupportActionBar().getTitle().toString());
            assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(key, "false"));
        }
    }

    @Test
    public void startActionRunsTheCheckInTheService() {
        Intent start = new Intent("com.dalvavio.smsec.ui.androidUpdate.action.START");
        Robolectric.buildService(AndroidUpdateIntentService.class, start).create().get().onHandleIntent(start);
        shadowOf(Looper.getMainLooper()).idle();
        UpdateState state = UpdateSource.getInstance(ApplicationProvider.getApplicationContext()).getLastState();
        assertEquals(NEWER, state.getFingerprint());
        assertEquals(40, state.getDeviceCount());
        assertEquals(40, state.getPercent());
    }
}
