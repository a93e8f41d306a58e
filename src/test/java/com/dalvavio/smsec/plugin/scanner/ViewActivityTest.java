package com.dalvavio.smsec.plugin.scanner;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewActivityTest {

    @Test
    public void screenLeftAndReturnedToFinishesWhenTheScanIsDone() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File file = new File(app.getCacheDir(), "opened.apk");
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"))
                .setup();
        // the user leaves the screen and comes back while the scan runs
        controller.pause().stop().restart().start().resume();

        ViewActivity.markDone();
        for (int i = 0; i < 30 && !controller.get().isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
