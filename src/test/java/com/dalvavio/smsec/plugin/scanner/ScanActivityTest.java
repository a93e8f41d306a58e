package com.dalvavio.smsec.plugin.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scanner screen comes up with its header, its scan controls and the quarantine list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanActivityTest {

    @Before
    @After
    public void reset() {
        StoreReset.reset();
    }

    @Test
    public void scannerScreenShowsHeaderScanControlsAndList() {
        // the screen binds ScannerService: Robolectric hands it the service's own binder
        Application app = ApplicationProvider.getApplicationContext();
        ScannerService service = Robolectric.buildService(ScannerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerService.class),
                service.onBind(new Intent(app, ScannerService.class)));

        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(ScannerResourceIds.scannerTitle),
                ((TextView) activity.findViewById(ScanViewIds.headerTitleId)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(ScanViewIds.scanFragmentId));
        assertNotNull(activity.findViewById(ScanViewIds.viewCancelButton));
        assertNotNull(activity.findViewById(ScanViewIds.recyclerViewId));
    }
}
