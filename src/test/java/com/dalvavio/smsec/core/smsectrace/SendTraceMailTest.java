package com.dalvavio.smsec.core.smsectrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import logging.TraceLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendTraceMailTest {

    @Test
    public void sharesTheZippedLogsThroughTheFileProvider() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File logDir = new File(TraceLog.resolveLogDirectory(activity));
        assertTrue(logDir.isDirectory() || logDir.mkdirs());
        try (FileWriter writer = new FileWriter(new File(logDir, TraceLog.getTraceFileName()))) {
            writer.write("Scan finished\n");
        }

        SendTraceMail.shareLogFiles(activity, "1.0");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Log files of Security 1.0 are attached.", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalvavio.smsec.core.smsectrace.fileprovider", zip.getAuthority());
        assertTrue(zip.getPath().endsWith("dalvavio_logs.zip"));
        File zipFile = new File(TraceLog.getLogDirectory(activity, "dalvavio_log_collect"), "dalvavio_logs.zip");
        assertTrue(zipFile.length() > 0);
    }
}
