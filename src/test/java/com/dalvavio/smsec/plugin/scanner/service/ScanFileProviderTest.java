package com.dalvavio.smsec.plugin.scanner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

/** The scanner's file provider hands out package files and nothing else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanFileProviderTest {

    private static final String AUTHORITY = "com.dalvavio.smsec.scanner.provider";

    @Test
    public void servesApkFilesOnly() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the device's type table
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        ScanFileProvider provider = Robolectric.setupContentProvider(ScanFileProvider.class);
        File apk = new File(app.getCacheDir(), "app.apk");
        File text = new File(app.getCacheDir(), "notes.txt");
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        Files.write(text.toPath(), new byte[] {'h', 'i'});

        // (the descriptor stays open: Robolectric cannot close one on this JDK without --add-opens)
        assertEquals(4, provider.openFile(FileProvider.getUriForFile(app, AUTHORITY, apk), "r").getStatSize());
        Uri textUri = FileProvider.getUriForFile(app, AUTHORITY, text);
        assertThrows(FileNotFoundException.class, () -> provider.openFile(textUri, "r"));
    }
}
