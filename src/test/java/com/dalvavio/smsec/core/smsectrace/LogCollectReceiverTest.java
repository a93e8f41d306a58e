package com.dalvavio.smsec.core.smsectrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import logging.TraceLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogCollectReceiverTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void logsAreCopiedOnlyForTheManagementAppSignedLikeThisApp() throws IOException {
        File logDir = new File(TraceLog.resolveLogDirectory(context));
        assertTrue(logDir.isDirectory() || logDir.mkdirs());
        try (FileWriter writer = new FileWriter(new File(logDir, TraceLog.getTraceFileName()))) {
            writer.write("Scan finished\n");
        }
        File target = new File(context.getCacheDir(), "smc_logs");
        assertTrue(target.mkdirs());
        Intent collect = new Intent("com.dalvavio.SYNC_COLLECT_LOG").putExtra("LOG_PATH", target.getPath());
        Signature signature = new Signature("0102");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {signature};

        new LogCollectReceiver().onReceive(context, collect);
        assertEquals(0, target.list().length);

        PackageInfo smc = new PackageInfo();
        smc.packageName = "com.dalvavio.mobilecontrol.client.android";
        smc.signatures = new Signature[] {new Signature("0304")};
        shadowOf(context.getPackageManager()).installPackage(smc);
        new LogCollectReceiver().onReceive(context, collect);
        assertEquals(0, target.list().length);

        smc.signatures = new Signature[] {signature};
        shadowOf(context.getPackageManager()).installPackage(smc);
        new LogCollectReceiver().onReceive(context, collect);
        assertTrue(target.list().length > 0);
    }
}
