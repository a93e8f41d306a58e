package com.dalvavio.smsec.ui.about;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import androidx.fragment.app.DialogFragment;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.StoreReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (the drawer's target): the licences entry opens the third-party licences page; "What's new" shows the release notes once marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h2000dp")
public class SmSecAboutActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    private static void tap(SmSecAboutActivity about, String text) {
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() > 0);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void licencesEntryOpensTheLicencePage() {
        SmSecAboutActivity about = Robolectric.buildActivity(SmSecAboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        tap(about, app.getString(R.string.licenses_title));
        Intent licences = shadowOf(about).getNextStartedActivity();
        assertEquals(ThirdPartyLicencesActivity.class.getName(), licences.getComponent().getClassName());

        ThirdPartyLicencesActivity page = Robolectric.buildActivity(ThirdPartyLicencesActivity.class, licences).setup().get();
        WebView web = page.findViewById(R.id.html_about_html_view_id);
        assertEquals("file:///android_asset/THIRD_PARTY_LICENSE.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void whatsNewShowsTheReleaseNotesAndMarksThemShown() {
        SmSecAboutActivity about = Robolectric.buildActivity(SmSecAboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        tap(about, app.getString(R.string.whats_new_title));
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("whats_new_dialog_tag");
        assertTrue(dialog.getDialog().isShowing());
        String notes = ((TextView) dialog.getDialog().findViewById(R.id.whats_new_content)).getText().toString();
        assertTrue(notes, notes.contains(app.getString(R.string.nav_target_scanner).toLowerCase()));
        // seen for this version: the main screen does not show it again
        assertFalse(WhatsNewDialogFragment.checkAndMarkWhatsNew(app));
    }
}
