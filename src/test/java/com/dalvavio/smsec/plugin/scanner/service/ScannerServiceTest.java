package com.dalvavio.smsec.plugin.scanner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.FileObserver;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.general.tools.InlineWorkManager;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.communication.scan.ScanParams;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.core.statistics.ScanStatistics;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.plugin.scanner.PluralIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.ThreatFoundNotification;
import com.dalvavio.smsec.plugin.scanner.MaliciousAppInstalledActivity;
import com.dalvavio.smsec.plugin.scanner.ApkDetailScanActivity;
import com.dalvavio.smsec.plugin.scanner.ThreatFileWrittenActivity;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardFileObserver;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.smsec.plugin.scanner.ThreatViewedNotInstalledActivity;
import com.dalvavio.smsec.plugin.scanner.ViewActivity;
import com.dalvavio.smsec.plugin.scanner.onShare.OnShareScanActivity;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScanTriggerWorker;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScheduledScanManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import androidx.appcompat.app.AlertDialog;
import com.dalvavio.appprotectengine.interfaces.AppCategorization;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.smsec.plugin.jalberex.gui.blocking.BlockActivity;
import com.dalvavio.sxl4.api.ApkProtos;
import com.dalvavio.sxl4.stub.Sxl4LookupServer;
import com.google.protobuf.ByteString;
import org.robolectric.shadows.ShadowDialog;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.util.ReflectionHelpers;

import androidx.work.WorkManager;

