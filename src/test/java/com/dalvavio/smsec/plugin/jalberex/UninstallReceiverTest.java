package com.dalvavio.smsec.plugin.jalberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.protection.ZaldeTraConfig;

/** Runs with the app's own Application, which registers the receiver of the package broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class UninstallReceiverTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private void packageRemoved(String packageName, boolean replacing) {
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uninstalledAppIsDroppedFromTheLockedAppsAndTheQuarantineButAnUpdatedOneStays() {
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_APP_PROTECT_APPS, "com.example.kept,com.example.gone,");
        QuarantineManager.getInstance().addOrUpdateItem(context, new QuarantineItem("com.example.gone", null, "EICAR-AV-Test", ThreatType.THREAT), false);

        packageRemoved("com.example.kept", true);
        packageRemoved("com.example.gone", false);

        assertEquals(Arrays.asList("com.example.kept"), ZaldeTraConfig.buildConfig(context).getAppList());
        assertNull(QuarantineManager.getInstance().getItemByIdentifier(context, "com.example.gone"));
    }
}
