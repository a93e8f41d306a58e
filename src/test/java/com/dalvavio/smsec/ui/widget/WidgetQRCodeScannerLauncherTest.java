package com.dalvavio.smsec.ui.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.QrCodeScannerStartActivity;
import com.dalvavio.smsec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The QR reader widget: a tap opens the QR reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetQRCodeScannerLauncherTest {

    @Test
    public void tapOpensTheQrReader() {
        Application app = ApplicationProvider.getApplicationContext();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetQRCodeScannerLauncher.class, R.layout.qr_code_widget_launcher);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        widget.findViewById(R.id.widget_icon).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QrCodeScannerStartActivity.class.getName(), started.getComponent().getClassName());
    }
}
