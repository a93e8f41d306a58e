package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LtWizardActivityTest {

    private final Application context = ApplicationProvider.getApplicationContext();
    private final SmSecPreferences prefs = SmSecPreferences.getInstance(context);

    @Before
    public void setUp() {
        DataStore.getInstance(context);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        for (LtWizardSelectFeaturesFragment.Features feature : LtWizardSelectFeaturesFragment.Features.values()) {
            prefs.putBoolean(feature.getPreference(), false);
        }
        prefs.putString(Preferences.PHONE_NUMBERS, "");
        prefs.putString(Preferences.SMS_PIN, "");
    }

    @After
    public void tearDown() {
        prefs.putBoolean(Preferences.LT_ENABLE_LOCK, false);
    }

    @Test
    public void aFeatureTickedInTheWizardIsStoredAndLeavingWarnsWhatIsMissing() {
        LtWizardActivity activity = Robolectric.buildActivity(LtWizardActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPagerContainer);
        ListView overview = activity.findViewById(R.id.lt_list_config);
        assertEquals(WizardPagesEnum.values().length - 1, overview.getAdapter().getCount());

        overview.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        CheckBox lock = activity.findViewById(R.id.lt_checkBoxLock);
        lock.performClick();
        assertTrue(prefs.getBoolean(Preferences.LT_ENABLE_LOCK));

        pager.setCurrentItem(0, false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        LtWizardActivity.WarningBox warning = (LtWizardActivity.WarningBox) activity.getSupportFragmentManager()
                .findFragmentByTag(LtWizardActivity.WarningBox.class.getName());
        assertNotNull(warning);
        ((AlertDialog) warning.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