import persist.command.OnInstallScanCommand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The scans that ScannerService runs, from the intent that starts them to their result. */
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
    public void settle() throws InterruptedException {
        // the scans end on the executor's threads and post their notifications from threads of their own
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        reset();
    }

    public void reset() {
        StoreReset.reset();
        ReflectionHelpers.setStaticField(ScanStatistics.class, "instance", null);
        NotificationHelper.getNotifications().clear();
        // a screen left started by another test would still hear of the scan's tasks
        ((java.util.Set<?>) ReflectionHelpers.getField(TaskPriorityThreadPoolExecutor.getInstance(), "statusListeners")).clear();
        ReflectionHelpers.setStaticField(ScanTriggerWorker.class, "workManager", null);
    }

    /** An installed app whose package file holds the given content. */
    private void install(String packageName, byte[] content) throws Exception {
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        Files.write(apk.toPath(), content);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent startAndWaitForScreen(Intent intent) throws Exception {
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
    public void installedMaliciousAppShowsThreatScreenAndIsCountedOnce() throws Exception {
        install("com.example.bad", EICAR);
        // the persisted on-install command that the package-added receiver sends
        CommandRest command = new CommandRest("persist_cmd_onInstall_scan");
        command.addParameter("parameter1", "com.example.bad");
        Intent screen = startAndWaitForScreen(OnInstallScanCommand.getInstance().createIntent(app, command));
        assertNotNull(screen);
        assertEquals(MaliciousAppInstalledActivity.class.getName(), screen.getComponent().getClassName());
        // its dialog's buttons say what they do: one closes it, the other shows the threat's details
        MaliciousAppInstalledActivity threat = Robolectric.buildActivity(MaliciousAppInstalledActivity.class, screen).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(threat.isFinishing());
        Robolectric.buildActivity(MaliciousAppInstalledActivity.class, screen).setup();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Show details", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApkDetailScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the statistics count the scan's threat once
        for (int i = 0; i < 50 && ScanStatistics.getSummary(app, 1).getEntries().get(0).getMalicious() == 0; i++) {
            Thread.sleep(100); // the results are written on background tasks
        }
        Thread.sleep(1000);
        assertEquals(1, ScanStatistics.getSummary(app, 1).getEntries().get(0).getMalicious());
    }

    @Test
    public void scheduledScanIsQueuedAndItsTriggerQuarantinesAMaliciousApp() throws Exception {
        InlineWorkManager.start(app);
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE, true);
        ScheduledScanManager.getInstance().rescheduleScan(app);
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("IXM_SCANNER_WORKER_TAG").get().size());

        // the trigger worker starts the service with this action
        install("com.example.bad", EICAR);
        SMSecLog.init(app);
        QuarantineItem item = scanAndWait("com.dalvavio.smsec.plugin.scanner.service.schedule.scan");
        assertEquals(ThreatType.THREAT, item.getThreatType());
        // the threat is written to the app's log as well (the app has no label: its name is the package)
        String line = app.getString(ScannerResourceIds.apkThreatLogFormat, "com.example.bad", "com.example.bad", item.getThreatName());
        boolean logged = false;
        for (int i = 0; i < 50 && !logged; i++) {
            Thread.sleep(100);
            try (Cursor log = DataStore.getInstance(app).queryAll()) {
                while (!logged && log.moveToNext()) {
                    logged = line.equals(log.getString(DataStore.TableColumn.DESCRIPTION.getColumnIndex(log)));
                }
            }
        }
        assertTrue(logged);
    }

    /** Starts the service with this intent and waits for the scan to put com.example.bad in the quarantine. */
    private QuarantineItem scanAndWait(Intent intent) throws Exception {
        Robolectric.buildService(ScannerService.class, intent).create().startCommand(0, 1);
        QuarantineItem item = null;
        for (int i = 0; i < 300 && item == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            item = QuarantineManager.getInstance().getItemByIdentifier(app, "com.example.bad");
            Thread.sleep(100);
        }
        assertNotNull(item);
        return item;
    }

    private QuarantineItem scanAndWait(String action) throws Exception {
        return scanAndWait(new Intent(app, ScannerService.class).setAction(action));
    }

    @Test
    public void initialScanAfterEnrolmentQuarantinesAndIsRemembered() throws Exception {
        install("com.example.bad", EICAR);
        assertEquals(ThreatType.THREAT, scanAndWait("start_initial_scan").getThreatType());
        assertTrue(SmSecPreferences.getInstance(app).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_INITIAL));
    }

    @Test
    public void managedBackgroundAndSilentScansQuarantineAMaliciousApp() throws Exception {
        install("com.example.bad", EICAR);
        // the server's scanNow command
        QuarantineItem item = scanAndWait("start_background_scan");
        // its summary tells what it found
        String summary = null;
        for (int i = 0; i < 100 && summary == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            summary = ShadowToast.getTextOfLatestToast();
            Thread.sleep(100);
        }
        assertTrue(summary, summary.contains(app.getResources().getQuantityString(PluralIds.userScanItems, 1, 1)));
        QuarantineManager.getInstance().removeItem(app, item);
        // the silent scan, with the scan settings the main screen hands it
        assertNotNull(scanAndWait(new Intent(app, ScannerService.class).setAction("start_silent_scan")
                .putExtra("settings", new ScanParams(false, false, true))));
    }

    @Test
    public void allowingAScannedThreatSendsItsFingerprintAsFeedback() throws Exception {
        // an APK: the manifest of com.example.bad, version 3 (scan/bad_app_manifest.xml, compiled by aapt),
        // and a file holding the EICAR test string
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk);
             InputStream manifest = getClass().getResourceAsStream("/scan/bad_app_manifest.bin")) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            manifest.transferTo(zip);
            zip.putNextEntry(new ZipEntry("assets/test.bin"));
            zip.write(EICAR);
        }
        install("com.example.bad", apk.toByteArray());
        // a preinstalled app, the kind of threat that the block screen lets the user allow
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.bad");
        installed.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        installed.versionCode = 3;
        SmSecPreferences.getInstance(app).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS, true);
        scanAndWait("start_background_scan");

        try (Sxl4LookupServer server = new Sxl4LookupServer(List.of(), 0)) {
            System.setProperty("sxl4.lookup.url", server.getUrl());
            // app protection blocks the app's start; the user allows it
            Intent block = new Intent(app, BlockActivity.class)
                    .putExtra("protectedapp", ProtectedApp.createScanListEntry("com.example.bad", AppCategorization.THREAT, "3"))
                    .putExtra("activity2authorize", "com.example.bad.MainActivity");
            Robolectric.buildActivity(BlockActivity.class, block).setup();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            for (int i = 0; i < 100 && server.getRequests().isEmpty(); i++) {
                Thread.sleep(100);
            }
            ApkProtos.Apk.Feedback feedback = server.getRequests().get(0).getFeedbackData().getApkFeedback(0);
            assertEquals(ApkProtos.Apk.GatheredData.ActionTaken.MALWARE_APP_ALLOWED, feedback.getGatheredData().getActionTaken());
            ApkProtos.Apk.Fingerprint.PackageName name = feedback.getFingerprint().getPackageName();
            assertEquals("com.example.bad", name.getPackageName());
            assertEquals(3, name.getVersionCode().getVersionCode());
            assertEquals(ByteString.copyFrom(MessageDigest.getInstance("SHA-256").digest(apk.toByteArray())),
                    name.getVersionCode().getFileHash().getFileHash().getPrimaryHash().getHash());
        } finally {
            System.clearProperty("sxl4.lookup.url");
        }
    }

    @Test
    public void rescanAfterAnUpdateScansTheAppsKeptForIt() throws Exception {
        install("com.example.bad", EICAR);
        DataStore.getInstance(app).setCloudItems(java.util.Collections.singletonList("com.example.bad"));
        assertEquals(ThreatType.THREAT, scanAndWait("start_rescan").getThreatType());
    }

    @Test
    public void selfTestScansTheAppItselfOnceTheStoreIsReady() throws Exception {
        SmSecPreferences prefs = SmSecPreferences.getInstance(app);
        // as SMSecApplication marks it once the database is open
        DataStore.getInstance(app).isRescanListEmpty();
        DataStore.setDbReady();
        Robolectric.buildService(ScannerService.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !prefs.getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SELFTEST); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(prefs.getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SELFTEST));
    }

    @Test
    @Config(application = com.dalvavio.smsec.ui.SMSecApplication.class)
    public void failedSelfTestOpensTheAppErrorScreen() throws Exception {
        // the app's own package file holds a threat
        File apk = new File(app.getCacheDir(), "self.apk");
        Files.write(apk.toPath(), EICAR);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getAbsolutePath();
        DataStore.getInstance(app).isRescanListEmpty();
        DataStore.setDbReady();
        Intent screen = startAndWaitForScreen(new Intent(app, ScannerService.class));
        assertEquals(com.dalvavio.smsec.ui.AppErrorActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(com.dalvavio.smsec.ui.AppErrorActivity.class, screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openedOrSharedFileWithEicarShowsThreat() throws Exception {
        File file = new File(app.getCacheDir(), "shared.apk");
        Files.write(file.toPath(), EICAR);
        // an opened file: ViewActivity hands the service its path
        Robolectric.buildActivity(ViewActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")).setup();
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals("start_onview_scan", scan.getAction());
        // a shared file: OnShareScanActivity hands it on in the same way
        Robolectric.buildActivity(OnShareScanActivity.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).setType("application/vnd.android.package-archive"))
                .setup();
        assertEquals("start_onview_scan", shadowOf(app).getNextStartedService().getAction());

        Intent screen = startAndWaitForScreen(scan);
        assertNotNull(screen);
        assertEquals(ThreatViewedNotInstalledActivity.class.getName(), screen.getComponent().getClassName());
        // the threat notification is posted from its own thread
        for (int i = 0; i < 50 && NotificationHelper.getNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(NotificationHelper.getNotifications().values().iterator().next() instanceof ThreatFoundNotification);
    }

    @Test
    public void fileWrittenToWatchedStorageIsScanned() throws Exception {
        TaskPriorityThreadPoolExecutor.appContext = app;
        File dir = new File(app.getExternalFilesDir(null), "Download");
        dir.mkdirs();
        Files.write(new File(dir, "written.bin").toPath(), EICAR);
        // the kernel reports the finished write to the storage observer
        new SdCardFileObserver(dir.getAbsolutePath(), app).onEvent(FileObserver.CLOSE_WRITE, "written.bin");

        // the observer books the scan as an alarm a few seconds later
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        Intent scan = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("start_onfilewrite_scan", scan.getAction());
        Intent screen = startAndWaitForScreen(scan);
        assertNotNull(screen);
        assertEquals(ThreatFileWrittenActivity.class.getName(), screen.getComponent().getClassName());
    }

    @Test
    public void folderAddedToWatchedStorageIsScannedWhole() throws Exception {
        TaskPriorityThreadPoolExecutor.appContext = app;
        File dir = new File(app.getExternalFilesDir(null), "Download");
        File added = new File(dir, "added");
        added.mkdirs();
        File bad = new File(added, "bad.bin");
        Files.write(bad.toPath(), EICAR);
        // the kernel reports a folder created in the watched storage
        new SdCardFileObserver(dir.getAbsolutePath(), app).onEvent(FileObserver.CREATE | 0x40000000, "added");

        // the observer books a scan of the whole folder, as of a mounted medium
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        Intent scan = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("start_mount_scan", scan.getAction());
        Robolectric.buildService(ScannerService.class, scan).create().startCommand(0, 1);
        QuarantineItem item = null;
        for (int i = 0; i < 300 && item == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            item = QuarantineManager.getInstance().getItemByIdentifier(app, bad.getAbsolutePath());
            Thread.sleep(100);
        }
        assertNotNull(item);
        assertEquals(ThreatType.THREAT, item.getThreatType());
    }
}
