package com.dalvavio.smsec.plugin.jalberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.protection.ZaldeTraConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UninstallReceiverTest {

    @Test
    public void uninstalledAppIsDroppedFromTheLockedApps() {
        Context context = ApplicationProvider.getApplicationContext();
        ConfigContainer config = ZaldeTraConfig.buildConfig(context);
        config.addApp("com.example.gone");
        config.addApp("com.example.kept");
        ZaldeTraConfig.saveConfig(context, config);
        int before = ZaldeTraConfig.buildConfig(context).getAppList().size();

        new UninstallReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));

        List<String> locked = ZaldeTraConfig.buildConfig(context).getAppList();
        assertFalse(locked.contains("com.example.gone"));
        assertTrue(locked.contains("com.example.kept"));
        assertEquals(before - 1, locked.size());
    }
}
