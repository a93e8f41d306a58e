package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LtWizardWipeFolderFragmentTest {

    @Test
    public void choosingSecureOrFastWipeForAFolderIsStored() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataStore.getInstance(activity);
        final SmSecPreferences prefs = SmSecPreferences.getInstance(activity);
        prefs.putBoolean(Preferences.LT_WIPE_MODE_PICTURES, false);
        final LtWizardWipeFolderFragment page = (LtWizardWipeFolderFragment)
                new LtWizardWipeFolderFragment.WipeFolderFragmentFactory().createFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        final RadioButton fast = page.getView().findViewById(AppResources.IdRes.radio_fast_pictures);
        final RadioButton secure = page.getView().findViewById(AppResources.IdRes.radio_slow_pictures);
        assertTrue(fast.isChecked());

        secure.setChecked(true);
        assertFalse(fast.isChecked());
        assertTrue(prefs.getBoolean(Preferences.LT_WIPE_MODE_PICTURES, false));
        assertEquals(activity.getString(AppResources.StringRes.lt_wipe_secure_mode),
                ((TextView) page.getView().findViewById(AppResources.IdRes.si_pictures_description)).getText().toString());

        fast.setChecked(true);
        assertFalse(prefs.getBoolean(Preferences.LT_WIPE_MODE_PICTURES, true));
    }
}
