package com.dalvavio.smsec.plugin.scanner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.plugin.scanner.ThreatFoundNotification;
import com.dalvavio.smsec.plugin.scanner.ThreatViewedNotInstalledActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The scan of an opened file, from the intent to ScannerService to the screen that shows the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerServiceTest {

    /** The standard EICAR anti-malware test string, put together here so that no file holds it whole. */
    private static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD"
            + "-ANTIVIRUS-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII);

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        reset();
        // the scan statistics are written by an AsyncTask: here it runs at once, before the test ends
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(ScanStatistics.class, "instance", null);
        NotificationHelper.getNotifications().clear();
    }

    private Intent scanFile(String name, byte[] content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content);
        Intent intent = new Intent(app, ScannerService.class).setAction("start_onview_scan")
                .setData(Uri.fromFile(file));
        Robolectric.buildService(ScannerService.class, intent).create().startCommand(0, 1);
        // the scan runs on the executor's threads and reports through the main looper
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void openedFileWithEicarShowsThreat() throws Exception {
        Intent threat = scanFile("eicar.com", EICAR);
        assertNotNull(threat);
        assertEquals(ThreatViewedNotInstalledActivity.class.getName(), threat.getComponent().getClassName());
        // the threat notification is posted from its own thread
        for (int i = 0; i < 50 && NotificationHelper.getNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(NotificationHelper.getNotifications().values().iterator().next() instanceof ThreatFoundNotification);
    }
}
