package com.dalvavio.smsec.core.resources.ui;

import android.app.Application;
import android.content.res.Configuration;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The app's language: a screen that is left puts back the language it was opened in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "de")
public class LocaleActivityTest {

    private final Locale jvmDefault = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(jvmDefault);
    }

    @Test
    public void leavingAScreenPutsBackItsLanguage() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityController<LocaleActivity> screen = Robolectric.buildActivity(LocaleActivity.class).setup();

        // meanwhile the app's resources were switched to English
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(english, null);

        screen.pause().stop();
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
