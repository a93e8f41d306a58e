package com.dalvavio.otp.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetOtpLauncherTest {

    @Test
    public void widgetIconOpensTheMainApp() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(WidgetOtpLauncher.class, R.layout.widget_launcher);

        View icon = widgets.getViewFor(widgetId).findViewById(R.id.otp_widget_icon);
        icon.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvavio.smsec.ui.DroidGuardMainActivity", started.getComponent().getClassName());
    }
}
