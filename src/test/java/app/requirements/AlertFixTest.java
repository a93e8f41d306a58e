package app.requirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.networksec.ui.NetworkSecurityActivity;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.alertmanager.EAlertItem;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;
import com.dalvavio.smsec.ui.ActivationMethodsActivity;
import com.dalvavio.smsec.ui.linkchecker.LinkCheckerConfigurationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The fix of each alert whose requirement this part provides, as the alerts list starts it: the
 * screen it opens, or the setting it marks before its requirement wizard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertFixTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    private String opened(EAlertItem alert) {
        return alert.getAlertHandler().createIntent(context).getComponent().getClassName();
    }

    @Test
    public void eachAlertsFixOpensItsScreenOrMarksItsSetting() {
        assertEquals(ScanActivity.class.getName(), opened(EAlertItem.MALICIOUS_APP_FOUND));
        assertEquals(NetworkSecurityActivity.class.getName(), opened(EAlertItem.SUSPICIOUS_WIFI_FOUND));
        assertEquals(LinkCheckerConfigurationActivity.class.getName(), opened(EAlertItem.LINKCHECKER_WRONG_DEFAULT_BROWSER));
        assertEquals(ActivationMethodsActivity.class.getName(), opened(EAlertItem.MTD_ACTIVATION_REQUIRED));
        assertTrue(EAlertItem.MTD_ACTIVATION_REQUIRED.getAlertHandler().createIntent(context).hasExtra("showMdtEnrollmentOnly"));

        EAlertItem.ACCESSIBILITY_NOT_STARTED.getAlertHandler().createIntent(context);
        assertEquals(context.getString(R.string.alert_accessibility_toast), ShadowToast.getTextOfLatestToast());

        EAlertItem.HUAWEI_BACKGROUND_BLOCKER_ENABLED.getAlertHandler().createIntent(context);
        EAlertItem.ASUS_AUTO_START_AFTER_REBOOT.getAlertHandler().createIntent(context);
        EAlertItem.SAMSUNG_APP_GUARD.getAlertHandler().createIntent(context);
        EAlertItem.APP_PROTECTION_ENABLED_USAGE_STATS_DISABLED.getAlertHandler().createIntent(context);
        SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        assertTrue(preferences.getBoolean(Preferences.PREF_SCANNER_HUAWEI));
        assertTrue(preferences.getBoolean(Preferences.PREF_ASUS_AUTO_START_AFTER_REBOOT));
        assertTrue(preferences.getBoolean(Preferences.PREF_SAMSUNG_INSTALL_APP_GUARD));
        assertTrue(preferences.getBoolean(Preferences.PREF_SCANNER_USAGE_STATS));
    }
}
