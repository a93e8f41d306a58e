package com.dalvavio.smsec.core.sav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavEnginePoolTest {

    /** The standard EICAR anti-malware test string, put together here so that no file holds it whole. */
    private static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD"
            + "-ANTIVIRUS-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII);

    private final Context context = ApplicationProvider.getApplicationContext();

    private File write(String name, byte[] content) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void scanFindsEicarAndPassesCleanFiles() throws Exception {
        SavEnginePool pool = SavEnginePool.getInstance();

        SavThreatResult threat = pool.scan(context, write("eicar.com", EICAR).getAbsolutePath());
        assertEquals(SavThreatResult.ThreatType.THREAT, threat.getThreatType());
        assertEquals("EICAR-AV-Test", threat.getThreatName());

        SavThreatResult clean = pool.scan(context, write("clean.txt", "hello".getBytes()).getAbsolutePath());
        assertTrue(clean.getThreatType().isClean());

        // the virus data from assets/sav is loaded and named in the engine version
        assertEquals("3.97.0:1.0.0", pool.getEngineVersion());
    }

    @Test
    public void scanLooksIntoApkEntries() throws Exception {
        File apk = new File(context.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            zip.write(EICAR);
            zip.closeEntry();
        }
        assertTrue(SavEnginePool.getInstance().scan(context, apk.getAbsolutePath()).getThreatType().isThreat());
    }

    @Test
    public void scanOfMissingFileFails() {
        assertThrows(SavException.class, () ->
                SavEnginePool.getInstance().scan(context, new File(context.getCacheDir(), "none").getAbsolutePath()));
    }
}
