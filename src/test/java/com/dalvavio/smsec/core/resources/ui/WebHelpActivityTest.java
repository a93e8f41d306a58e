package com.dalvavio.smsec.core.resources.ui;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web help opens the vendor's help page for a context, and no page of another host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebHelpActivityTest {

    private String loadedUrl(String baseUrl, String contextId) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, WebHelpActivity.class)
                .putExtra("help_base_url_id", baseUrl)
                .putExtra("help_page_id", contextId);
        WebHelpActivity activity = Robolectric.buildActivity(WebHelpActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = activity.findViewById(R.id.web_view);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void opensTheHelpPageOfTheContext() {
        assertEquals("https://docs.vendor.example/smsec?contextId=settings",
                loadedUrl("https://docs.vendor.example/smsec", "settings"));
    }

    @Test
    public void aMailLinkOnAHelpPageOpensOutsideTheHelp() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, WebHelpActivity.class)
                .putExtra("help_base_url_id", "https://docs.vendor.example/smsec");
        WebHelpActivity activity = Robolectric.buildActivity(WebHelpActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:support@vendor.example"));
        assertEquals("mailto:support@vendor.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherHostOrPlainHttpFallsBackToTheHelpHome() {
        assertEquals("https://docs.vendor.example", loadedUrl("https://help.other.example/smsec", "settings"));
        assertEquals("https://docs.vendor.example", loadedUrl("http://docs.vendor.example/smsec", null));
        assertEquals("https://docs.vendor.example", loadedUrl(null, "settings"));
    }
}
