package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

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

    @Test
    public void theInstructionsOfTheEnabledCommandsAreSharedAsTextAndFile() throws Exception {
        prefs.putBoolean(Preferences.LT_ENABLE_LOCK, true);
        // the provider is attached at the app's start, before anything is shared
        ProviderInfo info = context.getPackageManager().getProviderInfo(
                new ComponentName(context, LostAndTheftFileProvider.class), PackageManager.GET_META_DATA);
        LostAndTheftFileProvider provider = Robolectric.buildContentProvider(LostAndTheftFileProvider.class).create(info).get();
        LtWizardActivity activity = Robolectric.buildActivity(LtWizardActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.lt_send_instructions));

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(activity.getString(R.string.lt_lock_info_txt)));
        assertFalse(text.contains(activity.getString(R.string.lt_wipe_info_txt)));
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(provider.openFile(file, "r"));
        assertEquals(text, new String(Files.readAllBytes(new File(context.getCacheDir(), file.getLastPathSegment()).toPath()),
                StandardCharsets.UTF_8));
    }
}
