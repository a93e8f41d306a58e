package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import app.protect.AuthorizationCache;
import app.protection.AppPassword;
import app.protection.ViewIds;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthorizeActivityTest {

    private static final String LOCKED_APP = "com.example.locked";

    @After
    public void tearDown() {
        AuthorizeActivity.setAuthorized(false);
        AuthorizationCache.getInstance().clearAll();
        StoreReset.reset();
    }

    private Intent lockScreenIntent(Context context) {
        return new Intent(context, AuthorizeActivity.class)
                .putExtra("protectedapp", ProtectedApp.createJalbeRexEntry(LOCKED_APP))
                .putExtra("activity2authorize", LOCKED_APP + ".MainActivity");
    }

    public static AuthorizePinDialog startLockScreen(ActivityController<AuthorizeActivity> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (AuthorizePinDialog) controller.get().getSupportFragmentManager().findFragmentByTag("AuthorizeActivityFragment");
    }

    public static void enterPin(AuthorizePinDialog dialog, String pin) {
        AlertDialog alertDialog = (AlertDialog) dialog.getDialog();
        ((EditText) alertDialog.findViewById(ViewIds.password_input)).setText(pin);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedAppOpensOnlyAfterTheRightPin() {
        Context context = ApplicationProvider.getApplicationContext();
        AuthorizationCache.getInstance().clearAll();
        AppPassword.setPassword(context, "4711");
        Intent intent = new Intent(context, AuthorizeActivity.class)
                .putExtra("protectedapp", ProtectedApp.createJalbeRexEntry(LOCKED_APP))
                .putExtra("activity2authorize", LOCKED_APP + ".MainActivity");
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class, intent);
        AuthorizePinDialog dialog = startLockScreen(controller);

        enterPin(dialog, "1234");
        assertFalse(controller.get().isFinishing());
        // a wrong PIN holds the next try back for a countdown
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountdownDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AuthorizationCache.getInstance().isAuthorized(LOCKED_APP, 60000L));

        enterPin(dialog, "4711");
        assertTrue(controller.get().isFinishing());
        assertTrue(AuthorizationCache.getInstance().isAuthorized(LOCKED_APP, 60000L));
    }

    @Test
    public void wrongPinMessageGoesAwayAfterTwoSeconds() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        AppPassword.setPassword(context, "4711");
        AuthorizePinDialog dialog = startLockScreen(Robolectric.buildActivity(AuthorizeActivity.class, lockScreenIntent(context)));

        enterPin(dialog, "1234");
        TextInputLayout layout = dialog.getDialog().findViewById(ViewIds.password_layout);
        assertNotNull(layout.getError());
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(layout.getError());
    }

    @Test
    public void lockedAppOpensWithAnEnrolledFingerprint() {
        Context context = ApplicationProvider.getApplicationContext();
        TestKeyStoreProvider.install();
        AuthorizationCache.getInstance().clearAll();
        AppPassword.setPassword(context, "4711");
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECTED_USE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class, lockScreenIntent(context)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("AuthorizeActivityFragment") instanceof FingerprintAuthDialog);

        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AuthorizationCache.getInstance().isAuthorized(LOCKED_APP, 60000L));
    }
}
