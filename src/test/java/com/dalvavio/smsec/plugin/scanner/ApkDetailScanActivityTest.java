package com.dalvavio.smsec.plugin.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SqliteDataStore;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** The threat detail screen's actions: delete a file, uninstall an app, allow an app, open the app info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkDetailScanActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    @After
    public void reset() {
        StoreReset.reset();
        TaskPriorityThreadPoolExecutor.appContext = app;
    }

    private ApkDetailScanActivity open(String identifier, ThreatType type) {
        QuarantineManager.getInstance().addOrUpdateItem(app, new QuarantineItem(identifier, null, "X", type), false);
        long id = QuarantineManager.getInstance().getItemByIdentifier(app, identifier).getDataBaseID();
        Intent intent = new Intent(app, ApkDetailScanActivity.class).putExtra("qItemId", id);
        return Robolectric.buildActivity(ApkDetailScanActivity.class, intent).setup().get();
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void clickDialogButton(ApkDetailScanActivity activity, String tag, int which) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheQuarantinedFile() throws Exception {
        File file = new File(app.getFilesDir(), "bad.bin");
        Files.write(file.toPath(), new byte[]{1});
        ApkDetailScanActivity activity = open(file.getAbsolutePath(), ThreatType.THREAT);

        Button action = activity.findViewById(ScanViewIds.actionButton);
        assertEquals(activity.getString(ScannerResourceIds.deleteFileButtonText), action.getText().toString());
        action.performClick();

        assertFalse(file.exists());
        assertEquals(0, QuarantineManager.getInstance().getItemCount(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallAsksTheSystemToDeleteThePackage() {
        install("com.example.bad", 0);
        ApkDetailScanActivity activity = open("com.example.bad", ThreatType.THREAT);

        activity.findViewById(ScanViewIds.actionButton).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.bad", started.getDataString());
    }

    @Test
    public void allowPutsThePuaOnTheAllowList() throws Exception {
        install("com.example.pua", 0);
        ApkDetailScanActivity activity = open("com.example.pua", ThreatType.PUA);

        activity.findViewById(ScanViewIds.removeButton).performClick();
        clickDialogButton(activity, "", AlertDialog.BUTTON_POSITIVE); // Yes to "Remove this item?"

        // the restore task runs on the executor's threads
        SqliteDataStore store = DataStore.getInstance(app);
        for (int i = 0; i < 100 && !store.isInAllowList("com.example.pua"); i++) {
            Thread.sleep(100);
        }
        assertTrue(store.isInAllowList("com.example.pua"));
        // and out of the threat list
        assertEquals(0, QuarantineManager.getInstance().getItemCount(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preinstalledAppOpensItsAppInfo() {
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        ApkDetailScanActivity activity = open("com.example.system", ThreatType.THREAT);

        Button action = activity.findViewById(ScanViewIds.actionButton);
        assertEquals(activity.getString(ScannerResourceIds.appInfoButtonText), action.getText().toString());
        action.performClick();
        clickDialogButton(activity, "", AlertDialog.BUTTON_POSITIVE);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.system", started.getDataString());
    }
}
