package com.dalvavio.smsec.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.EnumSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackupExportImportTest {

    private AppCompatActivity activity;
    private SmSecPreferences prefs;

    @Before
    public void setUp() {
        StoreReset.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = SmSecPreferences.getInstance(activity);
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void exportedSettingsComeBackWithThePassword() throws Exception {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/dalvavio_smsec.bak");
        Intent result = new Intent().setData(uri);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, file);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(file.toByteArray()));
        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, false);

        BackupExportFileHandler.handleExportResult(activity, result, EnumSet.of(BackupConstants.Flag.SCANNER));
        enterPassword("s3cret", true);
        waitFor(R.string.backup_backup_toast_successful);
        String content = file.toString("UTF-8");
        assertTrue(content.startsWith(BackupConstants.getBackupHeader()));
        assertFalse(content.contains("mwPuaDetection"));

        prefs.putBoolean(Preferences.PREF_SCANNER_SCAN_PUA, true);
        BackupImportFileHandler.handleImportResult(activity, result);
        enterPassword("wrong", false);
        assertEquals(activity.getString(R.string.backup_incorrect_password), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA));

        BackupImportFileHandler.handleImportResult(activity, result);
        enterPassword("s3cret", false);
        AlertDialog select = dialog("BackupSelectDialogFrag");
        select.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(R.string.backup_restore_toast_successful);
        assertFalse(prefs.getBoolean(Preferences.PREF_SCANNER_SCAN_PUA));
    }

    @Test
    public void aFileWithoutTheBackupHeaderIsRefusedBeforeThePassword() {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/notes.txt");
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("###OTHER###1###\n====START====\n".getBytes()));

        BackupImportFileHandler.handleImportResult(activity, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.backup_error_wrong_file), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialog"));
    }

    @Test
    public void aBackupCutOffBeforeItsEndMarkerShowsAnError() {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/cut.bak");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(
                (BackupConstants.getBackupHeader() + "\n" + BackupConstants.getStartMarker() + "\nABC\n").getBytes()));

        BackupImportFileHandler.handleImportResult(activity, new Intent().setData(uri));
        enterPassword("s3cret", false);

        assertEquals(activity.getString(R.string.backup_generic_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestedPasswordSafeSectionIsReportedAsNotImported() {
        BackupDataImporter importer = new BackupDataImporter(activity);
        EnumSet<BackupConstants.Flag> found = importer.parseFlags("{\"password_safe\":{}}");

        assertEquals(EnumSet.of(BackupConstants.Flag.PASSWORD_SAFE), importer.importSelected(found));
    }

    private AlertDialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void enterPassword(String password, boolean twice) {
        AlertDialog dialog = dialog("PasswordEnterDialog");
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        if (twice) {
            ((EditText) dialog.findViewById(R.id.et_password2)).setText(password);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(int toast) throws InterruptedException {
        String expected = activity.getString(toast);
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
