package com.dalvavio.smsec.ui.about;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (the drawer's target): the licences entry opens the third-party licences page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h2000dp")
public class SmSecAboutActivityTest {

    @Test
    public void licencesEntryOpensTheLicencePage() {
        Application app = ApplicationProvider.getApplicationContext();
        SmSecAboutActivity about = Robolectric.buildActivity(SmSecAboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.licenses_title), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() > 0);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent licences = shadowOf(about).getNextStartedActivity();
        assertEquals(ThirdPartyLicencesActivity.class.getName(), licences.getComponent().getClassName());

        ThirdPartyLicencesActivity page = Robolectric.buildActivity(ThirdPartyLicencesActivity.class, licences).setup().get();
        WebView web = page.findViewById(R.id.html_about_html_view_id);
        assertEquals("file:///android_asset/THIRD_PARTY_LICENSE.html", shadowOf(web).getLastLoadedUrl());
    }
}
