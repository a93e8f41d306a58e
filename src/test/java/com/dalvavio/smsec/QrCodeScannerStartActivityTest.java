package com.dalvavio.smsec;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.test.core.app.ApplicationProvider;

import account.OtpAccount;
import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.otp.ui.OtpMainActivity;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.navigation.launcher.QRShortcutTrampolinActivity;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;

import app.cloud2.CloudSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR reader (shortcut, widget): it starts the scanner; a scanned otpauth code goes to the authenticator, a scanned URL is checked, activation data enrols. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeScannerStartActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(CloudSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(QrCodeScannerStartActivity.class, "pending", false);
        // as SMSecApplication.initializeStorage does
        DataStore.getInstance(app);
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
        SMSecLog.init(app);
        DataStore.getInstance(app).getDbVersion(); // opens (creates) the database here, not on a screen's background thread
        DataStore.setDbReady();
        TestKeyStoreProvider.install(); // the authenticator's store keeps its key in the Android key store
        // the app's requirements are met (else the main screen it extends opens the welcome first)
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(CloudSettings.class, "instance", null); // it keeps the context it was made with
        ReflectionHelpers.setStaticField(QrCodeScannerStartActivity.class, "helper", null);
        ReflectionHelpers.setStaticField(QrCodeScannerStartActivity.class, "pending", false);
        for (String name : OtpAccount.getAccountNames(app)) {
            OtpAccount.remove(app, name);
        }
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void aScannedOtpCodeGoesToTheAuthenticator() throws Exception {
        QrCodeScannerStartActivity activity = Robolectric.buildActivity(QrCodeScannerStartActivity.class).setup().get();

        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.CaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(activity).getNextStartedActivity(); // the same scan start, also listed among started activities

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "otpauth://totp/Example:alice@example.com?secret=JBSWY3DPEHPK3PXP&issuer=Example"));
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50); // the account is saved on the helper's executor, then the screen opens on the UI thread
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(OtpMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aScannedUrlIsCheckedAgainstTheBlockListAtEachScan() throws Exception {
        SmSecPreferences.getInstance(app).putString(SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST, "blocked.example.com");
        for (int run = 0; run < 2; run++) { // the reader opened again after the first scan shows its own result
            ActivityController<QrCodeScannerStartActivity> controller = Robolectric.buildActivity(QrCodeScannerStartActivity.class).setup();
            QrCodeScannerStartActivity activity = controller.get();
            ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();

            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("SCAN_RESULT", "http://blocked.example.com/login"));
            DialogFragment result = null;
            for (int i = 0; i < 100 && result == null; i++) {
                Thread.sleep(50); // the URL is checked on a background task, then the result shows on the UI thread
                ShadowLooper.idleMainLooper();
                result = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
            }
            assertNotNull("scan " + (run + 1), result);
            assertEquals("http://blocked.example.com/login",
                    ((TextView) result.getDialog().findViewById(R.id.scanresulturl)).getText().toString());
            assertEquals(app.getString(R.string.wf_blacklist_info),
                    ((TextView) result.getDialog().findViewById(R.id.scanresulttext)).getText().toString());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theLauncherShortcutOpensTheQrReader() {
        QRShortcutTrampolinActivity trampoline = Robolectric.buildActivity(QRShortcutTrampolinActivity.class).setup().get();
        Intent opened = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(DroidGuardMainActivity.class.getName(), opened.getComponent().getClassName());

        DroidGuardMainActivity main = Robolectric.buildActivity(DroidGuardMainActivity.class, opened).setup().get();
        ShadowActivity.IntentForResult scan;
        do {
            scan = shadowOf(main).getNextStartedActivityForResult();
        } while (scan != null && !"com.google.zxing.client.android.CaptureActivity".equals(scan.intent.getComponent().getClassName()));
        assertNotNull(scan);
    }

    @Test
    public void scannedActivationDataStartsTheEnrolment() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        QrCodeScannerStartActivity activity = Robolectric.buildActivity(QrCodeScannerStartActivity.class).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "https://mgmt.example.com/activate/abc12345?email=alice%40example.com&url=https%3A%2F%2Fmgmt.example.com"));

        assertEquals("https://mgmt.example.com", CloudSettings.getInstance(app).getActivationServer());
        assertTrue(SmSecPreferences.getInstance(app).isCloudManaged());
        Intent command;
        do {
            command = shadowOf(app).getNextStartedService();
        } while (command != null && !command.hasExtra("command"));
        assertEquals("preActivation", ((CommandRest) command.getSerializableExtra("command")).getType());
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !DroidGuardMainActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
    }
}
