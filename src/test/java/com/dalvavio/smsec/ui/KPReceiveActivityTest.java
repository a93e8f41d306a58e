package com.dalvavio.smsec.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A KeePass file shared with the app becomes its password safe; only one file is taken, and only a .kdbx file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KPReceiveActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
        // FileProvider keeps each authority's roots, made from the first test's data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private String share(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Uri uri = FileProvider.getUriForFile(app, "com.dalvavio.smsec.core.smsectrace.fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, uri);
        assertTrue(Robolectric.buildActivity(KPReceiveActivity.class, send).setup().get().isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aSharedSafeIsImportedOnce() throws Exception {
        assertEquals(app.getString(R.string.passwordsafe_importfile_success, "Safe.kdbx"), share("Safe.kdbx"));
        String stored = SmSecPreferences.getInstance(app).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
        assertEquals(3, new File(stored).length());

        assertEquals(app.getString(R.string.passwordsafe_importfile_error_already_imported), share("Other.kdbx"));
        assertEquals(stored, SmSecPreferences.getInstance(app).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE));
    }

    @Test
    public void aSafeOpenedAsAFileIsImported() throws Exception {
        File file = new File(Files.createTempDirectory("shared").toFile(), "Safe.kdbx");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream");
        Robolectric.buildActivity(KPReceiveActivity.class, view).setup();

        assertEquals(app.getString(R.string.passwordsafe_importfile_success, "Safe.kdbx"), ShadowToast.getTextOfLatestToast());
        assertEquals(file.getAbsolutePath(), SmSecPreferences.getInstance(app).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE));
    }

    @Test
    public void anotherFileTypeIsRefused() throws Exception {
        assertEquals(app.getString(R.string.passwordsafe_importfile_error_wrong_filetype), share("notes.txt"));
        assertTrue(SmSecPreferences.getInstance(app).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE).isEmpty());
    }
}
