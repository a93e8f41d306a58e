package com.dalvavio.smsec.plugin.scanner.quarantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.plugin.scanner.quarantine.cloud.QuarantineCloudNotifier;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuarantineManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private File file;

    @Before
    @After
    public void resetStore() {
        StoreReset.reset();
    }

    @Before
    public void setUp() throws Exception {
        TaskPriorityThreadPoolExecutor.appContext = context;
        file = new File(context.getFilesDir(), "bad.bin");
        Files.write(file.toPath(), new byte[]{1});
    }

    @Test
    public void threatIsKeptCountedAndSummarisedForTheServer() {
        QuarantineManager manager = QuarantineManager.getInstance();
        manager.addOrUpdateItem(context, new QuarantineItem(file.getAbsolutePath(), null, "EICAR-AV-Test", ThreatType.THREAT), false);

        assertEquals("EICAR-AV-Test", manager.getItemByIdentifier(context, file.getAbsolutePath()).getThreatName());
        assertEquals(1, manager.countByType(context, ThreatType.THREAT));

        JsonObject summary = JsonParser.parseString(new QuarantineCloudNotifier(context).toJson()).getAsJsonObject();
        assertEquals(1, summary.get("maliciousCount").getAsInt());
        assertEquals(1, summary.getAsJsonArray("items").size());
    }

    @Test
    public void lesserResultDoesNotReplaceAThreatUnlessAllowed() {
        QuarantineManager manager = QuarantineManager.getInstance();
        String id = file.getAbsolutePath();
        manager.addOrUpdateItem(context, new QuarantineItem(id, null, "EICAR-AV-Test", ThreatType.THREAT), false);
        manager.addOrUpdateItem(context, new QuarantineItem(id, null, "App/Other/X", ThreatType.PUA), false);
        assertEquals(ThreatType.THREAT, manager.getItemByIdentifier(context, id).getThreatType());

        manager.addOrUpdateItem(context, new QuarantineItem(id, null, "App/Other/X", ThreatType.PUA), true);
        assertEquals(ThreatType.PUA, manager.getItemByIdentifier(context, id).getThreatType());
    }

    @Test
    public void itemOfADeletedFileIsDropped() {
        QuarantineManager manager = QuarantineManager.getInstance();
        manager.addOrUpdateItem(context, new QuarantineItem(file.getAbsolutePath(), null, "EICAR-AV-Test", ThreatType.THREAT), false);
        assertTrue(file.delete());

        assertEquals(0, manager.getItemCount(context));
        assertNull(manager.getItemByIdentifier(context, file.getAbsolutePath()));
    }

    @Test
    public void uninstallDropsTheAppsItemButAnUpdateKeepsIt() {
        // Installed while it updates, so no pruning of vanished apps on another thread drops it early.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bad";
        shadowOf(context.getPackageManager()).installPackage(info);
        QuarantineManager manager = QuarantineManager.getInstance();
        manager.addOrUpdateItem(context, new QuarantineItem("com.example.bad", null, "EICAR-AV-Test", ThreatType.THREAT), false);
        QuarantineBroadcastReceiver receiver = new QuarantineBroadcastReceiver();

        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bad"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        assertNotNull(manager.getItemByIdentifier(context, "com.example.bad"));

        shadowOf(context.getPackageManager()).removePackage("com.example.bad");
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bad")));
        assertNull(manager.getItemByIdentifier(context, "com.example.bad"));
    }
}
