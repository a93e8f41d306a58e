package com.dalvavio.smsec.ui.linkchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import linkchecker.LinkCheckerSettings;

/**
 * The link checker's setup screen lists the installed supported browsers; picking one makes it
 * the browser for clean links, and switching the checker off is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkCheckerConfigurationActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        for (String name : new String[]{"com.android.chrome", "org.mozilla.firefox"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.name = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_BROWSER);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_BROWSER);
        LinkCheckerSettings.setEnabled(app, true);
    }

    private RecyclerView list(LinkCheckerConfigurationActivity activity) {
        RecyclerView list = activity.findViewById(R.id.browser_lst);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void pickedBrowserIsStoredAndTurningOffIsKept() {
        LinkCheckerConfigurationActivity activity = Robolectric.buildActivity(LinkCheckerConfigurationActivity.class).setup().get();
        RecyclerView list = list(activity);
        // toggle, first configuration, separator, then the two installed browsers
        assertEquals(5, list.getAdapter().getItemCount());
        // the first installed browser is chosen when none is stored
        assertEquals(SupportedBrowser.CHROME_BROWSER, LinkCheckerSettings.getBrowser(app));

        View firefox = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("org.mozilla.firefox".equals(row.getTag())) {
                firefox = row;
            }
        }
        assertNotNull(firefox);
        firefox.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SupportedBrowser.FIREFOX_BROWSER, LinkCheckerSettings.getBrowser(app));

        list.getChildAt(0).findViewById(R.id.toggle).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(LinkCheckerSettings.isEnabled(app));
        TextView title = activity.findViewById(R.id.title);
        assertEquals(app.getString(R.string.link_checker), title.getText().toString());
    }
}
