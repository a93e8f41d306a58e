package com.dalvavio.smsec.plugin.scanner.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import androidx.test.core.app.ApplicationProvider;

import app.scan.ScanCallback;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** What the manual scan tells the screens that listen to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManualScanHandlerTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    @Test
    public void aThreatFoundIsReportedAsInfected() {
        ManualScanHandler handler = new ManualScanHandler(app);
        List<String> calls = new ArrayList<>();
        handler.addListener(new ScanCallback() {
            @Override public void onScanFinished() { calls.add("finished"); }
            @Override public void onScanCancelled() { calls.add("cancelled"); }
            @Override public void onItemInfected(ScanItem item) { calls.add("infected " + item.getItemIdentifier()); }
            @Override public void onItemClean(ScanItem item) { calls.add("clean " + item.getItemIdentifier()); }
            @Override public void onScanError() { calls.add("error"); }
        });
        handler.handleMessage(message(6, new ScanTask(new HashMap<>())));
        calls.clear();

        FileScanItem item = new FileScanItem(app.getCacheDir() + "/threat.apk");
        item.putResult(ScanSuccess.createScanSuccess(System.currentTimeMillis(), ScanResult.ScanType.SAVLOOKUP,
                new SavThreatResult(null, "Andr/Test-A", SavThreatResult.ThreatType.THREAT, null)));
        handler.handleMessage(message(3, item));

        assertEquals(List.of("infected " + item.getItemIdentifier()), calls);
    }

    private static Message message(int arg1, Object obj) {
        Message msg = Message.obtain();
        msg.arg1 = arg1;
        msg.obj = obj;
        return msg;
    }
}
