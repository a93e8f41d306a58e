package com.dalvavio.smsec.plugin.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import app.scan.ScanControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The scanner screen comes up with its header, its scan controls and the quarantine list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanActivityTest {

    @After
    public void settle() throws InterruptedException {
        // the scan ends on the executor's threads and posts its notifications from threads of its own
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        NotificationHelper.getNotifications().clear();
        reset();
    }

    @Before
    public void reset() {
        StoreReset.reset();
        // a screen left started by another test would still hear of the scan's tasks
        ((java.util.Set<?>) ReflectionHelpers.getField(TaskPriorityThreadPoolExecutor.getInstance(), "statusListeners")).clear();
    }

    private ScanActivity openBound() {
        // the screen binds ScannerService: Robolectric hands it the service's own binder
        Application app = ApplicationProvider.getApplicationContext();
        new SMSecEulaRequirement().eulaAccepted(app);
        StoreReset.open(app);
        ScannerService service = Robolectric.buildService(ScannerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerService.class),
                service.onBind(new Intent(app, ScannerService.class)));

        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void installAppWithEicar(Application app) throws Exception {
        File apk = new File(app.getCacheDir(), "bad.apk");
        Files.write(apk.toPath(), ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD"
                + "-ANTIVIRUS-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bad";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.bad";
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs a manual scan through the service's scan control and waits for its result notification. */
    private static Notification scanAndAwaitResult(Application app, ScanControl scanner, String tag) throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.cancelAll();
        scanner.start();
        Notification posted = null;
        for (int i = 0; i < 300 && posted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            posted = shadowOf(nm).getNotification(tag, 666243126);
        }
        assertNotNull(posted);
        return posted;
    }

    @Test
    public void manualScanResultIsNotifiedCleanOrThreatAndTheNotificationShowsTheResults() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ScannerService service = Robolectric.buildService(ScannerService.class).create().get();
        ScannerService.LocalBinder binder = (ScannerService.LocalBinder) service.onBind(new Intent(app, ScannerService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerService.class), binder);
        ScanControl scanner = binder.getService();

        Notification clean = scanAndAwaitResult(app, scanner, "MANUAL_SCAN_TAG");
        assertEquals(app.getString(ScannerResourceIds.manualScanCleanTitle),
                clean.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        installAppWithEicar(app);
        Notification threat = scanAndAwaitResult(app, scanner, "MANUAL_SCAN_THREAT_TAG");
        assertEquals("1 threat found", threat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the notification opens the scanner with the "Scan completed" snackbar; its action shows the result dialog
        new SMSecEulaRequirement().eulaAccepted(app);
        Intent opened = shadowOf(threat.contentIntent).getSavedIntent();
        ScanActivity screen = Robolectric.buildActivity(ScanNotificationActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View action = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(app.getString(ScannerResourceIds.showResultsAction), ((TextView) action).getText().toString());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ScanResultDialog");
        assertEquals("1", ((TextView) dialog.getDialog().findViewById(ScanViewIds.idThreatCount)).getText().toString());
        // with the count of items the scan went through
        int scanned = opened.getIntExtra("SCANNED", -1);
        assertTrue(scanned > 0);
        assertEquals(String.valueOf(scanned), ((TextView) dialog.getDialog().findViewById(ScanViewIds.idTotalItems)).getText().toString());
    }

    @Test
    public void scannerScreenListsTheQuarantineAndOpensAThreatsDetail() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File bad = new File(app.getCacheDir(), "bad.apk");
        Files.write(bad.toPath(), new byte[] {1});
        QuarantineManager.getInstance().addOrUpdateItem(app,
                new QuarantineItem(bad.getAbsolutePath(), null, "EICAR-AV-Test", ThreatType.THREAT), false);
        long id = QuarantineManager.getInstance().getItemByIdentifier(app, bad.getAbsolutePath()).getDataBaseID();
        ScanActivity activity = openBound();

        assertEquals(activity.getString(ScannerResourceIds.scannerTitle),
                ((TextView) activity.findViewById(ScanViewIds.headerTitleId)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(ScanViewIds.scanFragmentId));
        assertNotNull(activity.findViewById(ScanViewIds.viewCancelButton));

        // the threat's row in the list opens its detail screen
        RecyclerView list = activity.findViewById(ScanViewIds.recyclerViewId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = list.getChildAt(i).findViewWithTag(id);
        }
        assertNotNull(row);
        list.getChildViewHolder(list.findContainingItemView(row)).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ApkDetailScanActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getLongExtra("qItemId", -1));
    }

    @Test
    public void scanFromTheScreenFindsTheThreatAndShowsItsResultAndTime() throws Exception {
        // an installed app whose package file holds the EICAR test string
        Application app = ApplicationProvider.getApplicationContext();
        installAppWithEicar(app);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        ScanActivity activity = openBound();
        View cancel = activity.findViewById(ScanViewIds.viewCancelButton);
        View retry = activity.findViewById(ScanViewIds.viewRetryButton);
        TextView status = activity.findViewById(ScanViewIds.viewStatusText);
        assertEquals(app.getString(ScannerResourceIds.lastScanStatus, app.getString(ScannerResourceIds.lastScanNever)),
                status.getText().toString());

        // at rest the screen offers the scan; while it runs, Cancel
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // the scan's screen updates come one by one from its threads
        boolean running = false;
        for (int i = 0; i < 3000 && !running; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            running = cancel.getVisibility() == View.VISIBLE;
        }
        assertTrue(running);
        assertTrue(cancel.isEnabled());
        assertEquals(View.GONE, retry.getVisibility());

        Notification posted = null;
        for (int i = 0; i < 300 && posted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            posted = shadowOf(nm).getNotification("MANUAL_SCAN_THREAT_TAG", 666243126);
        }
        assertNotNull(posted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ThreatType.THREAT, QuarantineManager.getInstance().getItemByIdentifier(app, "com.example.bad").getThreatType());
        // the scan ends with the "Scan completed" snackbar and its time as the last scan
        View action = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(app.getString(ScannerResourceIds.showResultsAction), ((TextView) action).getText().toString());
        assertEquals(app.getString(ScannerResourceIds.lastScanStatus, app.getString(ScannerResourceIds.lastScanWithinHour)),
                status.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
