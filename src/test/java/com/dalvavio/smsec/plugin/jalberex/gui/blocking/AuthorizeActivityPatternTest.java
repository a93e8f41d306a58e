package com.dalvavio.smsec.plugin.jalberex.gui.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import app.protect.AuthorizationCache;
import app.protection.AppPassword;
import app.protection.AuthorizeIntentFactory;
import app.protection.ViewIds;
import encoding.HexEncoder;
import me.zhanghai.android.patternlock.PatternView.Cell;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthorizeActivityPatternTest {

    private static final String LOCKED_APP = "com.example.locked";
    private static final List<Cell> PATTERN = Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(2, 1));

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(AuthorizeIntentFactory.class, "INSTANCE", null);
        AuthorizationCache.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        AuthorizeActivity.setAuthorized(false);
        AuthorizationCache.getInstance().clearAll();
        ReflectionHelpers.setStaticField(AuthorizeIntentFactory.class, "INSTANCE", null);
        StoreReset.reset();
    }

    /** The lock screen the engine starts for the locked app when the pattern is the lock type. */
    private AuthorizeActivityPattern startLockScreen() {
        AppPassword.setPatternPassword(PATTERN, context);
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_AUTHTYPE, 2);
        Intent unlock = AuthorizeIntentFactory.getInstance(context)
                .createUnlockIntent(ProtectedApp.createJalbeRexEntry(LOCKED_APP), LOCKED_APP + ".MainActivity");
        assertEquals(AuthorizeActivityPattern.class.getName(), unlock.getComponent().getClassName());
        return Robolectric.buildActivity(AuthorizeActivityPattern.class, unlock).setup().get();
    }

    @Test
    public void lockedAppOpensOnlyAfterTheRightPattern() {
        AuthorizeActivityPattern activity = startLockScreen();

        activity.onPatternDetected(PATTERN.subList(0, 3));
        assertFalse(activity.isFinishing());
        assertFalse(AuthorizationCache.getInstance().isAuthorized(LOCKED_APP, 60000L));

        activity.onPatternDetected(PATTERN);
        assertTrue(activity.isFinishing());
        assertTrue(AuthorizationCache.getInstance().isAuthorized(LOCKED_APP, 60000L));
    }

    /** Stores a recovery code as RecoveryMail stores the code it mails, then taps "forgot" on the lock screen. */
    private AlertDialog openRecovery(AuthorizeActivityPattern activity) {
        activity.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment recovery = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RecoveryPasswordEnterDialog");
        return (AlertDialog) recovery.getDialog();
    }

    private void storeRecoveryCode() {
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_RECOVERY_PASSWORD,
                HexEncoder.encode(context, "ABCDEFGHJKMNPQRSTUVW"));
    }

    private static void assertSettingsOpened(AuthorizeActivityPattern activity) {
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JalbeRexSettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recoveryCodeTypedAfterForgotOpensTheSettings() {
        AuthorizeActivityPattern activity = startLockScreen();
        storeRecoveryCode();
        AlertDialog dialog = openRecovery(activity);

        ((EditText) dialog.findViewById(ViewIds.passwordField)).setText("ABCD EFGH JKMN PQRS TUVX");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());

        ((EditText) dialog.findViewById(ViewIds.passwordField)).setText("ABCD EFGH JKMN PQRS TUVW");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSettingsOpened(activity);
    }

    @Test
    public void recoveryCodeScannedAfterForgotOpensTheSettings() {
        AuthorizeActivityPattern activity = startLockScreen();
        storeRecoveryCode();
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        AlertDialog dialog = openRecovery(activity);

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1371, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ABCD EFGH JKMN PQRS TUVW"));
        assertSettingsOpened(activity);
    }
}
