package com.dalvavio.smsec.migration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.InlineWorkManager;
import com.dalvavio.general.tools.TestKeyStoreProvider;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackupRestoreActivityTest {

    private final Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/export");
    private final ByteArrayOutputStream file = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        StoreReset.reset();
        TestKeyStoreProvider.install(); // the selection dialog reads the authenticator's encrypted store
        // importing the general section schedules the definition updates
        InlineWorkManager.start(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    private BackupRestoreActivity start() {
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, file);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(file.toByteArray()));
        return activity;
    }

    @Test
    public void settingsExportedWithAPasswordComeBackThroughImport() throws Exception {
        BackupRestoreActivity activity = start();
        SmSecPreferences prefs = SmSecPreferences.getInstance(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_backup_keepass).getVisibility());
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, false);

        // export: sections, device credentials, new document, password
        activity.findViewById(R.id.b_export).performClick();
        dialog(activity, "BackupSelectDialogFrag").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(uri));
        enterPassword(activity, "s3cret", true);
        waitFor(activity, R.string.backup_backup_toast_successful);
        assertTrue(file.toString("UTF-8").startsWith(BackupConstants.getBackupHeader()));

        // import: the document, the password, the sections
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, true);
        activity.findViewById(R.id.b_import).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().setData(uri));
        enterPassword(activity, "s3cret", false);
        dialog(activity, "BackupSelectDialogFrag").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity, R.string.backup_restore_toast_successful);
        assertFalse(prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA));
    }

    @Test
    public void thePasswordSafeFileIsCopiedToTheChosenDocument() throws Exception {
        File safe = File.createTempFile("safe", ".kdbx");
        Files.write(safe.toPath(), new byte[]{3, 1, 4, 1, 5});
        SmSecPreferences.getInstance(ApplicationProvider.getApplicationContext())
                .putString(Preferences.PREF_PASSWORDSAFE_FILE, safe.getPath());
        BackupRestoreActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_backup_keepass).getVisibility());

        activity.findViewById(R.id.b_export_keepass).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals(safe.getName(), create.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(uri));

        assertArrayEquals(new byte[]{3, 1, 4, 1, 5}, file.toByteArray());
        assertEquals(activity.getString(R.string.backup_backup_toast_successful), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog dialog(BackupRestoreActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void enterPassword(BackupRestoreActivity activity, String password, boolean twice) {
        AlertDialog dialog = dialog(activity, "PasswordEnterDialog");
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        if (twice) {
            ((EditText) dialog.findViewById(R.id.et_password2)).setText(password);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void waitFor(BackupRestoreActivity activity, int toast) throws InterruptedException {
        String expected = activity.getString(toast);
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
